/*
 * Drives a screen's login flows: restoring a saved session, phone plus password, phone plus
 * verification code, and third-party authorization through Umeng. Every path ends in a HttpCenter
 * user request. Its success handler stores the account in SharedAccount and the user in UserData,
 * then either opens the main screen or fires XPLoginUtilCallBack, then calls finish().
 * otherTypeLogin starts platform authorization, and umAuthListener turns the platform's result
 * into an httpAuthorize call. setXPLoginUtilCallBack must be called before any login that passes
 * isShowToLogin as true.
 */
package com.xp.yizhi.ui.login.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.api.util.LoginUtil;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.OtherLoginUtil;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class XPLoginUtil extends XPBaseUtil {

    /**
     * Platform codes sent as otherLoginType to httpAuthorize: WeChat 0, Sina 1, QQ 2.
     */
    private final int WE_CHAT = 0;
    private final int SINA = 1;
    private final int QQ = 2;

    /**
     * Read only on successful password or code logins made with isShowToLogin true.
     */
    private XPLoginUtilCallBack mCallBack;

    public XPLoginUtil(Context context) {
        super(context);
    }

    /**
     * LoginUtil.loginType picks one of three callbacks from the saved login state. With no saved
     * login, the known phone is filled in. A saved password replays httpLogin with isShowToLogin
     * false, so success opens the main screen. A saved third-party login replays httpAuthorize.
     */
    public void autoLogin(final EditText editMobile) {
        LoginUtil.loginType(getContext(), new LoginUtil.LoginTypeCallBack() {
            @Override
            public void noLogin(String strPhone) {
                if (!(TextUtils.isEmpty(strPhone))) {
                    editMobile.setText(strPhone);
                    // Puts the cursor after the filled text; an 11-character phone places it at
                    // index 11.
                    editMobile.setSelection(strPhone.length());
                }
            }

            @Override
            public void accountLogin(String strPhone, String strPsw) {
                httpLogin(strPhone, strPsw, false);
            }

            @Override
            public void otherTypeLogin(String unionId, String head, String nick, int otherLoginType) {
                httpAuthorize(unionId, head, nick, otherLoginType);
            }
        });
    }

    /**
     * Unlike the phone logins, success always goes to the main screen and never uses mCallBack.
     */
    private void httpAuthorize(final String unionId, final String head, final String nick, final int otherLoginType) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpAuthorize(unionId, head, nick, otherLoginType, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                SharedAccount.getInstance(context).saveOtherLogin(unionId, otherLoginType, head, nick);
                // The response's "data" object is turned back into JSON and parsed into UserData;
                // this path does not also store it with saveUserInfo.
                UserData.getInstance().save(GsonUtil.gsonToBean(obj.optJSONObject("data").toString(), UserData.class));
                DataConsts.turnToMain(context);
                finish();
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                // Failures get the listener's default handling only; nothing is saved.
                super.fail(id, call, e, data);
            }
        });
    }

    private void httpLogin(final String strPhone, final String strPsw, final boolean isShowToLogin) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLogin(strPhone, strPsw, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // Credentials are stored only after the server accepts them.
                SharedAccount.getInstance(context).savePasswordLogin(strPhone, strPsw);

                String userInfo = obj.optJSONObject("data").toString();
                UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));
                SharedAccount.getInstance(context).saveUserInfo(userInfo);
                // false opens the main screen; true calls mCallBack.postEvents(). finish() runs in
                // both cases.
                if (!isShowToLogin) {
                    DataConsts.turnToMain(context);
                } else
                    mCallBack.postEvents();
                finish();
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                super.fail(id, call, e, data);
            }
        });
    }

    private void httpLoginForCode(final String strPhone, final String strCode, final boolean isShowToLogin) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpLoginForCode(strPhone, strCode, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                // Code login stores the phone with an empty password, since no password was
                // entered.
                SharedAccount.getInstance(context).savePasswordLogin(strPhone, "");
                String userInfo = obj.optJSONObject("data").toString();
                UserData.getInstance().save(GsonUtil.gsonToBean(userInfo, UserData.class));

                SharedAccount.getInstance(context).saveUserInfo(userInfo);
                if (!isShowToLogin) {
                    DataConsts.turnToMain(context);
                } else
                    mCallBack.postEvents();
                finish();
            }

            @Override
            public void fail(int id, Call call, Exception e, Object[] data) {
                super.fail(id, call, e, data);
            }
        });
    }

    /**
     * Casts the context to Activity, so this class must be built with an Activity or the cast
     * throws ClassCastException.
     */
    public void otherTypeLogin(SHARE_MEDIA media) {
        OtherLoginUtil.login((Activity) getContext(), media, umAuthListener);
    }

    public void checkLogin(EditText editMobile, EditText editPsw, boolean isShowToLogin) {
        // Returns null when it rejects the inputs, and the method then stops without a request.
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editPsw);
        if (strEdit == null)
            return;
        // Length is checked on the raw field text, while the request sends strEdit[1].
        String strPsw = editPsw.getText().toString();
        // The length check runs before the phone check, so a short password shows its toast even
        // when the phone is also invalid.
        if (strPsw.length() < DataConsts.PSW_MIN_LENGTH)
            showToast("密码位数不能少于6位");
        else if (!StringUtil.isMobile(strEdit[0]))
            showToast("请检查输入的手机号");
        else
            httpLogin(strEdit[0], strEdit[1], isShowToLogin);
    }

    public void checkLoginForCode(EditText editMobile, EditText editCode, boolean isShowToLogin) {
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editCode);
        if (strEdit == null)
            return;
        String strCode = editCode.getText().toString();
        // Codes shorter than 4 characters are rejected before the phone check; "123" shows a toast
        // and sends nothing.
        if (strCode.length() < 4)
            showToast("验证码位数不能少于4位");
        else if (!StringUtil.isMobile(strEdit[0]))
            showToast("请检查输入的手机号");
        else
            httpLoginForCode(strEdit[0], strEdit[1], isShowToLogin);
    }

    /**
     * Passes the whole response object to callBack.onSuccess. On failure only the listener's
     * default handling runs, and callBack is not called.
     */
    public void initUserGetVisitorId(final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpUserGetVisitorId(new LoadingErrorResultListener(getContext()){
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                callBack.onSuccess(obj);
            }
        });
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Each platform reads its own keys: QQ uses "openid", WeChat and Sina use "uid", and
            // Sina takes its avatar from "avatar_large". An empty uid shows a toast instead of
            // sending a request.
            String uid = "";
            String name = "";
            String iconUrl = "";
            // The three checks are separate ifs; a platform other than QQ, WeChat or Sina matches
            // none of them, so nothing happens.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                uid = data.get("openid");
                iconUrl = data.get("profile_image_url");
                name = data.get("screen_name");
                if (TextUtils.isEmpty(uid)) {
                    showToast("授权失败，请稍后再试");
                } else
                    httpAuthorize(uid, iconUrl, name, QQ);
            }
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                uid = data.get("uid");
                iconUrl = data.get("profile_image_url");
                name = data.get("screen_name");
                if (TextUtils.isEmpty(uid)) {
                    showToast("授权失败，请稍后再试");
                } else
                    httpAuthorize(uid, iconUrl, name, WE_CHAT);
            }
            if (platform.equals(SHARE_MEDIA.SINA)) {
                uid = data.get("uid");
                iconUrl = data.get("avatar_large");
                name = data.get("screen_name");
                if (TextUtils.isEmpty(uid)) {
                    showToast("授权失败，请稍后再试");
                } else
                    httpAuthorize(uid, iconUrl, name, SINA);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            // Authorization errors only show a toast; no request is made.
            showToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling also only shows a toast.
            showToast("取消授权");
        }
    };

    /**
     * Must be set before any login with isShowToLogin true, because the success handlers call
     * mCallBack directly.
     */
    public void setXPLoginUtilCallBack(XPLoginUtilCallBack callBack) {
        mCallBack = callBack;
    }

    public interface XPLoginUtilCallBack {
        /**
         * Called after a successful password or code login made with isShowToLogin true, in place
         * of opening the main screen.
         */
        void postEvents();
    }
}
