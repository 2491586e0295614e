/*
 * Holds the push client-ID binding URL. It calls BaseCloudApi statically instead of extending it.
 */
package com.xp.api.http.api;

public class GeTuiBindCIDCloudApi {

    public static String APP_GETUIBINDCID = BaseCloudApi.getHttpUrl("getui/bindCID");

}
