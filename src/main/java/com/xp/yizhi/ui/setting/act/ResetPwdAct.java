/*
 * Resets the logged-in user's password using a code sent to the mobile number shown on screen. The
 * user first requests a code. The new password, its confirmation and the code are then checked
 * locally and sent. On success a dialog appears, and a delayed message on handler hides it one
 * second later and logs out through XPSettingUtil. onDestroy removes any pending message so the
 * logout cannot fire after the screen is gone.
 */
package com.xp.yizhi.ui.setting.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xp.api.bean.UserData;
import com.xp.api.util.IntentUtil;
import com.xp.yizhi.R;
import com.xp.yizhi.base.MyTitleBarActivity;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.ui.setting.util.XPResetPwdUtil;
import com.xp.yizhi.ui.setting.util.XPSettingUtil;
import com.xp.yizhi.utils.xp.XPResetPwdDialog;

public class ResetPwdAct extends MyTitleBarActivity {
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_confirm_pwd)
    EditText edConfirmPwd;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    private XPResetPwdUtil xpResetPwdUtil;
    private XPSettingUtil xpSettingUtil;
    private XPResetPwdDialog xpResetPwdDialog;

    @Override
    protected int layoutResID() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initTitle() {
        setTitle(true, "重置密码");
    }

    @Override
    protected void init() {
        xpResetPwdUtil = new XPResetPwdUtil(getActivity());
        xpSettingUtil = new XPSettingUtil(getActivity());
        xpResetPwdDialog  = new XPResetPwdDialog(getActivity());
        // The phone label is filled from UserData and is the only source of the number used for
        // the code request.
        tvPhone.setText(UserData.getInstance().getMobile());
    }

    @OnClick({R.id.tv_obtain_code, R.id.tv_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code:
                // No request is made when the label is empty; the countdown helper gets
                // tvObtainCode only after the request succeeds.
                if (!TextUtils.isEmpty(tvPhone.getText().toString())) {
                    xpResetPwdUtil.requestCode(tvPhone.getText().toString(), 1, new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            xpResetPwdUtil.reciprocal(tvObtainCode);

                        }
                    });
                }
                break;
            case R.id.tv_reset:
                // The checks run in order: empty password, empty confirmation, empty code, too
                // short, mismatch. Only the first failing check shows a toast, e.g. "abcdefg"
                // against "abcdefh" with a code present fails only at the mismatch step.
                if (TextUtils.isEmpty(edPwd.getText().toString())) {
                    showToast("新密码不能为空！");
                } else if (TextUtils.isEmpty(edConfirmPwd.getText().toString())) {
                    showToast("确认新密码不能为空！");
                } else if (TextUtils.isEmpty(edCode.getText().toString())) {
                    showToast("验证码不能为空！");
                } else if (edPwd.getText().length() < DataConsts.PSW_MIN_LENGTH) {
                    showToast("您输入新密码不能少于6位！");
                } else if (!edConfirmPwd.getText().toString().equals(edPwd.getText().toString())) {
                    showToast("密码不一致！");
                } else {
                    // Both the password and its confirmation are sent, along with the code and
                    // session id.
                    xpResetPwdUtil.ResetPwd(getSessionId(), edPwd.getText().toString(), edConfirmPwd.getText().toString(), edCode.getText().toString(), new RequestDataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            xpResetPwdDialog.initResetPwdDialog();
                            // The dialog gets an empty title string and the success message.
                            xpResetPwdDialog.initResetPwdDialogData("","重置密码成功");
                            xpResetPwdDialog.showDialog();
                            if (handler == null) {
                                handler = new Handler();
                            }
                            // Message 0 after 1000 ms is what closes the dialog and triggers the
                            // logout.
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }
                    });
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    xpResetPwdDialog.hideDialog();
                    // Logout runs with the session id current when the message is handled.
                    xpSettingUtil.HttpLogout(getSessionId());
                    break;
            }
        }
    };

    public static void actionStart(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.intentToActivity(context, ResetPwdAct.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping message 0 keeps the dialog hide and logout from running against a destroyed
            // activity.
            handler.removeMessages(0);
        }
    }
}
