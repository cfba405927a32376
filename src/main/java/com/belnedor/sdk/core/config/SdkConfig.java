/*
 * One static, mutable field shared across the process, which stays null until it is assigned.
 */
package com.belnedor.sdk.core.config;

/**
 * The SDK's settings for this install: the channel id that GMcenter reads from the app's package
 * file.
 */
public final class SdkConfig {
    public static String channelId;
}
