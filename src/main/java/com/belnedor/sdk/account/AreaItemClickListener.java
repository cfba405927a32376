/*
 * Posts the tapped row's position to AccountSecurityPopup's handler as message 2018, instead of
 * acting on it here.
 */
package com.belnedor.sdk.account;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the picked row of the area list to the bind screen's handler (2018), which fills the area
 * name and code.
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final AccountSecurityPopup popup;

    AreaItemClickListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // obtainMessage takes a pooled Message already bound to this handler; the position is sent
        // as text, which AccountMessageHandler reads with toString.
        Message msg = popup.handler.obtainMessage();
        msg.what = 2018;
        msg.obj = String.valueOf(position);
        popup.handler.sendMessage(msg);
    }
}
