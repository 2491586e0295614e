package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

/**
 * 分享赚钱的三个佣金比例
 */
public class XPShareGiftUtil extends XPBaseUtil {
    public XPShareGiftUtil(Context context) {
        super(context);
    }

    public void requestRewardOne(RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getConfigureHttpTool()
                .httpConfigureRewardOne(new RequestDataResultListener(getContext(), callBack));
    }

    public void requestRewardTwo(RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getConfigureHttpTool()
                .httpConfigureRewardTwo(new RequestDataResultListener(getContext(), callBack));
    }

    public void requestRewardThree(RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getConfigureHttpTool()
                .httpConfigureRewardThree(new RequestDataResultListener(getContext(), callBack));
    }
}
