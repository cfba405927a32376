/*
 * Hides the toolbar by setting its container to GONE, whatever item type is reported; the floating
 * icon stays on screen.
 */
package com.belnedor.sdk.account;

import android.view.View;

import com.belnedor.sdk.listener.ActionBarlistener;

/**
 * Closes the toolbar when one of its items is pressed, leaving the icon over the page it opens.
 */
class MenuHideListener implements ActionBarlistener {
    final FloatingMenu owner;

    MenuHideListener(FloatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void changeBar(int type) {
        owner.menuContainer.setVisibility(View.GONE);
    }
}
