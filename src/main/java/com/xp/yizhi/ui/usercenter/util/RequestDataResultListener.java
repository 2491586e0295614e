package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Hands the whole response to callBack.onSuccess; an error code or a failed request reaches
 * callBack.onError after the usual toast. callBack may be null.
 */
public class RequestDataResultListener extends LoadingErrorResultListener {
    private RequestDataCallBack callBack;

    public RequestDataResultListener(Context context, RequestDataCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public void normal(int id, JSONObject jsonObject, Object... params) {
        if (callBack != null)
            callBack.onSuccess(jsonObject);
    }

    @Override
    public void error(int id, JSONObject jsonObject, Object... params) {
        super.error(id, jsonObject, params);
        if (callBack != null)
            callBack.onError(jsonObject);
    }

    @Override
    public void fail(int id, Call call, Exception e, Object... params) {
        super.fail(id, call, e, params);
        if (callBack != null)
            callBack.onError(e);
    }
}
