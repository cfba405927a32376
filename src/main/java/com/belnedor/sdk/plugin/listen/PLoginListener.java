/*
 * The plugin layer's account callbacks for login, logout and cancel, each with a code.
 */
package com.belnedor.sdk.plugin.listen;

public interface PLoginListener {

	void loginSuccessed(String code);

	void logoutSuccessed(String code);

	void loginCancel(String code);
}
