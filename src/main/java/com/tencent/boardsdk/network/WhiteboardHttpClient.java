/*
 * Sends SSO requests over HTTPS through a WhiteboardHttpTransport, which reports results via the
 * HttpResponseListener set in the constructor. The short sendRequest overload takes the user id
 * and signature from WhiteboardManager's report config and delegates to the full one. The full
 * overload builds the URL from the service name. open_conf_svc goes to WB_SERVER with lowercase
 * query keys plus contenttype=json, and open_cos_svc goes to WB_COS_SERVER with capitalised keys.
 * Any other service fails with -1.
 */
package com.tencent.boardsdk.network;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;

/**
 * 通过https发送sso请求
 */
public class WhiteboardHttpClient implements WhiteboardClient {

    private final String TAG = "WhiteboardHttpClient";

    private HttpTransport transport;

    public WhiteboardHttpClient() {
        transport = new WhiteboardHttpTransport();
        transport.setResponseListener(new HttpResponseListener());
    }

    @Override
    public void sendRequest(String cmd, SsoRequest ssoRequest, final IWbCallBack<String> responseCallback) {
        WhiteboardReportConfig reportConfig = WhiteboardManager.getInstance().getReportConfig();
        // A missing or invalid config fails synchronously on the caller's thread, and nothing is
        // sent.
        if (reportConfig == null || !reportConfig.isValid()) {
            responseCallback.onError(TAG, -1, "invalid report config");
            return;
        }
        sendRequest(reportConfig.getUserId(), reportConfig.getUserSig(), cmd, ssoRequest, responseCallback);
    }

    @Override
    public void sendRequest(String identifier, String userSig, String cmd, SsoRequest ssoRequest, final IWbCallBack<String> responseCallback) {
        if ("open_cos_svc".equals(ssoRequest.getServiceName()) || "open_conf_svc".equals(ssoRequest.getServiceName())) {
            //设置http header
            HttpRequest request = new HttpRequest().addHeader("Content-Type", "application/json");
            //设置http url
            String url = BoardSDK.WB_SERVER + cmd
                    + "?sdkappid=" + BoardSDK.getInstance().getAppId()
                    + "&identifier=" + identifier
                    + "&usersig=" + userSig
                    + "&contenttype=json";

            if ("open_cos_svc".equals(ssoRequest.getServiceName())) {
                // The COS URL replaces the earlier one entirely, but the JSON Content-Type header
                // is kept.
                url = BoardSDK.WB_COS_SERVER + cmd
                        + "?SdkAppId=" + BoardSDK.getInstance().getAppId()
                        + "&Identifier=" + identifier
                        + "&UserSig=" + userSig;
            }
            request.setUrl(url);
            //设置http body
            request.setBody(ssoRequest.getBody().getBytes());

            transport.send(request, responseCallback);
        } else {
            // Unsupported services are rejected synchronously on the caller's thread.
            responseCallback.onError(TAG, -1, "not support operation");
        }
    }
}
