/*
 * Wraps two HttpCenter requests that each report back through a RequestDataCallBack: binding a
 * client id to a session, and fetching a user signature. Both build a LoadingErrorResultListener
 * on the same context this util was created with.
 */
package com.xp.yizhi.service.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPGeTuiBindCIDUtil extends XPBaseUtil {

    public XPGeTuiBindCIDUtil(Context context) {
        super(context);
    }

    /**
     * A success reaches onSuccess and a failure reaches onError. A null callBack still sends the
     * request but reports nothing.
     */
    public void bindCID(String sessionId, String clientId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getTuiBindCIDTool().httpAppBindCID(sessionId, clientId, 0, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int what, JSONObject jo, Object[] obj) {
                if (callBack != null) {
                    callBack.onSuccess(jo);
                }
            }

            @Override
            public void error(int what, JSONObject jo, Object[] obj) {
                // The base listener's own error handling runs first, then the caller is told.
                super.error(what, jo, obj);
                if (callBack != null) {
                    callBack.onError(jo);
                }
            }
        });
    }

    //获取用户签名
    public void initGenusersig(String sessionId, int expire, int pass, RequestDataCallBack callBack) {
        // Only a non-null answer reaches callBack.onSuccess. error is not overridden here, so
        // failures stay with the base listener and callBack hears nothing.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpGenusersig(sessionId, expire, pass, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int what, JSONObject jo, Object[] obj) {
                if (jo != null) {
                    callBack.onSuccess(jo);
                }
            }
        });
    }

}
