/*
 * The callback passed to PCenter.pay: a result code and message, or payGoBack.
 */
package com.belnedor.sdk.plugin.listen;

public interface PPayListener {

	void paySuccessed(String code, String msg);

	void payGoBack();
}
