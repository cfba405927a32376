/*
 * Volley error listener for one VolleyRequestTask: it logs the failure, stores the VolleyError as
 * the task's result and passes it to the task's deliver method, the same path ResponseHandler uses
 * for successful text.
 */
package com.belnedor.sdk.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorHandler implements Response.ErrorListener {
    final VolleyRequestTask task;

    ErrorHandler(VolleyRequestTask task) {
        this.task = task;
    }

	@Override
    public void onErrorResponse(VolleyError error) {
        Utils.E("onResponse  " + error.toString() + error.getMessage());
        task.result = error;
        task.deliver(task.result);
    }


}
