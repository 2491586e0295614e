/*
 * Login screen offering password or verification-code login, third-party login via SHARE_MEDIA
 * platforms, and a guest path. The checks are delegated to XPLoginUtil and code requests to
 * XPRegisterUtil. Two booleans drive the form: needCode picks which check the login button runs,
 * and loginType picks which rows are shown; the two toggle buttons keep them in step. The
 * fromShowToLogin flag changes both the login checks and the guest path. While alive, the activity
 * listens on EventBus so that registration and password recovery can refill the mobile field.
 */
package com.xp.yizhi.ui.login.act;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xp.api.bean.VisitorData;
import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.core.common.widget.edittext.MyClearEditText;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.login.util.XPLoginUtil;
import com.xp.yizhi.ui.login.util.XPRegisterUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */

public class LoginAct extends MyTitleBarActivity {

    /**
     * loginType holds one of these two values: ACCOUNT_LOGIN shows the password row, and
     * ACCOUNT_CODE shows the code row.
     */
    public static final boolean ACCOUNT_LOGIN = true;
    public static final boolean ACCOUNT_CODE = false;

    /**
     * Bundle key for fromShowToLogin, written by actionStart(Context, boolean) and read in
     * InitData.
     */
    private static final String KEY_FROM_SHOW_TO_LOGIN = "com.xp.yizhi.ui.login.act.LoginAct.fromShowToLogin";

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.edit_code)
    MyClearEditText editCode;
    @BindView(R.id.tv_request_code)
    TextView tvRequestCode;
    @BindView(R.id.ll_psw)
    LinearLayout llPsw;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.tv_select_login)
    TextView tvSelectLogin;
    @BindView(R.id.tv_select_login_other)
    TextView tvSelectLoginOther;

    // 是否使用验证码 默认不用
    private boolean needCode = false;
    // 是否使用密码登录 默认是
    private boolean loginType = ACCOUNT_LOGIN;

    private XPLoginUtil xpLoginUtil;
    private XPRegisterUtil xpRegisterUtil;

    // 显示->登录
    private boolean fromShowToLogin;

    @Override
    protected int layoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTitle() {
        hideTitleBar();
    }

    @Override
    protected void InitData(Bundle savedInstanceState) {
        // Reads the flag with false as the default when the key is absent. The bundle itself is
        // dereferenced without a check, so it must be non-null.
        fromShowToLogin = savedInstanceState.getBoolean(KEY_FROM_SHOW_TO_LOGIN, false);
    }

    @Override
    protected void init() {
        xpLoginUtil = new XPLoginUtil(this);
        // XPLoginUtil posts CHECK_LOGIN through this activity's postEvent, the same event the
        // guest path sends when fromShowToLogin is set.
        xpLoginUtil.setXPLoginUtilCallBack(new XPLoginUtil.XPLoginUtilCallBack() {
            @Override
            public void postEvents() {
                // 发送事件
                postEvent(MessageEvent.CHECK_LOGIN, "检查登录");
            }
        });
        // Both utils must exist before autoLogin and selectLoginType run below. The form starts in
        // the password layout because loginType begins as ACCOUNT_LOGIN.
        xpRegisterUtil = new XPRegisterUtil(this);
        // 自动登录
        autoLogin();
        // 选择登录类型
        selectLoginType();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        xpLoginUtil.autoLogin(editMobile);
    }

    @OnClick({R.id.tv_request_code, R.id.btn_login, R.id.tv_select_login, R.id.tv_select_login_other
            , R.id.tv_register, R.id.tv_find_psw
            , R.id.img_qq, R.id.img_we_chat, R.id.img_wei_bo
            , R.id.tv_skip_login
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_request_code:
                xpRegisterUtil.httpGetCodeLogin(editMobile, tvRequestCode);
                break;
            // The check is chosen by needCode, not loginType: true runs checkLoginForCode with
            // editCode, and false runs checkLogin with editPsw.
            case R.id.btn_login:
                // 登录
                if (needCode) {
                    checkLoginForCode();
                } else {
                    checkLogin();
                }
                break;
            case R.id.tv_select_login:
                // 使用验证码登录
                needCode = true;
                // loginType is flipped rather than set. It stays in step with needCode because
                // only the visible toggle can be tapped: from the start state (loginType true,
                // needCode false) this tap gives false and true and shows the code row.
                loginType = !loginType;
                selectLoginType();
                break;
            case R.id.tv_select_login_other:
                // 使用密码登录
                needCode = false;
                // This reverse toggle is visible only in code mode, so tapping it restores
                // loginType true and needCode false.
                loginType = !loginType;
                selectLoginType();
                break;
            case R.id.tv_register:
                // 立即注册
                RegisterAct.actionStart(this);
                break;
            case R.id.tv_find_psw:
                // 找回密码
                if (editMobile != null) {
                    // The typed mobile text is handed to FindPswAct as it is, even when empty.
                    FindPswAct.actionStart(this, editMobile.getText().toString());
                }
                break;
            case R.id.img_qq:
                // qq登录
                xpLoginUtil.otherTypeLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.img_we_chat:
                // 微信登录
                xpLoginUtil.otherTypeLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.img_wei_bo:
                // 微博登录
                xpLoginUtil.otherTypeLogin(SHARE_MEDIA.SINA);
                break;
            // When fromShowToLogin is set, the guest path only posts CHECK_LOGIN and closes,
            // leaving visitor data untouched. Otherwise it clears the visitor data and fetches a
            // new visitor id.
            case R.id.tv_skip_login:
                // 游客登录
                if (fromShowToLogin) {
                    // 从显示界面来的 销毁
                    postEvent(MessageEvent.CHECK_LOGIN, "检查登录");
                    finish();
                    return;
                }
                // 清空访客数据
                VisitorData.getInstance().clear();
                // 获取访客id
                xpLoginUtil.initUserGetVisitorId(new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The response is cast to JSONObject, and its data field must be a JSON
                        // string of VisitorData. Only onSuccess is handled here, so on any other
                        // outcome the screen stays open with visitor data already cleared.
                        JSONObject response = (JSONObject) object;
                        VisitorData.getInstance().save(GsonUtil.<VisitorData>gsonToBean(
                                response.optString("data"), VisitorData.class));
                        // 进行跳转
                        DataConsts.turnToMain(getActivity());
                        // Finishing after the jump removes the login screen from the back stack,
                        // so back navigation from main does not return here.
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * 选择登录方式
     */
    private void selectLoginType() {
        // The password mode shows the password row and tv_select_login, and the code mode shows
        // the code row and tv_select_login_other. Having one toggle visible at a time is what
        // keeps needCode and loginType consistent.
        if (loginType == ACCOUNT_LOGIN) {
            // 手机号和密码登录
            llPsw.setVisibility(View.VISIBLE);
            llCode.setVisibility(View.GONE);
            tvSelectLogin.setVisibility(View.VISIBLE);
            tvSelectLoginOther.setVisibility(View.GONE);
        } else {
            // 手机号和验证码登录
            llPsw.setVisibility(View.GONE);
            llCode.setVisibility(View.VISIBLE);
            tvSelectLogin.setVisibility(View.GONE);
            tvSelectLoginOther.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查登录
     */
    private void checkLogin() {
        // The raw views and fromShowToLogin go to XPLoginUtil, which reads and validates them
        // itself.
        xpLoginUtil.checkLogin(editMobile, editPsw, fromShowToLogin);
    }

    /**
     * 检查使用验证码登录
     */
    private void checkLoginForCode() {
        xpLoginUtil.checkLoginForCode(editMobile, editCode, fromShowToLogin);
    }

    /**
     * 启动此界面
     *
     * @param context
     */
    public static void actionStart(Context context) {
        // Passes no bundle, unlike the overload below that carries fromShowToLogin.
        IntentUtil.intentToActivity(context, LoginAct.class);
    }

    /**
     * 启动此界面
     */
    public static void actionStart(Context context, boolean fromShowToLogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM_SHOW_TO_LOGIN, fromShowToLogin);
        IntentUtil.intentToActivity(context, LoginAct.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy. Without it, onUpdateUserInfo
        // never receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back sends the app to the desktop instead of finishing this activity.
        IntentUtil.intentToDesktop(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(MessageEvent event) {
        if (event.getId() == MessageEvent.REGISTER_SUCCESS) {
            // The first message element must be a String. A non-String value or an empty array
            // throws here.
            String mobile = (String) event.getMessage()[0];
            EditUtil.setText(editMobile, mobile);
            editPsw.setText("");
        }
        // Password recovery refills the mobile field and clears the password exactly as
        // registration does.
        if (event.getId() == MessageEvent.FIND_PSW_SUCCESS) {
            String mobile = (String) event.getMessage()[0];
            EditUtil.setText(editMobile, mobile);
            editPsw.setText("");
        }
    }

}
