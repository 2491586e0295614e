package com.tencent.boardsdk.board;

/**
 * 带进度的回调 (progress in percent)
 */
public interface IWbProgressCallBack<T> extends IWbCallBack<T> {
    void onPrgress(int progress);
}
