/*
 * Runs one Heepay payment as a short-lived activity. It reads the order fields from its intent,
 * calls the plugin and waits for its answer, then toasts and reports the outcome and finishes.
 */
package com.belnedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.heepay.plugin.HeepayPlugin;
import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ToastUtils;

/**
 * Hands a Heepay order (token_id, agent_id, billno, paytype from the SDK server) to the Heepay
 * plugin and reports its answer for the order cporderid to the PayListener.
 */
public class HeePayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String answer = HeepayPlugin.pay(this, intent.getStringExtra("token_id"),
				intent.getStringExtra("agent_id"), intent.getStringExtra("billno"),
				intent.getStringExtra("paytype"));
		// Any answer other than RESP_PAID, including null, counts as a failure and is reported as
		// "-1".
		boolean paid = HeepayPlugin.RESP_PAID.equals(answer);
		ToastUtils.show(this, paid ? "支付成功" : "支付失败");
		GMcenter.getPayListener().paySuccessed(paid ? "1" : "-1", intent.getStringExtra("cporderid"));
		finish();
	}
}
