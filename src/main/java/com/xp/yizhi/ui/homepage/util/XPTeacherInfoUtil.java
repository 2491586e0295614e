/*
 * Sends the teacher-page requests through the shared HttpCenter instance for this util's context
 * and hands each JSON reply to a RequestDataCallBack. Teacher details are loaded by master id, and
 * follow actions (add, check, cancel) are chosen by an integer type. Replies arrive asynchronously
 * in listener methods, so callers must act inside onSuccess rather than after the call returns.
 */
package com.xp.yizhi.ui.homepage.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 老师主页请求接口
 */

public class XPTeacherInfoUtil extends XPBaseUtil {
    public XPTeacherInfoUtil(Context mContext) {
        super(mContext);
    }

    /**
     * 获取老师信息
     * @param masterId 老师id
     */
    public void requestTeacherInfo(int masterId,final RequestDataCallBack callBack) {
        // Null responses are dropped, so the callback may never fire. Errors fall to
        // LoadingErrorResultListener's own handling, since only normal is overridden here.
        HttpCenter.getInstance(getContext()).getMuserHttpTool().httpAppGetMaster(masterId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
                if(response != null) {
                    callBack.onSuccess(response);
                }
            }
        });
    }

    /**
     * 关注老师 type  1 添加关注  2 查询是否已关注  3取消关注
     * @param type 操作类型
     */
    public void requestCollect(int type , String userToken, int targetUserId,final RequestDataCallBack callBack) {
        // Any type other than 1, 2 or 3 sends no request, and the callback is never called.
        switch (type){
            case 1:
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppAdd(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void error(int id, JSONObject response, Object[] extra) {
                        // Only defers to the inherited error handling, so the callback receives
                        // nothing when adding a follow fails.
                        super.error(id, response, extra);
                    }
                });
                break;
            case 2:
                // Unlike add and cancel, a failed status check is silenced by an empty error
                // override, so the caller gets no callback and the inherited error handling never
                // runs.
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppYesOrNo(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }

                    // 查询失败时不提示错误
                    @Override
                    public void error(int id, JSONObject response, Object[] extra) {
                    }
                });
                break;
            case 3:
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppCancel(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void error(int id, JSONObject response, Object[] extra) {
                        super.error(id, response, extra);
                    }
                });
                break;
            default:
        }

    }

}
