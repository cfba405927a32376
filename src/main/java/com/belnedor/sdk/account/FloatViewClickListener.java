/*
 * Toggles FloatingMenu's toolbar between VISIBLE and GONE on each tap of the floating icon.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * A tap on the icon opens the toolbar, or closes it when open. The release that ends a drag also
 * arrives as a click, and is ignored.
 */
class FloatViewClickListener implements View.OnClickListener {
    final FloatingMenu owner;

    FloatViewClickListener(FloatingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Because isDragging is checked first, the click that ends a drag leaves the toolbar as it
        // was.
        if (!owner.isDragging) {
            if (owner.menuContainer.getVisibility() == View.VISIBLE) {
                owner.menuContainer.setVisibility(View.GONE);
            } else {
                owner.menuContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
