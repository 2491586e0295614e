/*
 * Holds the URLs for adding, cancelling, checking and listing favorites. Each is resolved under
 * the API base at class load.
 */
package com.xp.api.http.api;

public class CollectCloudApi extends BaseCloudApi {

    public static String APP_ADD = getHttpUrl("collect/add");//添加
    public static String APP_CANCEL = getHttpUrl("collect/cancel");//删除
    public static String APP_YESORNO = getHttpUrl("collect/yesOrNo");//是否收藏
    public static String APP_PAGEMYMASTER = getHttpUrl("collect/pageMyMaster");//列表
}
