/*
 * Course requests through the shared HTTP center: one loads a course's details and one asks
 * whether the course has been bought. Each forwards the JSON reply to an optional
 * RequestDataCallBack.
 */
package com.xp.yizhi.ui.live.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * Description:<br/>
 * 获取课程相关信息
 */
public class XPCourseInfoUtil extends XPBaseUtil {
    public XPCourseInfoUtil(Context context) {
        super(context);
    }

    /**
     * 请求课程信息
     */
    public void requestCourseInfo(String sessionId, int courseId,
                                  String visitorId, final RequestDataCallBack callBack){

        // The HTTP tool takes courseId first, so the arguments are reordered here. Only success is
        // overridden, so errors and failures get the listener's default handling and the callback
        // never hears of them.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppGetCourse(courseId,sessionId,visitorId,new LoadingErrorResultListener(getContext()){
            @Override
            public void normal(int what, JSONObject response, Object[] convertObject) {
                if(callBack!=null){
                    callBack.onSuccess(response);
                }
            }

        });

    }

    /**
     * 查询是否已购买课程
     */
    public void requestCourseIfBuy(String sessionId,
                                   int courseId, final RequestDataCallBack callBack){

        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppCourseIfBy(sessionId,courseId,new LoadingErrorResultListener(getContext()){
            @Override
            public void normal(int what, JSONObject response, Object[] convertObject) {
               if(callBack!=null){
                   callBack.onSuccess(response);
               }
            }

            // Overriding error without calling super skips the listener's own error handling for
            // this request. A failed call still falls to the default, and the callback is not
            // told.
            @Override
            public void error(int what, JSONObject response, Object[] convertObject) {
                if(callBack!=null){
                    callBack.onError(response);
                }
            }
        });



    }
}
