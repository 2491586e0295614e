package com.tencent.boardsdk.cos;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.network.SsoRequestBuilder;

/**
 * Carries the uploader's requests to the board server.
 */
public interface CosListener {
    void onProtocolMessageSendRequest(SsoRequestBuilder builder, String requestBody, IWbCallBack<String> callback);
}
