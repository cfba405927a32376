/* Stand-in for the Duoku platform SDK's settings (see DKPlatform). */
package com.duoku.platform.single;

public class DKPlatformSettings {

	public enum SdkMode {
		SDK_BASIC, SDK_PAY
	}
}
