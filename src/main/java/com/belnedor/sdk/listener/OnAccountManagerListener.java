package com.belnedor.sdk.listener;

/**
 * The owner of an AccountSecurityPopup, which keeps it without calling it.
 */
public interface OnAccountManagerListener {
}
