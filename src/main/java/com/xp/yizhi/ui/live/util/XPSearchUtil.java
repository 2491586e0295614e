/*
 * Runs keyword course searches and payment-option lookups through HttpCenter's course tool.
 * requestSearch reuses XPLiveVideoUtil.requestVideo's paging endpoint with every filter null and
 * reports only normal replies. coursePayway reports normal replies, error replies and failed
 * calls, running the base listener's handling first for the latter two. Both methods tolerate a
 * null callBack.
 */
package com.xp.yizhi.ui.live.util;

import android.content.Context;

import com.xp.api.http.HttpCenter;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class XPSearchUtil extends XPBaseUtil {

    public XPSearchUtil(Context context) {
        super(context);
    }

    public void requestSearch(String keyword, int pageNumber, int pageSize, String session, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().
                httpAppPageCourse(null, null, null, null,
                        keyword, pageNumber, pageSize, session, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    public void coursePayway(String sessionId, int type, int cId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().
                httpAppCoursePayway(sessionId, type, cId,
                        new LoadingErrorResultListener(getContext()) {
                            // fail and error both call super first and then onError, passing an
                            // Exception and a JSONObject respectively, so the callback must check
                            // which one it got.
                            @Override
                            public void fail(int id, Call call, Exception e, Object[] o) {
                                super.fail(id, call, e, o);
                                if (callBack != null) {
                                    callBack.onError(e);
                                }
                            }

                            @Override
                            public void normal(int id, JSONObject response, Object[] o) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                            }

                            @Override
                            public void error(int id, JSONObject response, Object[] o) {
                                super.error(id, response, o);
                                if (callBack != null) {
                                    callBack.onError(response);
                                }
                            }
                        });
    }

}
