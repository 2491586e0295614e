/*
 * Keeps the account state in a preferences store named "account". It records which login type is
 * active (0 none, 1 mobile and password, 2 third party), the values for that type, a login time,
 * user info and an isFirst flag. One cached instance wraps the store. Save methods write keys, and
 * getters read them back with defaults. LoginUtil reads the login type and checks the matching
 * values to pick a path.
 */
package com.xp.api.util;

import android.content.Context;

import com.xp.core.common.tools.utils.SharedPreferencesTool;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class SharedAccount {

    //登录方式 0未登录、1用户名密码登录、2第三方登录
    public static final int NO_LOGIN = 0;
    public static final int PASSWORD_LOGIN = 1;
    public static final int OTHER_TYPE_LOGIN = 2;

    private final String LOGIN_TYPE = "loginType";
    private final String MOBILE = "mobile";
    private final String PASSWORD = "password";
    private final String UNION_ID = "unionId";
    private final String IS_FIRST = "isFirst";

    private final String OTHER_HEAD_FILE_PATH = "headPath";
    private final String OTHER_NICK = "nick";
    private final String OTHER_LOGIN_TYPE = "otherLoginType";

    private final String LOGIN_TIME = "loginTime";
    private final String USER_INFO = "userInfo";

    /**
     * These three fields are static so getInstance can tell when the cached objects must be
     * rebuilt.
     */
    private static SharedPreferencesTool share;
    private static SharedAccount instance = null;
    /**
     * The reference is weak so the cached instance does not keep the given Context alive. Once
     * that context is collected, the next getInstance call builds a new instance from its own
     * context.
     */
    private static WeakReference<Context> wr;

    private SharedAccount(Context context) {
        wr = new WeakReference<Context>(context);
        share = new SharedPreferencesTool(wr.get(), "account");
    }

    public static SharedAccount getInstance(Context context) {
        // Rebuilds when there is no instance yet or when the remembered context has been
        // collected, so the store is created from a context that is still reachable.
        if (instance == null || wr.get() == null || share == null) {
            instance = new SharedAccount(context);
        }
        return instance;
    }

    /**
     * Only the type is reset. Mobile, password and third-party values stay stored, so getMobile
     * still returns the last mobile afterwards.
     */
    public void saveNoLogin() {
        share.setParam(LOGIN_TYPE, NO_LOGIN);
    }

    public void savePasswordLogin(String mobile, String psw) {
        share.setParam(LOGIN_TYPE, PASSWORD_LOGIN);
        share.setParam(MOBILE, mobile);
        share.setParam(PASSWORD, psw);
        // The time is stored as epoch milliseconds in a long. getLoginTime returns it as a decimal
        // string.
        share.setParam(LOGIN_TIME, Calendar.getInstance().getTimeInMillis());
    }

    public void alterMobile(String mobile) {
        share.setParam(MOBILE, mobile);
    }

    public void saveUserInfo(String userInfo) {
        share.setParam(USER_INFO, userInfo);
    }

    /**
     * After this, a PASSWORD_LOGIN state reads an empty password, so LoginUtil reports noLogin and
     * resets the type.
     */
    public void clearPsw() {
        share.clear(PASSWORD);
    }

    public void saveOtherLogin(String unionId, int otherLoginType, String strHead, String strNick) {
        share.setParam(LOGIN_TYPE, OTHER_TYPE_LOGIN);
        share.setParam(UNION_ID, unionId);
        share.setParam(OTHER_LOGIN_TYPE, otherLoginType);
        share.setParam(OTHER_HEAD_FILE_PATH, strHead);
        share.setParam(OTHER_NICK, strNick);
        share.setParam(LOGIN_TIME, Calendar.getInstance().getTimeInMillis());
    }

    public void saveHeadPath(String headPath) {
        share.setParam(OTHER_HEAD_FILE_PATH, headPath);
    }

    public void save(boolean isFirst) {
        share.setParam(IS_FIRST, isFirst);
    }

    /**
     * Clears every key except IS_FIRST, so isFirst keeps its value. Afterwards getLoginType reads
     * the default 0, which is NO_LOGIN.
     */
    public void delete() {
        share.clear(LOGIN_TYPE);
        share.clear(MOBILE);
        share.clear(PASSWORD);

        share.clear(UNION_ID);
        share.clear(OTHER_HEAD_FILE_PATH);
        share.clear(OTHER_NICK);
        share.clear(OTHER_LOGIN_TYPE);

        share.clear(LOGIN_TIME);
        share.clear(USER_INFO);
    }

    public int getLoginType() {
        // Each getter's cast relies on the stored value having the same type as its default. Here
        // the default 0 equals NO_LOGIN.
        return (int) share.getParam(LOGIN_TYPE, 0);
    }

    public String getMobile() {
        return (String) share.getParam(MOBILE, "");
    }

    public String getPassword() {
        return (String) share.getParam(PASSWORD, "");
    }

    public String getUnionId() {
        return (String) share.getParam(UNION_ID, "");
    }

    public boolean isFirst() {
        return (boolean) share.getParam(IS_FIRST, true);
    }

    public String getOtherHeadFilePath() {
        return (String) share.getParam(OTHER_HEAD_FILE_PATH, "");
    }

    public String getOtherNick() {
        return (String) share.getParam(OTHER_NICK, "");
    }

    public int getOtherLoginType() {
        return (int) share.getParam(OTHER_LOGIN_TYPE, 0);
    }

    public String getLoginTime() {
        // Defaults to 0L, so an account that never logged in yields "0" rather than an empty
        // string.
        return String.valueOf(share.getParam(LOGIN_TIME, 0L));
    }

    public String getUserInfo() {
        return (String) share.getParam(USER_INFO, "");
    }

}
