/*
 * Volley success listener for one VolleyRequestTask: onResponse casts the reply to String, so the
 * request must yield text. handleResponse then caches non-null replies and stores and delivers the
 * reply through the task, null included.
 */
package com.belnedor.sdk.util;

import com.android.volley.Response;

class ResponseHandler implements Response.Listener {
    final VolleyRequestTask task;
    ResponseHandler(VolleyRequestTask task) {
        this.task = task;
    }

    public void handleResponse(String response) {
        Utils.E("onResponse  " + response);
        if(response != null)
        {
            // 不在排除列表中的请求类型才缓存结果
            if(!ConfigHolder.noCacheTypes.contains("" + task.taskType))
                task.cache.save(task.cacheKey, response);
        }
        task.result = response;
        task.deliver(task.result);
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((String)object);
    }
}
