/*
 * Callback type that requires a success handler; the error handler defaults to doing nothing.
 */
package com.xp.yizhi.listener;

public abstract class RequestDataCallBack {
    public abstract void onSuccess(Object msg);

    public void onError(Object e) {

    }
}
