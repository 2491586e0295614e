/*
 * Helper that fetches recommended courses for a teacher through the shared HTTP center and hands
 * the JSON reply to the caller's RequestDataCallBack.
 */
package com.xp.yizhi.ui.live.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * Description:<br/>
 * 相关老师使用到的工具类
 */
public class XPAboutTeachUtil extends XPBaseUtil {

    public XPAboutTeachUtil(Context context) {
        super(context);
    }

    /**
     * 获取相关推荐课程
     * An error reply or a failed call reaches onError after the usual notice.
     */
    public void requestRecommentZbCourse(final RequestDataCallBack callBack){

        // callBack is used without a null check in every branch, so callers must pass one.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpCourseGetTeacherRecommentCourse(new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int what, JSONObject response, Object[] convertObject) {
                // A null success reply is dropped without calling either callback method, so the
                // caller hears nothing back for it.
                if(response != null){
                    callBack.onSuccess(response);
                }

            }

            @Override
            public void error(int what, JSONObject response, Object[] convertObject) {
                super.error(what, response, convertObject);
                callBack.onError(response);
            }

            @Override
            public void fail(int what, Call call, Exception e, Object[] convertObject) {
                super.fail(what, call, e, convertObject);
                // Failures pass the Exception rather than a JSON body, so onError receives two
                // different kinds of value.
                callBack.onError(e);
            }
        });


    }

}
