/*
 * Pluggable sender of HttpRequest objects that hands the reply body to a string callback.
 */
package com.tencent.boardsdk.network;

import com.tencent.boardsdk.board.IWbCallBack;

public interface HttpTransport {
    void setResponseListener(HttpResponseListener listener);

    void send(HttpRequest request, IWbCallBack<String> callback);
}
