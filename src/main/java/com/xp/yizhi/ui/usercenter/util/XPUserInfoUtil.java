package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import java.io.File;

/**
 * 用户信息
 */
public class XPUserInfoUtil extends XPBaseUtil {
    public XPUserInfoUtil(Context context) {
        super(context);
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo(String sessionId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool()
                .httpUserInfo(sessionId, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 修改用户信息 sex 0=女 1=男 2=保密
     */
    public void updateUserInfo(String sessionId, String nick, String area, int sex, String signature, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool()
                .httpUpdateUserInfo(sessionId, nick, area, sex, signature, new RequestDataResultListener(getContext(), callBack));
    }

    /**
     * 上传头像，data为新头像地址
     */
    public void updateHead(String sessionId, File file, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool()
                .httpUpdateHead(sessionId, file, new RequestDataResultListener(getContext(), callBack));
    }
}
