/*
 * Turns an SSO JSON response into an integer error code, where 0 means success, and sends nonzero
 * results to ReportManager. It reads two layouts: one keyed by ActionStatus, ErrorCode and
 * ErrorInfo, and one used when ActionStatus is absent, keyed by error_code and error_msg.
 */
package com.tencent.boardsdk.network;

import android.text.TextUtils;

import com.tencent.boardsdk.board.report.core.ReportEvent;
import com.tencent.boardsdk.board.report.core.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoResponseHandler {

    private final static SsoResponseHandler INSTANCE = new SsoResponseHandler();

    private SsoResponseHandler(){}

    public static SsoResponseHandler getInstance() {
        return INSTANCE;
    }

    public int handleSsoResponse(JSONObject rspJs) throws JSONException {
        int errCode;
        String status = rspJs.optString("ActionStatus", ""); //操作结果

        // A FAIL ActionStatus requires ErrorCode and ErrorInfo and reports sso_error.
        if ("FAIL".equalsIgnoreCase(status)) {
            errCode = rspJs.getInt("ErrorCode"); //错误码
            String errInfo = rspJs.getString("ErrorInfo"); //错误信息

            ReportEvent ssoErrorEvent = new ReportEvent("sso_error", errCode, errInfo, "");
            ReportManager.getInstance().report(ssoErrorEvent);
        } else {
            // For example, {"error_code":0} returns 0 without a report, and {"ActionStatus":"OK"}
            // without ErrorCode also returns 0 through optInt's default. An empty status with no
            // error_code throws JSONException.
            errCode = TextUtils.isEmpty(status) ? rspJs.getInt("error_code") : rspJs.optInt("ErrorCode"); //错误码
            if (errCode != 0) {
                // A nonzero code needs error_msg to be present, otherwise getString throws
                // JSONException instead of returning the code.
                String errorMsg = "handleSSOResponse error: " + rspJs.getString("error_msg");
                ReportEvent logEvent = new ReportEvent("boardsdk_android_log", errCode, errorMsg, "");
                ReportManager.getInstance().report(logEvent);
            }
        }
        return errCode;
    }
}
