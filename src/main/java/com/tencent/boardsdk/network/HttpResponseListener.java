package com.tencent.boardsdk.network;

import com.tencent.boardsdk.log.Logger;

/**
 * Sees every reply of the transport before its caller does; logs it.
 */
public class HttpResponseListener {
    public void onResponse(HttpRequest request, int httpCode, String body) {
        Logger.i("HttpResponseListener", request.getUrl() + " -> " + httpCode + " " + body);
    }

    public void onFailure(HttpRequest request, Exception e) {
        Logger.e("HttpResponseListener", request.getUrl() + " failed: " + e);
    }
}
