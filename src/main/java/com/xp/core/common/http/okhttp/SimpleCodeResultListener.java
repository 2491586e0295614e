package com.xp.core.common.http.okhttp;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Splits a reply on its status: 200 goes to normal, any other status to error. Shows nothing.
 */
public abstract class SimpleCodeResultListener extends ResultListener {

    @Override
    public void success(int requestId, Call call, Response response, JSONObject result, Object... values) {
        if (result.optInt("status") == 200) {
            normal(requestId, result, values);
        } else {
            error(requestId, result, values);
        }
    }

    public abstract void normal(int requestId, JSONObject response, Object... values);

    public void error(int requestId, JSONObject response, Object... values) {
    }
}
