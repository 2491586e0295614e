package com.xp.yizhi.listener;

import android.content.Context;

import com.xp.core.common.widget.toast.MyToast;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * Shows the server's desc for an error reply, and a notice when the call itself failed.
 */
public abstract class LoadingErrorResultListener extends LoadingCodeResultListener {

    public LoadingErrorResultListener(Context context) {
        super(context);
    }

    @Override
    public void error(int requestId, JSONObject response, Object... values) {
        MyToast.showToast(context, response.optString("desc"));
    }

    @Override
    public void fail(int requestId, Call call, Exception e, Object... values) {
        MyToast.showToast(context, "网络连接失败，请稍后重试");
    }
}
