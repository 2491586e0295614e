package com.xp.core.common.http.okhttp;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base of every HttpCenter listener. HttpCenter calls success with the parsed reply, or fail when
 * the call itself failed; both run on the main thread.
 */
public abstract class ResultListener {

    public abstract void success(int requestId, Call call, Response response, JSONObject result, Object... values);

    public void fail(int requestId, Call call, Exception e, Object... values) {
    }
}
