/*
 * Toggles the area list: if areaPanel is visible it calls hideAreaList, and for any other
 * visibility it calls showAreaList.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ShowAreaListClickListener implements View.OnClickListener {
    final AccountSecurityPopup popup;

    ShowAreaListClickListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.areaPanel.getVisibility() == View.VISIBLE) {
            popup.hideAreaList();
        } else {
            popup.showAreaList();
        }
    }
}
