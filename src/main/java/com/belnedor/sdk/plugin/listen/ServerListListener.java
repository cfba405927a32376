/*
 * A two-outcome callback: onSuccess carries the result text, and onFailure carries nothing.
 */
package com.belnedor.sdk.plugin.listen;

public interface ServerListListener {

	void onSuccess(String result);

	void onFailure();
}
