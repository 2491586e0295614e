package com.xp.yizhi.constant.change;

import android.Manifest;
import android.content.Context;

import com.xp.api.util.IntentUtil;
import com.xp.yizhi.ui.login.act.LoginAct;
import com.xp.yizhi.ui.main.act.Main2Act;

/**
 * Compile-time switches and keys used at startup and login. CHECK_VERSION_DELAY_TIME is 3*60*1000
 * = 180000, which is three minutes if read as milliseconds. LOGIN_ALL_PERMISSION lists the
 * permissions requested together, and adding one here adds it to that request.
 */
public class DataConsts {

    /** 有新版本时是否自动检测更新 {@code AUTO_CHECK_VERSION} */
    public static final boolean AUTO_CHECK_VERSION = true;

    /**广告和引导页
     * 是否显示引导页*/
    public static final boolean LOGIN_SHOW_GUIDE_VIEW = false;
    /** 是否显示启动页*/
    public static final boolean LOGIN_SHOW_START_VIEW = true;
    /** 是否显示广告页*/
    public static final boolean LOGIN_SHOW_ADVERTISING_VIEW = false;

    /** 检测版本时弹出更新提示框的延迟时间 {@link #CHECK_VERSION_DELAY_TIME} */
    public static final int CHECK_VERSION_DELAY_TIME = 3*60*1000;

    /**【请求】
     * 需要动态获取的权限 {@code LOGIN_ALL_PERMISSION} */
    public static final  String[] LOGIN_ALL_PERMISSION =new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO};


    /**
     * 跳转到主页
     */
    public static final void turnToMain(Context context) {
        // The home screen is Main2Act. Change it here so every caller of turnToMain follows.
        IntentUtil.intentToActivity(context, Main2Act.class);
    }

    /** 首次启动时跳转到登录页 {@code LOGIN_CLASS} */
    public static final Class LOGIN_CLASS = LoginAct.class;

    /** 每次进入应用都自动登录 {@code AUTO_LOGIN} */
    public static final boolean AUTO_LOGIN=false;

    /** 密码最少位数  {@code PSW_MIN_LENGTH} */
    public static final int PSW_MIN_LENGTH=6;

    /** 有重要资料保存手机，所以判断是否缓存数据 {@code SAVE_USER_INFO} */
    public static final boolean SAVE_USER_INFO=true;

    /** QQ登录 APP_ID {@code QQ_APP_ID} */
    public static final String QQ_APP_ID="YOUR_QQ_APP_ID";

    /** QQ登录 APP_SECRET {@code QQ_APP_SECRET} */
    public static final String QQ_APP_SECRET="YOUR_QQ_APP_SECRET";

    /** 微信登录 APP_ID {@code WECHAT_APP_ID} */
    public static final String WECHAT_APP_ID="YOUR_WECHAT_APP_ID";

    /** 微信登录 APP_SECRET {@code WECHAT_APP_SECRET} */
    public static final String WECHAT_APP_SECRET="YOUR_WECHAT_APP_SECRET";

    /** 新浪登录 APP_ID  {@code SINA_APP_ID}*/
    public static final String SINA_APP_ID="YOUR_SINA_APP_ID";

    /** 新浪登录 APP_SECRET {@code SINA_APP_SECRET} */
    public static final String SINA_APP_SECRET="YOUR_SINA_APP_SECRET";

    /** 新浪登录 回调url {@code SINA_REDIRECT_URL} */
    public static final String SINA_REDIRECT_URL="http://sns.whalecloud.com";
}
