package com.xp.yizhi.listener;

import android.content.Context;

import com.xp.core.common.http.okhttp.ResultListener;

/**
 * App-side base of the HttpCenter listeners: keeps the Context that its subclasses toast with.
 */
public abstract class LoadingResultListener extends ResultListener {

    protected Context context;

    public LoadingResultListener(Context context) {
        this.context = context;
    }
}
