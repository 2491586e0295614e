/*
 * Holds the URLs for the bank card list, bank list and card add, edit and delete requests. Each
 * URL is built at class load under the API base.
 */
package com.xp.api.http.api;

public class BankcardCloudApi extends BaseCloudApi {

    public static String APP_BANKCARDPAGE = getHttpUrl("bankcard/page");//获取银行卡列表
    public static String APP_LISTBANK = getHttpUrl("bankcard/listBank");//获取银行列表
    public static String APP_BANKCARDADD = getHttpUrl("bankcard/add");//添加银行卡
    public static String APP_BANKCARDEDIT = getHttpUrl("bankcard/edit");//编辑银行卡
    public static String APP_BANKCARDDELETE = getHttpUrl("bankcard/delete");//删除银行卡
}
