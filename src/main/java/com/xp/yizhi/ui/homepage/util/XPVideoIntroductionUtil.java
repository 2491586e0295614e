/*
 * Wraps the course-page requests: loading a course, checking purchase, following its teacher,
 * adding it to or removing it from the user's learning list, and saving a report. Each method
 * builds a LoadingErrorResultListener on this util's context, sends one request through the shared
 * HttpCenter instance and passes the JSON reply to the given RequestDataCallBack asynchronously.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.xp.yizhi.ui.homepage.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 我的课程详情
 */

public class XPVideoIntroductionUtil extends XPBaseUtil {
    public XPVideoIntroductionUtil(Context mContext) {
        super(mContext);
    }

    /**
     * 课程详情
     * @param id 课程id
     * @param userToken 用户登录后服务器返回的唯一标识
     * @param visitorId    客户端唯一标识
     */
    public void requestVideoIntroduction(int id, String userToken, String visitorId ,final RequestDataCallBack callBack){
        // Unlike requestCourseIfBuy, a null reply is dropped here, so onSuccess only ever receives
        // a non-null object.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppGetCourse(
                id,userToken,visitorId,new LoadingErrorResultListener(getContext()){
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
                if(response != null){
                    callBack.onSuccess(response);
                }
            }
        });
    }

    /**
     * 课程是否购买
     * @param userToken 用户登录后服务器返回的唯一标识
     * @param id 课程id
     */
    public void requestCourseIfBuy(String userToken, int id ,final RequestDataCallBack callBack){
        // Here the guard is on callBack rather than on the response, so a null callback is
        // tolerated but a null reply is passed through to onSuccess.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppCourseIfBy(userToken, id, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
               if(callBack != null ){
                   callBack.onSuccess(response);
               }
            }
        });
    }
    /**
     * 关注老师 type
     * 1 添加关注
     * 2 查询是否已关注
     * 3取消关注
     * @param type 操作类型
     */
    public void requestCollect(int type , String userToken, int targetUserId,final RequestDataCallBack callBack) {
        // Types other than 1, 2 and 3 send no request and never call back. Every case passes the
        // response unchecked and leaves errors to the inherited handling.
        switch (type){
            case 1:
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppAdd(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }
                });
                break;
            case 2:
                // Unlike the teacher-info util, a failed check here goes through the inherited
                // error handling rather than being silenced.
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppYesOrNo(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }
                });
                break;
            case 3:
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppCancel(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }
                });
                break;
        }

    }


    /**
     * 课程添加到我的学习
     * @param id 课程id
     */
    public void requestCourseLearn(String userToken , int id ,final RequestDataCallBack callBack){
        // callBack must not be null, because it is called without a check. Error replies are never
        // forwarded to it.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppLearn(
                userToken, id, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
                 callBack.onSuccess(response);
            }
        });
    }
    /**
     * 课程从我的学习移出
     * @param id 课程id
     */
    public void requestCourseCancelLearn(String userToken , int id ,final RequestDataCallBack callBack){
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpCourseCancelLearn(
                userToken, id, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }
                    @Override
                    public void error(int id, JSONObject response, Object[] extra) {
                        // Defers to the inherited error handling without telling the callback, so
                        // callers cannot tell a failed removal from one still pending.
                        super.error(id, response, extra);
                    }
                });
    }

    /**
     * 保存举报信息
     * @param userToken 用户登录后服务器返回的唯一标识
     * @param targetId  被举报的用户id
     * @param type      举报类型
     * @param content   举报内容
     * @param callBack 请求回调
     */
    public void initReportSave(String userToken, int targetId, int type, String content, final RequestDataCallBack callBack){
        // The report is sent through the course HTTP tool. targetId, type and content are
        // forwarded unchanged, and only successful replies reach callBack.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpReportSave(
                userToken, targetId, type, content, new LoadingErrorResultListener(getContext()) {

                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }
                    @Override
                    public void error(int id, JSONObject response, Object[] extra) {
                        super.error(id, response, extra);
                    }
                }
        );
    }
}
