/*
 * Binds a push client id to the session by posting sessionId, clientId and type; a null clientId
 * is left out of the form.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.GeTuiBindCIDCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

public class TuiBindCIDTool extends BaseHttpTool {

    public TuiBindCIDTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpAppBindCID(String sessionId, String clientId, int type, ResultListener listener) {
        post(GeTuiBindCIDCloudApi.APP_GETUIBINDCID, listener, "sessionId", sessionId, "clientId", clientId, "type", type);
    }
}
