/*
 * Callback type whose subclasses must implement both the success and the error handler, each
 * receiving an untyped object.
 */
package com.xp.yizhi.listener;

public abstract class RequestDataAndDescCallBack {
    public abstract void onSuccess(Object msg);

    public abstract void onError(Object e);
}
