/*
 * Applies results that come from worker threads to PayActivity on the main thread, where views and
 * toasts must be touched.
 */
package com.belnedor.sdk;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.PayListener;
import com.belnedor.sdk.util.ToastUtils;

/** PayActivity's main-thread messages: 3 the balance came, 4 it did not, 1 Alipay's answer. */
class PayHandler extends Handler {
	final PayActivity activity;

	PayHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Only an answer containing resultStatus={9000} counts as paid; any other status is
			// reported as "-1".
			boolean paid = ((String) msg.obj).contains("resultStatus={9000}");
			ToastUtils.showToast(activity, paid ? "支付成功" : "支付失败");
			PayListener listener = GMcenter.getPayListener();
			if (listener != null) {
				listener.paySuccessed(paid ? "1" : "-1", activity.cpOrderId);
			}
			// The activity closes only on success; after a failure it stays on screen.
			if (paid) {
				activity.finish();
			}
			break;
		case 3:
			activity.updatePayView();
			break;
		case 4:
			ToastUtils.showToast(activity, "获取账户余额失败");
			break;
		}
	}
}
