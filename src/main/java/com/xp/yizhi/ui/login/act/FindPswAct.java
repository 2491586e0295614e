/*
 * Password reset screen. It takes a mobile number from the starting Bundle, lets the user request
 * a find-password SMS code, and on submit checks mobile, code and password through XPRegisterUtil
 * before sending the reset. On success it shows a toast, posts FIND_PSW_SUCCESS with the mobile
 * number and finishes. The XPRegisterUtil made in init owns the resend countdown and is closed in
 * onDestroy.
 */
package com.xp.yizhi.ui.login.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.login.util.XPRegisterUtil;

/**
 * 找回密码：短信验证码验证手机号后设置新密码，成功后把手机号交给登录界面
 */
public class FindPswAct extends MyTitleBarActivity {

    /**
     * Qualified with the class name so this extra does not clash with other keys in the same
     * Bundle.
     */
    private static final String KEY_MOBILE = "com.xp.yizhi.ui.login.act.FindPswAct.mobile";

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.tv_request_code)
    TextView tvRequestCode;

    private String mobile;
    private XPRegisterUtil xpRegisterUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_find_psw;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "找回密码");
    }

    @Override
    protected void InitData(Bundle bundle) {
        // Falls back to an empty string when the extra is missing, so init always has a value to
        // set.
        mobile = bundle.getString(KEY_MOBILE, "");
    }

    @Override
    protected void init() {
        xpRegisterUtil = new XPRegisterUtil(this);
        EditUtil.setText(editMobile, mobile);
    }

    @OnClick({R.id.tv_request_code, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_request_code:
                // Asks for a find-password code, type 3; the countdown starts only after the
                // server accepts the request.
                xpRegisterUtil.httpGetCode(editMobile, tvRequestCode, XPRegisterUtil.CODE_FIND_PSW);
                break;
            case R.id.tv_submit:
                // Gives mobile, code and password in that order, or null once a tip has been shown
                // for a missing or invalid field.
                final String[] strEdit = xpRegisterUtil.checkInput(editMobile, editCode, editPsw);
                if (strEdit == null)
                    return;
                xpRegisterUtil.httpFindPsw(strEdit[0], strEdit[1], strEdit[2], new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        showToast("密码已重置");
                        // The event carries strEdit[0], the mobile number the password was reset
                        // for.
                        postEvent(MessageEvent.FIND_PSW_SUCCESS, strEdit[0]);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates tvRequestCode after the screen is destroyed.
        xpRegisterUtil.closeAll();
        super.onDestroy();
    }

    /**
     * Starts this screen with a number to place in the mobile field.
     */
    public static void actionStart(Context context, String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MOBILE, mobile);
        IntentUtil.intentToActivity(context, FindPswAct.class, bundle);
    }
}
