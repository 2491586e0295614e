package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

public class XPMyCourseUtil extends XPBaseUtil {


    public XPMyCourseUtil(Context context) {
        super(context);
    }

    /**
     * Requests one page of courses for the given state. Only success reaches the callback, and a
     * null callback makes the response a no-op.
     */
    public void requestMyCourseList(String sessionId, int state, int pageNumber, int pageSize, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool()
                .httpAppMyCourse(sessionId, state,pageNumber,pageSize, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject jsonObject, Object... params) {
                        if (callBack != null)
                            callBack.onSuccess(jsonObject);
                    }
                });
    }

}
