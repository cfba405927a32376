/*
 * MainHandler calls it on its looper thread, and only when a listener is set.
 */
package com.belnedor.sdk.listener;

/**
 * Told when GMcenter has its login config: "1" from the server, "-1" when it fell back to defaults.
 */
public interface InitListener {

    void initSuccessed(String code);
}
