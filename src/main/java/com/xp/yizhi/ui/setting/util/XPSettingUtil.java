package com.xp.yizhi.ui.setting.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 退出登录：服务器结束会话后清除用户数据并回到登录界面
 */
public class XPSettingUtil extends XPBaseUtil {

    public XPSettingUtil(Context context) {
        super(context);
    }

    public void HttpLogout(String sessionId) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLogout(sessionId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                ((MyTitleBarActivity) getActivity()).clearUserData();
            }
        });
    }
}
