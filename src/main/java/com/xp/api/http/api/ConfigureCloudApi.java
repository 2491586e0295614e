/*
 * Holds the URLs for reading configuration entries and the share request. Most entries target the
 * configure/get endpoint with a fixed name query parameter already appended.
 * APP_CONFIGUREDUSERSHARE is the exception and points to user/share.
 */
package com.xp.api.http.api;

public class ConfigureCloudApi extends BaseCloudApi {

    public static String HYY = getHttpUrl("configure/get?name=bootPage");//获取欢迎页以及开机广告
    public static String ZCXY = getHttpUrl("configure/get?name=zcxy");//注册协议
    /**
     * Has no name parameter, so the caller must append one to pick the entry.
     */
    public static String CONFIGURE_GET = getHttpUrl("configure/get");//获取配置
    public static String APP_CONFIGUREREWARDONE = getHttpUrl("configure/get?name=rewardOne");//邀请注册赠送数量
    public static String APP_CONFIGUREREWARDTWO = getHttpUrl("configure/get?name=rewardTwo");//邀请消费赠送数量
    public static String APP_CONFIGUREREWARDTHREE = getHttpUrl("configure/get?name=rewardThree");//佣金百分数
    public static String APP_CONFIGUREDISTRIBUTIONRULE = getHttpUrl("configure/get?name=distributionRule");//奖励规则
    public static String PROTOCOL3 = getHttpUrl("configure/get?name=protocol3");//商品服务条款
    public static String APP_CONFIGUREDUSERSHARE = getHttpUrl("user/share");//请求分享
    public static String REWARD_CONFIG = getHttpUrl("configure/get?name=rewardConfig");//配置信息

}
