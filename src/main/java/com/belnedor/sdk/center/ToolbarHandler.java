/*
 * Moves the toolbar rebuild onto the handler's thread: message code 200 makes the toolbar call
 * initParams, and other codes are ignored.
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

/**
 * Created by the no-argument Handler constructor, so it runs on the looper of the thread that
 * built the ToolbarView.
 */
class ToolbarHandler extends Handler {
	final ToolbarView toolbarView;
	ToolbarHandler(ToolbarView toolbarView){
		this.toolbarView = toolbarView;
	}
 
    @Override
    public void handleMessage(Message msg) { 
        switch (msg.what) {
        case 200:
        	toolbarView.initParams();
            break;
        default:
            break;
        }
    }
}
