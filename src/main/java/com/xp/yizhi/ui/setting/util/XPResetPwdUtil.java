package com.xp.yizhi.ui.setting.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.login.util.XPRegisterUtil;

import org.json.JSONObject;

/**
 * 重置密码：向绑定的手机号发送验证码，再用验证码设置新密码
 */
public class XPResetPwdUtil extends XPRegisterUtil {

    public XPResetPwdUtil(Context context) {
        super(context);
    }

    public void requestCode(String mobile, int type, RequestDataCallBack callBack) {
        sendCode(mobile, type, callBack);
    }

    public void ResetPwd(String sessionId, String psw, String confirmPsw, String code, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpResetPwd(sessionId, psw, confirmPsw, code, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                callBack.onSuccess(obj);
            }
        });
    }
}
