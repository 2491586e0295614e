/*
 * Base of the endpoint tools. It keeps the HttpCenter given at construction and forwards each post
 * to it unchanged.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.http.okhttp.ResultListener;

public class BaseHttpTool {

    private final HttpCenter httpCenter;

    public BaseHttpTool(HttpCenter httpCenter) {
        this.httpCenter = httpCenter;
    }

    /** params: form name, value, name, value... */
    protected void post(String url, ResultListener listener, Object... params) {
        httpCenter.post(url, listener, params);
    }
}
