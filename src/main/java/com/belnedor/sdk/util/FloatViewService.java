/*
 * The service keeps at most one menu reference. Hiding the menu keeps that reference, while
 * removing it destroys the menu and drops the reference.
 */
package com.belnedor.sdk.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnedor.sdk.account.FloatingMenu;

/**
 * Holds the floating menu over the game for GMcenter, which binds to it. The menu is made on the
 * first showFloatView; it attaches itself, hidden, once its login key arrives, and later calls show
 * it.
 */
public class FloatViewService extends Service {
    private FloatingMenu floatingMenu;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder for each bind, each wrapping this same service.
        return new FloatBinder(this);
    }

    public void showFloatView() {
        if (floatingMenu == null) {
            floatingMenu = FloatingMenu.getInstance(this);
        }
        floatingMenu.show();
    }

    public void hideFloatView() {
        if (floatingMenu != null) {
            floatingMenu.hide();
        }
    }

    public void removeFloatView() {
        if (floatingMenu != null) {
            // Clearing the field afterwards makes the next showFloatView ask getInstance again
            // instead of reusing a destroyed menu.
            floatingMenu.destroy();
            floatingMenu = null;
        }
    }
}
