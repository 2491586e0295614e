package com.tencent.boardsdk.network;

import com.tencent.boardsdk.board.IWbCallBack;

/**
 * Sends board service requests; the reply body comes back as a string.
 */
public interface WhiteboardClient {
    void sendRequest(String cmd, SsoRequest request, IWbCallBack<String> callback);

    void sendRequest(String identifier, String userSig, String cmd, SsoRequest request, IWbCallBack<String> callback);
}
