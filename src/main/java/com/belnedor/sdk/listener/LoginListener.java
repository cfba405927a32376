/*
 * MainHandler reports here: "1" after a session login, and "-1" when the network fails.
 */
package com.belnedor.sdk.listener;

/**
 * The game's login results from GMcenter: code "1" success, "-1" failure.
 */
public interface LoginListener {

    void loginSuccessed(String code);

    void logoutSuccessed(String code);

    /** The user closed the login popup. */
    void logcancelSuccessed(String code);
}
