/*
 * Public static, non-final defaults for app credentials, channel, orientation, custom parameter
 * and SDK channel and version, so any code can reassign them.
 */
package com.baidu.mgame.onesdk;

public class Config {
	public static String appId = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";
	public static String appSecret = "YOUR_APP_SECRET";
	public static String channelId = "13744";
	public static boolean isLandscape = false;
	public static String customParam = "";
	public static String sdkChannel = "baidu_single";
	public static String sdkVersion = "211";
}
