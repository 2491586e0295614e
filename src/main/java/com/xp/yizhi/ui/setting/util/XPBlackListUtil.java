package com.xp.yizhi.ui.setting.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 黑名单：分页获取、移除
 */
public class XPBlackListUtil extends XPBaseUtil {

    public XPBlackListUtil(Context context) {
        super(context);
    }

    public void requestBlackList(String sessionId, int pageNumber, int pageSize, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpBlackList(sessionId, pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                callBack.onSuccess(obj);
            }

            @Override
            public void error(int id, JSONObject obj, Object[] data) {
                super.error(id, obj, data);
                callBack.onError(obj);
            }

            @Override
            public void fail(int id, Call call, Exception e, Object... data) {
                super.fail(id, call, e, data);
                callBack.onError(e);
            }
        });
    }

    public void removeBlack(String sessionId, String toUserId, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpRemoveBlack(sessionId, toUserId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                callBack.onSuccess(obj);
            }
        });
    }
}
