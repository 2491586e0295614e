/*
 * Wraps the follow and collect endpoints for a target user, plus a paged list of the session's
 * collected masters, through BaseHttpTool.post.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.CollectCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class CollectHttpTool extends BaseHttpTool {

    public CollectHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpAppAdd(String sessionId, int targetUserId, ResultListener listener) {
        // Add and cancel send the identical pair of fields, so switching between them only changes
        // the URL.
        post(CollectCloudApi.APP_ADD, listener, "sessionId", sessionId, "targetUserId", targetUserId);
    }

    public void httpAppCancel(String sessionId, int targetUserId, ResultListener listener) {
        post(CollectCloudApi.APP_CANCEL, listener, "sessionId", sessionId, "targetUserId", targetUserId);
    }

    /** data: 1 已收藏 2 未收藏 */
    public void httpAppYesOrNo(String sessionId, int targetUserId, ResultListener listener) {
        post(CollectCloudApi.APP_YESORNO, listener, "sessionId", sessionId, "targetUserId", targetUserId);
    }

    public void httpAppPageMyMaster(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        // The paging values are sent as given, with no range check here.
        post(CollectCloudApi.APP_PAGEMYMASTER, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }
}
