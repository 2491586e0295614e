package com.xp.yizhi.listener;

import android.content.Context;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Splits a reply on its status: 200 goes to normal, 300 (a refusal the caller handles, such as too
 * few beans) to other, any other status to error.
 */
public abstract class LoadingCodeResultListener extends LoadingResultListener {

    public LoadingCodeResultListener(Context context) {
        super(context);
    }

    @Override
    public void success(int requestId, Call call, Response response, JSONObject result, Object... values) {
        int status = result.optInt("status");
        if (status == 200) {
            normal(requestId, result, values);
        } else if (status == 300) {
            other(requestId, result, values);
        } else {
            error(requestId, result, values);
        }
    }

    public abstract void normal(int requestId, JSONObject response, Object... values);

    public void error(int requestId, JSONObject response, Object... values) {
    }

    /** 其他情况，默认按错误处理 */
    public void other(int requestId, JSONObject response, Object... values) {
        error(requestId, response, values);
    }
}
