/*
 * Interface holding only constants: a string tag, a version string, a domain string and a channel
 * limit of 100.
 */
package com.belnedor.sdk.plugin.data;

public interface PConfig {

	/**
	 * sdk标识
	 */
	public static final String PRE_SDK = "BELNEDOR_PLUGIN";

	public static final String BELNEDOR_SDK_VERSION = "1.0";
	
	public static final String BELNEDOR_DOMAIN = "api.plugin.example";
	
	/**
	 * 渠道数量
	 */
	public static final int CHANNEL_MAX = 100;
}
