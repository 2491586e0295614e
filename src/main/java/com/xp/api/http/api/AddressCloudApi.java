/*
 * Holds the URLs for region lookup and for the address list, add, edit, delete, clear and
 * default-address requests. Each URL is built once at class load by prefixing its relative path
 * with the API base.
 */
package com.xp.api.http.api;

public class AddressCloudApi extends BaseCloudApi {

    public static String REGION = getHttpUrl("region/list");//获取省市区
    public static String APP_ADDRESSPAGE = getHttpUrl("address/page");//获取地址列表
    public static String APP_ADDRESSADD = getHttpUrl("address/add");//添加地址
    public static String APP_ADDRESSEDIT = getHttpUrl("address/edit");//编辑地址
    public static String APP_ADDRESSDELETE = getHttpUrl("address/delete");//删除地址
    public static String APP_ADDRESSDELETEALL = getHttpUrl("address/deleteAll");//清空地址
    public static String APP_ADDRESSGETCHOICE = getHttpUrl("address/getChoice");//获取默认地址
}
