/*
 * Pages through the user's collection list and cancels collected entries through the collect HTTP
 * tool, turning listener events into RequestDataCallBack calls. The list request lets the base
 * listener handle errors and failures first. It then forwards success, server error and transport
 * failure, each guarded against a null callback. The delete request forwards only success and
 * server error.
 */
package com.xp.yizhi.ui.usercenter.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class XPMyCollectionUtil extends XPBaseUtil {
    public XPMyCollectionUtil(Context context) {
        super(context);
    }

    /**
     * The session id comes from the base class, and the page number and size pass to the request
     * unchanged.
     */
    public void requestMyCollectionList(int currentPage, int pageSize, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCollectHttpTool()
                .httpAppPageMyMaster(getSessionId(), currentPage, pageSize,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void error(int id, JSONObject jsonObject, Object... params) {
                                // super.error runs first, so the base listener's own error
                                // handling happens before the caller is told.
                                super.error(id, jsonObject, params);
                                if (callBack != null)
                                    callBack.onError(jsonObject);

                            }

                            @Override
                            public void fail(int id, Call call, Exception e, Object... params) {
                                // onError receives the exception here but JSON in error, so
                                // callers must check which type they got.
                                super.fail(id, call, e, params);
                                if (callBack != null)
                                    callBack.onError(e);
                            }

                            @Override
                            public void normal(int id, JSONObject jsonObject, Object... params) {
                                if (callBack != null)
                                    callBack.onSuccess(jsonObject);
                            }
                        });
    }
    /**
     * 删除项目
     */
    public void deleteMyCollectionList(String sessionId, int teacherId, final RequestDataCallBack callBack) {


        // Uses the sessionId parameter rather than getSessionId(), unlike the list request.
        HttpCenter.getInstance(getContext()).getCollectHttpTool()
                .httpAppCancel(sessionId, teacherId, new LoadingErrorResultListener
                        (getContext()) {
                    @Override
                    public void normal(int id, JSONObject jsonObject, Object... params) {
                        callBack.onSuccess(jsonObject);
                    }

                    // Transport failures are left to the base listener's fail handling; the
                    // callback hears only normal and error here.
                    @Override
                    public void error(int id, JSONObject jsonObject, Object... params) {
                        super.error(id, jsonObject, params);
                        callBack.onError(jsonObject);
                    }

                });
    }
}
