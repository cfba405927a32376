/*
 * When the timer fires, asks FloatingMenu's handler to hide the menu, because the Timer thread
 * must not touch views.
 */
package com.belnedor.sdk.account;

import java.util.TimerTask;

/**
 * Runs on the menu's Timer thread; the shrink to the edge tab itself happens on the menu's handler.
 */
final class AutoHideTask extends TimerTask {
    final FloatingMenu owner;

    AutoHideTask(FloatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(owner.hideMsgWhat);
    }
}
