/* Stand-in for the Duoku platform SDK's callback (see DKPlatform). */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {

	void onResponse(String response);
}
