/*
 * Runs one API call: execute either answers at once from the offline cache or queues a Volley
 * request, and deliver routes what comes back to the ResultCallback. ResponseHandler and
 * ErrorHandler are given this task, so they can hand the result back to it.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * One ApiRequests call: the data goes to ApiRequests.apiUrls[taskType], as a form post for the
 * typeCodes and as the query of a GET for the others (their "ac" carries a query, e.g.
 * "pay_order&money=6"). The reply, or the VolleyError, goes to the ResultCallback. Without a
 * network the kept reply of a config request is given, or "网络连接失败".
 */
class VolleyRequestTask {
    /**
     * One queue shared by all tasks, made on first use from an application context.
     */
    private static RequestQueue queue;

    final Context context;
    final int taskType;
    final ResultCallback callback;
    final Map<String, String> data;
    final ConfigHolder cache;
    final String cacheKey;
    Object result;

    VolleyRequestTask(Context context, int taskType, ResultCallback callback, Map<String, String> data) {
        // The application context, so a queued request does not hold an Activity.
        this.context = context.getApplicationContext();
        this.taskType = taskType;
        this.callback = callback;
        this.data = data;
        cache = new ConfigHolder(this.context);
        // One cache entry per request type; for example, type 4 reads "reply4".
        cacheKey = "reply" + taskType;
    }

    void execute() {
        if (!Utils.isNetworkAvailable(context)) {
            String kept = cache.get(cacheKey);
            // Offline, the callback hears onSuccess with either the kept reply or the message
            // text, never onError.
            result = kept != null ? kept : "网络连接失败";
            // Later on the main thread, as Volley answers: callers set their flags after the call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(result);
                }
            });
            return;
        }
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        String url = ApiRequests.apiUrls[taskType];
        if (isFormPost()) {
            queue.add(new StringRequest(Request.Method.POST, url, new ResponseHandler(this), new ErrorHandler(this)) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return data;
                }
            });
        } else {
            // Appends '&' when the URL already has a query. With data {a=1, b=2} this builds
            // url?a=1&b=2&, and the trailing '&' is cut; with no data only the '?' is added, and
            // then it is cut.
            StringBuilder query = new StringBuilder(url).append(url.indexOf('?') < 0 ? "?" : "&");
            for (Map.Entry<String, String> field : data.entrySet()) {
                // Keys and values go in as they are, so an "ac" value such as "pay_order&money=6"
                // adds its own field.
                query.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
            query.setLength(query.length() - 1);
            queue.add(new StringRequest(Request.Method.GET, query.toString(), new ResponseHandler(this), new ErrorHandler(this)));
        }
    }

    private boolean isFormPost() {
        for (int type : ApiRequests.typeCodes) {
            if (type == taskType) {
                return true;
            }
        }
        return false;
    }

    /** Hands a reply to the callback's onSuccess, a VolleyError to its onError. */
    void deliver(Object result) {
        if (result instanceof VolleyError) {
            VolleyError error = (VolleyError) result;
            // networkResponse is null when no HTTP answer came, such as on a timeout, and then the
            // code is -1.
            callback.onError(taskType, error.networkResponse != null ? error.networkResponse.statusCode : -1);
        } else {
            callback.onSuccess(taskType, result);
        }
    }
}
