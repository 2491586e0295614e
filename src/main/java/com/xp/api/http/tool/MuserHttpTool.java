/*
 * Wraps the teacher and master lookups: recommended teachers, a paged gold list for a session, one
 * master by id, and a paged list of all masters, each sent through BaseHttpTool.post.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.MuserCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class MuserHttpTool extends BaseHttpTool {

    public MuserHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpAppRecommentTeacher(ResultListener listener) {
        post(MuserCloudApi.APP_RECOMMENTTEACHER, listener);
    }

    public void httpAppPageGoldMaster(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        post(MuserCloudApi.APP_PAGEGOLDMASTER, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpAppGetMaster(int masterId, ResultListener listener) {
        post(MuserCloudApi.APP_GETMASTER, listener, "masterId", masterId);
    }

    public void httpAppPageMaster(int pageNumber, int pageSize, ResultListener listener) {
        // Sends no session id, unlike httpAppPageGoldMaster.
        post(MuserCloudApi.APP_PAGEMASTER, listener, "pageNumber", pageNumber, "pageSize", pageSize);
    }
}
