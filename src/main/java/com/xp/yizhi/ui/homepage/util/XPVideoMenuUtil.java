/*
 * Requests one page of a teacher's courses through the shared HttpCenter instance and passes
 * non-null JSON replies to a RequestDataCallBack.
 */
package com.xp.yizhi.ui.homepage.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 查看老师下的所有课程接口
 */

public class XPVideoMenuUtil extends XPBaseUtil {
    public XPVideoMenuUtil(Context mContext) {
        super(mContext);
    }
        /**
         * 分页获取老师的课程列表
         * @param id 老师的用户id
         * @param pageNumber 页码
         * @param pageSize 每页数量
         */
    public void requestTeacherMenu(int id, int pageNumber, int pageSize ,final RequestDataCallBack callBack){
        // Paging values are forwarded unchecked. Only normal is overridden, so errors and failures
        // go to LoadingErrorResultListener's own handling, and the callback is never called for
        // them.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppListCourse(
                id, pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
                if(response != null){
                    callBack.onSuccess(response);
                }
            }
        });
    }
}
