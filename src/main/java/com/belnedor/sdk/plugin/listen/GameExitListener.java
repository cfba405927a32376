/*
 * A callback for PCenter.GameExit; the outcome arrives as a string code.
 */
package com.belnedor.sdk.plugin.listen;

public interface GameExitListener {

	void exitSuccessed(String code);
}
