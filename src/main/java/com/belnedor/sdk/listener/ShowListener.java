/*
 * A pair of callbacks with no arguments, one for showing and one for hiding.
 */
package com.belnedor.sdk.listener;

public interface ShowListener {

    void onShow();

    void onHide();
}
