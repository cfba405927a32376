/*
 * A result callback with two outcomes: OnSuccess with a result string, or onFailure.
 */
package com.belnedor.sdk.plugin.listen;

public interface LastServerListener {

	void OnSuccess(String result);

	void onFailure();
}
