/*
 * Requests a page of teachers and performs follow actions for the teacher list screen, each
 * through the shared HttpCenter instance, passing JSON replies to a RequestDataCallBack. The
 * follow action is picked by an integer type: 1 adds, 2 checks and 3 cancels. Results arrive
 * asynchronously in listener methods.
 */
package com.xp.yizhi.ui.homepage.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.http.okhttp.SimpleCodeResultListener;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 老师列表请求接口
 */

public class XPTeacherListUtil extends XPBaseUtil {
    public XPTeacherListUtil(Context mContext) {
        super(mContext);
    }

    /**
     * 分页获取老师列表
     * @param sessionId 会话标识
     * @param pageNumber 页码
     * @param pageSize 每页数量
     */
    public void requestTeacherList(String sessionId ,int pageNumber, int pageSize ,final RequestDataCallBack callBack){
        // Paging values are sent as given with no range check. A null response is dropped, and
        // errors only reach the inherited handling, never the callback.
        HttpCenter.getInstance(getContext()).getMuserHttpTool().httpAppPageGoldMaster(
                sessionId, pageNumber, pageSize, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] extra) {
                if (response != null) {
                    callBack.onSuccess(response);
                }
            }
            @Override
            public void error(int id, JSONObject response, Object[] extra) {
                super.error(id, response, extra);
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
        // Unknown types send nothing, and the callback is never invoked.
        switch (type){
            case 1:
                // Add and cancel pass even a null response to onSuccess and leave errors to the
                // inherited handling.
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppAdd(userToken, targetUserId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }
                });
                break;
            case 2:
                // Only the status check uses SimpleCodeResultListener, which takes no context. It
                // forwards error replies to callBack.onError, so callers must handle that path to
                // learn that the follow check failed.
                HttpCenter.getInstance(getContext()).getCollectHttpTool().httpAppYesOrNo(userToken, targetUserId, new SimpleCodeResultListener() {
                    @Override
                    public void normal(int id, JSONObject response, Object[] extra) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void error(int id, JSONObject response, Object[] extra) {
                        callBack.onError(response);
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

}
