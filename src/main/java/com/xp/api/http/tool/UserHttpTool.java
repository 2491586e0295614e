/*
 * Wraps the login, registration, password, profile, blacklist, room mute, feedback and version
 * endpoints, mostly from UserCloudApi. httpRemoveBlack alone uses a CourseCloudApi URL. Each
 * method lays its arguments out as name/value pairs for BaseHttpTool.post. httpUpdateHead is the
 * only method whose pairs hold a File, which makes HttpCenter send multipart.
 */
package com.xp.api.http.tool;

import com.xp.api.http.HttpCenter;
import com.xp.api.http.api.CourseCloudApi;
import com.xp.api.http.api.UserCloudApi;
import com.xp.core.common.http.okhttp.ResultListener;

import java.io.File;

public class UserHttpTool extends BaseHttpTool {

    public UserHttpTool(HttpCenter httpCenter) {
        super(httpCenter);
    }

    public void httpLogin(String mobile, String password, ResultListener listener) {
        // The password goes into the form as the string given; no hashing is done here.
        post(UserCloudApi.APP_LOGIN, listener, "mobile", mobile, "password", password);
    }

    public void httpLoginForCode(String mobile, String code, ResultListener listener) {
        post(UserCloudApi.APP_LOGINFORCODE, listener, "mobile", mobile, "code", code);
    }

    /** type: 0 登录 1 修改密码 2 注册 3 找回密码 */
    public void httpSendCode(String mobile, int type, ResultListener listener) {
        post(UserCloudApi.APP_SENDCODE, listener, "mobile", mobile, "type", type);
    }

    public void httpRegister(String mobile, String code, String password, String inviteCode, ResultListener listener) {
        // A null inviteCode is dropped from the form, so registering without one sends only
        // mobile, code and password.
        post(UserCloudApi.APP_REGISTER, listener, "mobile", mobile, "code", code, "password", password, "inviteCode", inviteCode);
    }

    public void httpFindPsw(String mobile, String code, String password, ResultListener listener) {
        post(UserCloudApi.APP_FINDPSW, listener, "mobile", mobile, "code", code, "password", password);
    }

    public void httpResetPwd(String sessionId, String password, String confirmPassword, String code, ResultListener listener) {
        // Both password fields are sent as given; nothing here checks that they match.
        post(UserCloudApi.APP_RESETPWD, listener, "sessionId", sessionId, "password", password, "confirmPassword", confirmPassword, "code", code);
    }

    public void httpLogout(String sessionId, ResultListener listener) {
        post(UserCloudApi.APP_LOGOUT, listener, "sessionId", sessionId);
    }

    /** type: 0 微信 1 新浪 2 QQ */
    public void httpAuthorize(String unionId, String head, String nick, int type, ResultListener listener) {
        post(UserCloudApi.APP_AUTHORIZE, listener, "unionId", unionId, "head", head, "nick", nick, "type", type);
    }

    public void httpUserGetVisitorId(ResultListener listener) {
        // Takes no session and no pairs, so the body is an empty form.
        post(UserCloudApi.APP_GETVISITORID, listener);
    }

    public void httpGenusersig(String sessionId, int expire, int pass, ResultListener listener) {
        // expire and pass are ints, so both are always sent as their decimal text.
        post(UserCloudApi.APP_GENUSERSIG, listener, "sessionId", sessionId, "expire", expire, "pass", pass);
    }

    public void httpUserInfo(String sessionId, ResultListener listener) {
        post(UserCloudApi.APP_USERINFO, listener, "sessionId", sessionId);
    }

    /** sex: 0 女 1 男 2 保密 */
    public void httpUpdateUserInfo(String sessionId, String nick, String area, int sex, String introduce, ResultListener listener) {
        post(UserCloudApi.APP_USERUPDATE, listener, "sessionId", sessionId, "nick", nick, "area", area, "sex", sex, "introduce", introduce);
    }

    public void httpUpdateHead(String sessionId, File head, ResultListener listener) {
        // head is a File, so the whole request goes as multipart with the image as a binary part
        // under its file name. A null head is dropped, and the request then falls back to a plain
        // form.
        post(UserCloudApi.APP_UPDATEHEAD, listener, "sessionId", sessionId, "head", head);
    }

    public void httpUserIdNick(String userId, ResultListener listener) {
        // Looks the nick up by userId alone and sends no session.
        post(UserCloudApi.APP_USERIDNICK, listener, "userId", userId);
    }

    public void httpAppBanner(ResultListener listener) {
        post(UserCloudApi.APP_BANNER, listener);
    }

    public void httpBlackList(String sessionId, int pageNumber, int pageSize, ResultListener listener) {
        post(UserCloudApi.APP_PAGEBLACK, listener, "sessionId", sessionId, "pageNumber", pageNumber, "pageSize", pageSize);
    }

    public void httpBlackAddBlack(String sessionId, String toUserId, int recordId, int camera, String msg, ResultListener listener) {
        // toUserId is a string while recordId and camera are ints and are always sent; a null msg
        // is left out.
        post(UserCloudApi.APP_ADDBLACK, listener, "sessionId", sessionId, "toUserId", toUserId, "recordId", recordId, "camera", camera, "msg", msg);
    }

    public void httpRemoveBlack(String sessionId, String toUserId, ResultListener listener) {
        // Posts to CourseCloudApi.APP_REMOVEBLACK, while listing and adding use UserCloudApi URLs.
        post(CourseCloudApi.APP_REMOVEBLACK, listener, "sessionId", sessionId, "toUserId", toUserId);
    }

    /** time: 禁言秒数 */
    public void httpZbRoomForbidSendMsg(String sessionId, String groupId, String toUserId, int time, ResultListener listener) {
        // time is always sent; for example, 600 mutes the user for ten minutes, given the seconds
        // unit noted above.
        post(UserCloudApi.ZB_ROOM_FORBIDSENDMSG, listener, "sessionId", sessionId, "groupId", groupId, "toUserId", toUserId, "time", time);
    }

    public void httpFeedback(String sessionId, String content, String contact, ResultListener listener) {
        // A null contact is left out, so feedback can be sent without one.
        post(UserCloudApi.APP_FEEDBACK, listener, "sessionId", sessionId, "content", content, "contact", contact);
    }

    public void httpAppVersion(ResultListener listener) {
        // Sends no pairs; the version check needs no session.
        post(UserCloudApi.APP_VERSION, listener);
    }
}
