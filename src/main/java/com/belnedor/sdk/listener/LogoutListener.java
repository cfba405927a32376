package com.belnedor.sdk.listener;

/**
 * The game's logout listener, kept by GMcenter (set/getLogoutListener); logout results go to
 * LoginListener.logoutSuccessed.
 */
public interface LogoutListener {
}
