/*
 * Turns relative paths into absolute server URLs. The endpoint holder classes call these helpers
 * in their static field initializers.
 */
package com.xp.api.http.api;

public class BaseCloudApi {
    public static String IP = "api.service.example";
    private static String SERVLET_URL = System.getProperty("yizhi.server", "https://" + IP + "/yizhi");
    private static String SERVLET_URL_API = SERVLET_URL + "/api/";

    public static String getFileUrl(String url) {
        // Joins with no separator, so the path needs a leading slash. For example, "/apim/x"
        // becomes base + "/apim/x".
        return SERVLET_URL + url;
    }

    public static String getHttpUrl(String url) {
        // For example, "a/b" becomes base + "/api/a/b".
        return SERVLET_URL_API + url;
    }
}
