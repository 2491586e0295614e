/*
 * Delivers a board operation's result, or a module, error code and message.
 */
package com.tencent.boardsdk.board;

/**
 * 白板操作结果回调
 */
public interface IWbCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
