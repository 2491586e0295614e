/*
 * Holds the URLs for account, sign-in, profile, banner, blacklist, feedback and version calls.
 * Each URL is built once, at class load, by getHttpUrl from a relative path, and UserHttpTool
 * passes them to post.
 */
package com.xp.api.http.api;

/**
 * Account, sign-in and user endpoints.
 */
public class UserCloudApi extends BaseCloudApi {
    public static String APP_LOGIN = getHttpUrl("user/login");//密码登录
    public static String APP_LOGINFORCODE = getHttpUrl("user/loginForCode");//验证码登录
    public static String APP_SENDCODE = getHttpUrl("user/sendCode");//发送验证码 type:0登录 1修改密码 2注册 3找回密码
    public static String APP_REGISTER = getHttpUrl("user/register");//注册
    public static String APP_FINDPSW = getHttpUrl("user/findPsw");//找回密码
    public static String APP_RESETPWD = getHttpUrl("user/resetPwd");//修改密码
    public static String APP_LOGOUT = getHttpUrl("user/logout");//退出登录
    public static String APP_AUTHORIZE = getHttpUrl("user/authorize");//第三方登录
    public static String APP_GETVISITORID = getHttpUrl("user/getVisitorId");//获取游客id
    public static String APP_GENUSERSIG = getHttpUrl("user/genUserSig");//获取IM签名
    public static String APP_USERINFO = getHttpUrl("user/info");//用户信息
    public static String APP_USERUPDATE = getHttpUrl("user/update");//修改用户信息
    public static String APP_UPDATEHEAD = getHttpUrl("user/updateHead");//修改头像
    public static String APP_USERIDNICK = getHttpUrl("user/getNick");//获取用户昵称
    public static String APP_BANNER = getHttpUrl("banner/list");//首页轮播图
    /**
     * Listing and adding blacklist entries use these two URLs, but UserHttpTool.httpRemoveBlack
     * posts to CourseCloudApi.APP_REMOVEBLACK instead.
     */
    public static String APP_PAGEBLACK = getHttpUrl("black/pageBlack");//黑名单列表
    public static String APP_ADDBLACK = getHttpUrl("black/addBlack");//拉入黑名单
    /**
     * The room mute URL lives here although its path is under zb/room;
     * UserHttpTool.httpZbRoomForbidSendMsg is its caller.
     */
    public static String ZB_ROOM_FORBIDSENDMSG = getHttpUrl("zb/room/forbidSendMsg");//禁言
    public static String APP_FEEDBACK = getHttpUrl("feedback/save");//意见反馈
    public static String APP_VERSION = getHttpUrl("version/get");//版本检查
}
