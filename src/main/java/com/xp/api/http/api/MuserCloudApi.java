/*
 * Holds the URLs for teacher recommendation, gold-tutor paging, tutor home page, teacher lookup
 * and master listing. Each is resolved under the API base at class load.
 */
package com.xp.api.http.api;

public class MuserCloudApi  extends BaseCloudApi {

    public static String APP_RECOMMENTTEACHER = getHttpUrl("Muser/getRecommentTeacher");//首页推荐老师
    public static String APP_PAGEGOLDMASTER = getHttpUrl("Muser/pageGoldMaster");//金牌导师
    public static String APP_GETMASTER = getHttpUrl("Muser/getMaster");//导师主页
    public static String APP_GET = getHttpUrl("Muser/get");//获取老师
    public static String APP_PAGEMASTER = getHttpUrl("Muser/pageMaster");//大师列表
}
