/*
 * Two callbacks, one for each button; neither takes arguments or returns anything.
 */
package com.belnedor.sdk.listener;

/**
 * The back and close buttons of a PopWindowView.
 */
public interface PopWindowInterface {

    void backbuttonclick();

    void closewindow();
}
