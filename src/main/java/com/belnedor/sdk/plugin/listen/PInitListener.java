/*
 * The plugin layer's init callback; the outcome arrives as one string code.
 */
package com.belnedor.sdk.plugin.listen;

public interface PInitListener {

	void initSuccessed(String code);
}
