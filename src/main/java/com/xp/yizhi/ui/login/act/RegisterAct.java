/*
 * Registration screen. The user requests a register SMS code, can open the user protocol through
 * Protocol2Act, and submits mobile, code and password. Input is checked by
 * XPRegisterUtil.checkInput before httpRegister runs; on success the activity shows a toast, posts
 * REGISTER_SUCCESS with the mobile number and finishes. The XPRegisterUtil created in init owns
 * the code countdown and is closed in onDestroy.
 */
package com.xp.yizhi.ui.login.act;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xp.api.constant.MessageEvent;
import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.login.util.XPRegisterUtil;
import com.xp.yizhi.ui.usercenter.act.Protocol2Act;

/**
 * 注册：手机号、短信验证码和密码，成功后把手机号交给登录界面
 */
public class RegisterAct extends MyTitleBarActivity {

    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.edit_psw)
    EditText editPsw;
    @BindView(R.id.tv_request_code)
    TextView tvRequestCode;

    private XPRegisterUtil xpRegisterUtil;

    @Override
    protected int layoutResID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "注册");
    }

    @Override
    protected void init() {
        xpRegisterUtil = new XPRegisterUtil(this);
    }

    @OnClick({R.id.tv_request_code, R.id.tv_protocol, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_request_code:
                // Uses the register code type, 2, where FindPswAct asks for type 3.
                xpRegisterUtil.httpGetCode(editMobile, tvRequestCode, XPRegisterUtil.CODE_REGISTER);
                break;
            case R.id.tv_protocol:
                // 用户注册协议
                Protocol2Act.actionStart(this);
                break;
            case R.id.tv_submit:
                final String[] strEdit = xpRegisterUtil.checkInput(editMobile, editCode, editPsw);
                // checkInput has already shown the reason when it returns null, so returning here
                // is enough.
                if (strEdit == null)
                    return;
                // strEdit is final so the callback can still read the mobile number when the reply
                // arrives later.
                xpRegisterUtil.httpRegister(strEdit[0], strEdit[1], strEdit[2], new RequestDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        showToast("注册成功");
                        postEvent(MessageEvent.REGISTER_SUCCESS, strEdit[0]);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends any countdown a code request started, so it stops touching tvRequestCode after the
        // screen closes.
        xpRegisterUtil.closeAll();
        super.onDestroy();
    }

    public static void actionStart(Context context) {
        // No extras are passed, so the form starts empty.
        IntentUtil.intentToActivity(context, RegisterAct.class);
    }
}
