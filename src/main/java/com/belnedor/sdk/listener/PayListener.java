/*
 * The game's pay callbacks; PayResultCallback calls payGoBack when the popup is dismissed.
 */
package com.belnedor.sdk.listener;

public interface PayListener {

    void paySuccessed(String code, String message);

    /** The user left the pay screen. */
    void payGoBack();
}
