/*
 * Sends the live-video screens' course and user requests through HttpCenter's course and user
 * tools. Each call is wrapped in a LoadingErrorResultListener built from this util's context or
 * activity. Every method fires one request and returns nothing; the only way back to the caller is
 * the RequestDataCallBack it passed in. No state is kept between calls. Most methods drop a null
 * response, while requestCourseInfo and requestCourseIfBuy instead skip a null callback and pass
 * the response through unchecked.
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
 * Thin wrappers over the HttpCenter course and user tools. Each one passes the JSON response to
 * the callback. Only requestVideo and requestCourseIfBuy call onError, so other failures never
 * reach the caller.
 */
public class XPLiveVideoUtil extends XPBaseUtil {

    /**
     * The context goes to XPBaseUtil, which supplies the inherited getContext(), getActivity() and
     * getSessionId() used below.
     */
    public XPLiveVideoUtil(Context context) {
        super(context);
    }

    /**
     * Pages courses filtered by state, type, grade and teachType. The keyword slot is passed as
     * null. Note that currentPage goes before pageSize in the call, the reverse of this method's
     * parameter order. An error reply or a failed call reaches onError after the usual notice.
     */
    public void requestVideo(String state, int pageSize, int currentPage, String type,
                             String grade,
                             String teachType,
                             String sessionId, RequestDataCallBack callBack) {
        // XPSearchUtil calls this same paging endpoint with the four filters null and a keyword
        // set, so the two classes share one request shape.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppPageCourse(
                state,
                type,
                grade,
                teachType,
                null,
                currentPage, pageSize,
                sessionId, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject response, Object[] o) {
                // A null response is dropped without any signal. callBack is used unchecked, so it
                // must be non-null.
                if (response != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void error(int id, JSONObject response, Object[] o) {
                // super.error runs before onError. onError gets a JSONObject here but an Exception
                // in fail, so the callback has to check the argument's type.
                super.error(id, response, o);
                callBack.onError(response);
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] o) {
                super.fail(id, call, e, o);
                callBack.onError(e);
            }
        });
    }

    /**
     * Uses the same endpoint as requestCourseInfo, with visitorId in the slot that method calls
     * key. Here, though, a null response is dropped and callBack is not null-checked.
     */
    public void requestLiveInfo(int courseId, String sessionId, String visitorId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpAppGetCourse(courseId,
                sessionId, visitorId,
                new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }


    /**
     * All four arguments pass through unchanged, and callBack must be non-null.
     */
    public void initZbRoomForbidSendMsg(String sessionId, String groupId, String toUserId, int time, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpZbRoomForbidSendMsg(
                sessionId, groupId, toUserId, time, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * The session is read from getSessionId() at call time rather than passed in, so it reflects
     * whatever XPBaseUtil holds at that moment.
     */
    public void initBlackAddBlack(String toUserId, int recordId, int camera, String msg, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpBlackAddBlack(
                getSessionId(), toUserId, recordId, camera, msg,
                new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }


    /**
     * The listener is built from getActivity() instead of getContext(), as in initZbRoomExit. Only
     * courseId is sent, with no session.
     */
    public void initZbRoomGetUsers(int courseId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().
                httpZbRoomGetUsers(courseId, new LoadingErrorResultListener(getActivity()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    public void initZbRoomExit(int courseId, String sessionId, String visitorId, RequestDataCallBack callBack) {
        // courseId, sessionId and visitorId are forwarded in this order.
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpZbRoomExit(
                courseId, sessionId, visitorId, new LoadingErrorResultListener(getActivity()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * targetUserId is an int here, while the user ids taken by the other methods in this class are
     * Strings.
     */
    public void initReportSave(String sessionId, int targetUserId, int type, String content, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpReportSave(
                sessionId, targetUserId, type, content, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * userId is sent alone, with no session argument.
     */
    public void initHttpUserIdNick(String userId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().
                httpUserIdNick(userId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * The session comes from getSessionId(). Both normal and other forward to onSuccess, so the
     * caller gets either outcome as a success and must inspect the response itself.
     */
    public void initRoomGiveGift(int giftId, int zrId, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().httpRoomGiveGift(
                getSessionId(), giftId, zrId, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }

                    // other is overridden alongside normal, and both drop a null response the same
                    // way.
                    @Override
                    public void other(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }

    /**
     * callBack is null-checked but response is not, so a null response still reaches onSuccess,
     * unlike requestLiveInfo.
     */
    public void requestCourseInfo(String session, int courseId, String key, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().
                httpAppGetCourse(courseId,
                        session, key,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int id, JSONObject response, Object[] o) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                            }
                        });
    }

    /**
     * Besides requestVideo, this is the only call in this class that routes error responses to
     * onError. Both paths are skipped when callBack is null.
     */
    public void requestCourseIfBuy(String session, int courseId, RequestDataCallBack
            callBack) {
        HttpCenter.getInstance(getContext()).getCourseHttpTool().
                httpAppCourseIfBy(
                        session, courseId,
                        new LoadingErrorResultListener(getContext()) {
                            @Override
                            public void normal(int id, JSONObject response, Object[] o) {
                                if (callBack != null) {
                                    callBack.onSuccess(response);
                                }
                            }

                            // super.error is not called here, unlike requestVideo, so the base
                            // listener's own error handling is skipped for this request.
                            @Override
                            public void error(int id, JSONObject response, Object[] o) {
                                if (callBack != null) {
                                    callBack.onError(response);
                                }
                            }
                        });
    }

    /**
     * sessionId, expire and pass are forwarded as given. Only non-null normal replies come back.
     */
    public void initGenusersig(String sessionId, int expire, int pass, RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpGenusersig(
                sessionId, expire, pass, new LoadingErrorResultListener(getContext()) {
                    @Override
                    public void normal(int id, JSONObject response, Object[] o) {
                        if (response != null) {
                            callBack.onSuccess(response);
                        }
                    }
                });
    }
}
