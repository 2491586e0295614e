/*
 * Loading listener that sends every error callback to the abstract desc method, passing the
 * request id, response and values unchanged, so subclasses handle failures in desc.
 */
package com.xp.yizhi.listener;

import android.content.Context;

import org.json.JSONObject;

public abstract class LoadingErrorDescResultListener extends LoadingCodeResultListener {

    public LoadingErrorDescResultListener(Context context) {
        super(context);
    }

    /** 错误时交由 desc 处理 */
    @Override
    public void error(int requestId, JSONObject response, Object[] values) {
        desc(requestId, response, values);
    }

    public abstract void desc(int requestId, JSONObject response, Object[] values);

}
