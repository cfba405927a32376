package com.belnedor.sdk.center;

import java.util.TimerTask;

final class CloseSplashTask extends TimerTask {
        final GMcenter owner;

        CloseSplashTask(GMcenter owner2) {
            owner = owner2;
        }

        @Override
        public void run() {
            if (owner. dialog != null && owner.dialog.getWindow() != null) {
                owner.dialog.dismiss();
            }
        }
    }
