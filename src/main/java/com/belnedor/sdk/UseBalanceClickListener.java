/*
 * Recomputes the amount due shown on screen each time the use-balance box is tapped;
 * PayClickListener calls amountToPay too, so the order asks for the same sum.
 */
package com.belnedor.sdk;

import android.view.View;

/** PayActivity's "use balance" box: shows what is still to pay with or without the balance. */
class UseBalanceClickListener implements View.OnClickListener {
	final PayActivity activity;

	UseBalanceClickListener(PayActivity activity) {
		this.activity = activity;
	}

	/** The price, less the balance when the box is checked. */
	static float amountToPay(PayActivity activity) {
		if (!activity.useBalanceBox.isChecked()) {
			return activity.rmbAmount;
		}
		// The result is never negative: with a price of 30 and a balance of 50 it is 0, and with a
		// balance of 10 it is 20.
		return activity.rmbAmount > activity.money ? activity.rmbAmount - activity.money : 0;
	}

	@Override
	public void onClick(View v) {
		activity.payMoneyText.setText(String.format("%.2f", amountToPay(activity)) + "元");
	}
}
