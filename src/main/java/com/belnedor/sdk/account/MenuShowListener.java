/*
 * Sets the toolbar container to VISIBLE for every item type; it is the counterpart of
 * MenuHideListener, used for items that keep the menu open.
 */
package com.belnedor.sdk.account;

import android.view.View;

import com.belnedor.sdk.listener.ActionBarlistener;

/**
 * Keeps the toolbar open when one of its items is pressed.
 */
class MenuShowListener implements ActionBarlistener {
    final FloatingMenu owner;

    MenuShowListener(FloatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void changeBar(int type) {
        owner.menuContainer.setVisibility(View.VISIBLE);
    }
}
