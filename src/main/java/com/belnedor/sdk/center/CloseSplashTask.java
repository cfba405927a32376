/*
 * Timer task that, when it runs on the timer thread, dismisses the owning center's splash dialog
 * if that dialog still has a window.
 */
package com.belnedor.sdk.center;

import java.util.TimerTask;

final class CloseSplashTask extends TimerTask {
        final GMcenter owner;

        CloseSplashTask(GMcenter owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.dialog != null && owner.dialog.getWindow() != null) {
                owner.dialog.dismiss();
            }
        }
    }
