/*
 * Turns a pay-button tap into one order request to the SDK server. The request is built from the
 * amount left after any balance, the product name, and the app and coop ids from PayActivity's
 * intent.
 */
package com.belnedor.sdk;

import android.view.View;

import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/** PayActivity's pay button: asks the SDK server for an order (request 2) for what is left to pay. */
class PayClickListener implements View.OnClickListener {
	final PayActivity activity;

	PayClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps while an order request is still outstanding are dropped, so repeated taps send no
		// second order.
		if (activity.orderRequesting) {
			return;
		}
		try {
			// The amount is formatted with two decimals in Locale.US so the decimal mark is always
			// a dot; for example, 12.5 becomes "12.50".
			String params = Utils.getJsonPay(activity,
					String.format(Locale.US, "%.2f", UseBalanceClickListener.amountToPay(activity)),
					activity.productName, activity.getIntent().getIntExtra("appid", 0),
					activity.getIntent().getIntExtra("coopid", 0));
			ApiRequests.postParamsType2(activity, activity, params);
			activity.orderRequesting = true;
			LoadingDialog.showLoading(activity, "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
