/*
 * Holds the URLs for wallet, withdrawal, withdrawal history, earnings history, recharge and
 * invitation-count requests. Each URL is resolved once at class load through
 * BaseCloudApi.getHttpUrl. The fields are non-final, so any code can reassign them.
 */
package com.xp.api.http.api;

public class AccountCloudApi extends BaseCloudApi {

    public static String APP_WALLET = getHttpUrl("account/wallet");//获取钱包详情
    public static String APP_ACCOUNTEXTRACT = getHttpUrl("account/extract");//提现
    public static String APP_PAGEEXTRACT = getHttpUrl("account/pageExtract");//获取提现记录
    public static String APP_PAGERECORD = getHttpUrl("account/pageRecord");//获取金额获得记录
    public static String APP_RECHARGELIST= getHttpUrl("recharge/list");//充值列表
    public static String APP_RECHARGEPAYWAY = getHttpUrl("recharge/payWay");//支付方式
    public static String APP_INVITENUMER = getHttpUrl("distribution/inviteNumer");//邀请数量
    public static String APP_PageRecharge = getHttpUrl("recharge/pageRecharge");//充值记录
}
