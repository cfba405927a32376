package com.belnedor.sdk.util;

import com.android.volley.Response;

class ResponseHandler implements Response.Listener {
    final VolleyRequestTask task;
    ResponseHandler(VolleyRequestTask task) {
        this.task = task;
    }

    public void handleResponse(String s) {
        Utils.E((new StringBuilder()).append("onResponse  ").append(s).toString());
        if(s != null)
        {
            int i = task.taskType;
            // 不在排除列表中的请求类型才缓存结果
            if(!ConfigHolder.noCacheTypes.contains((new StringBuilder()).append("").append(i).toString()))
                task.cache.save(task.cacheKey, s);
        }
        task.result = s;
        task.deliver(task.result);
    }

    @Override
    public void onResponse(Object object) {
        handleResponse((String)object);
    }
}
