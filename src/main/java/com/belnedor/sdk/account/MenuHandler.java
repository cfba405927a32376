/*
 * Runs FloatingMenu's queued work on the looper it was built on, reading and writing the owner's
 * package-private fields. Message 100 collapses the ball to a half-width edge icon;
 * LISTEN_SUCCESSFUL_WHAT attaches the window after the server reply.
 */
package com.belnedor.sdk.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class MenuHandler extends Handler {
    final FloatingMenu owner;

    MenuHandler(FloatingMenu menu) {
        owner = menu;
    }

    public static final int LISTEN_SUCCESSFUL_WHAT = 200;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The value 100 equals FloatingMenu.hideMsgWhat. It acts only while auto-hide is
            // pending and clears the flag, so repeated messages collapse the ball once per
            // scheduleHide.
            case 100:
                if (owner.isAutoHidePending) {
                    owner.isAutoHidePending = false;
                    // Half the normal width, 60 by 120 before density scaling, with an icon chosen
                    // for the side the ball rests on.
                    owner.resizeIcon(60, 120);
                    if (owner.isOnRight) {
                        if (owner.letterStatus == 1) {
                            owner.iconView.setImageResource(ResourceUtils.getIdByName(owner.context, "drawable", "game_sdk_toolbaricon_iconright_letter"));
                        } else {
                            owner.iconView.setImageResource(ResourceUtils.getIdByName(owner.context, "drawable", "game_sdk_toolbaricon_iconright"));
                        }
                    } else {
                        if (owner.letterStatus == 1) {
                            owner.iconView.setImageResource(ResourceUtils.getIdByName(owner.context, "drawable", "game_sdk_toolbaricon_iconleft_letter"));
                        } else {
                            owner.iconView.setImageResource(ResourceUtils.getIdByName(owner.context, "drawable", "game_sdk_toolbaricon_iconleft"));

                        }
                    }

                    // The window layout is refreshed so the smaller icon takes effect, then the
                    // menu is closed.
                    owner.windowManager.updateViewLayout(owner, owner.layoutParams);
                    owner.menuContainer.setVisibility(View.GONE);
                }
                break;
            case LISTEN_SUCCESSFUL_WHAT:
                // onSuccess posts this after the config fields are stored.
                owner.attachToWindow();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
