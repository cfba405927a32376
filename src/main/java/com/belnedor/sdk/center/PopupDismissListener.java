/*
 * Dismiss callback for the toolbar's web popups; it only logs the close and does not use the
 * stored toolbar.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ToolbarView toolbarView;
	PopupDismissListener(ToolbarView toolbarView) {
		this.toolbarView = toolbarView;
	}
	
	@Override
	public void onDismiss() {
		Utils.E("PopupWindow Close");
		
	}

}
