/*
 * Forwards the tapped row's position to RegisterDialog as message 2018, as text, the same form
 * AreaItemClickListener uses for the bind screen.
 */
package com.belnedor.sdk.account;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the picked row of the area list to the register dialog's handler (2018), which fills the
 * area name and code.
 */
class AreaItemListener implements AdapterView.OnItemClickListener {

	private final RegisterDialog dialog;

	AreaItemListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.postMessage(2018, String.valueOf(position));
	}
}
