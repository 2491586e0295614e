package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

public class XPMyCourseUtil extends XPBaseUtil {


    public XPMyCourseUtil(Context context) {
        super(context);
    }

    /**
     * Requests one page of courses for the given state. Success, error and failure all reach the
     * callback, which may be null.
     */
    public void requestMyCourseList(String sessionId, int state, int pageNumber, int pageSize, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool()
                .httpAppMyCourse(sessionId, state,pageNumber,pageSize, new RequestDataResultListener(getContext(), callBack));
    }

}
