/*
 * Holds the popup without using it; all of its effect is in the return value.
 */
package com.belnedor.sdk.account;

import android.view.View;

/** Takes the web page's long presses, so no selection or copy menu opens over the pay page. */
class WebLongClickListener implements View.OnLongClickListener {
    final PayWebPopup popup;

    WebLongClickListener(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the press as consumed, so the view's default long-press handling
        // never runs.
        return true;
    }
}
