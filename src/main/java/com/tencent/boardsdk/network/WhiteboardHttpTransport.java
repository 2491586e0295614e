/*
 * Sends each HttpRequest as an asynchronous POST through one shared OkHttpClient with 15 s connect
 * and 30 s read timeouts. Headers are copied in order, and the last Content-Type among them also
 * sets the body's media type, which defaults to JSON. The response listener sees each reply or
 * failure first, on an OkHttp thread. The callback then gets the body as a success for 2xx codes,
 * or as an error message with the HTTP code, posted to the main thread.
 */
package com.tencent.boardsdk.network;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.utils.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a request with OkHttp; the reply body, or the error, reaches the callback on the main
 * thread.
 */
public class WhiteboardHttpTransport implements HttpTransport {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Defaults to the logging listener; setResponseListener swaps it for all later replies.
     */
    private HttpResponseListener responseListener = new HttpResponseListener();

    @Override
    public void setResponseListener(HttpResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public void send(final HttpRequest request, final IWbCallBack<String> callback) {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        String contentType = "application/json";
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
        }
        // A null body becomes zero bytes, because post() needs a body.
        builder.post(RequestBody.create(MediaType.parse(contentType), request.getBody() == null ? new byte[0] : request.getBody()));
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseListener.onFailure(request, e);
                // Network failures use code -1, which keeps them apart from HTTP status codes.
                Utils.notifyMainError(callback, "http", -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the same text goes
                // to the listener and the callback.
                String body = response.body() == null ? "" : response.body().string();
                responseListener.onResponse(request, response.code(), body);
                if (response.isSuccessful()) {
                    Utils.notifyMainSuccess(callback, body);
                } else {
                    Utils.notifyMainError(callback, "http", response.code(), body);
                }
            }
        });
    }
}
