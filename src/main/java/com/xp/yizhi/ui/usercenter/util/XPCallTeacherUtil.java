package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

/**
 * 联系老师：老师列表
 */
public class XPCallTeacherUtil extends XPBaseUtil {
    public XPCallTeacherUtil(Context context) {
        super(context);
    }

    public void requestCallTeacherList(int page, int size, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getMuserHttpTool()
                .httpAppPageMaster(page, size, new RequestDataResultListener(getContext(), callBack));
    }
}
