package com.belnedor.sdk.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorHandler implements Response.ErrorListener {
    final VolleyRequestTask task;

    ErrorHandler(VolleyRequestTask volleyrequesttask) {
        task = volleyrequesttask;
    }

	@Override
    public void onErrorResponse(VolleyError s) {
        Utils.E((new StringBuilder()).append("onResponse  ").append(s.toString()).append(s.getMessage()).toString());
        task.result = s;
        task.deliver(task.result);
    }


}
