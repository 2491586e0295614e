/*
 * Helpers for login, register and password-reset codes: send an SMS code for a given purpose, run
 * the 60-second resend countdown on the request button, check the three form fields, and call the
 * register and find-password endpoints. Replies go through LoadingErrorResultListener, so server
 * errors and failed calls end in a toast, and only a status-200 reply reaches the caller's
 * RequestDataCallBack. The countdown lives in one ReciprocalUtil per instance, so closeAll must
 * run when the owning screen is destroyed.
 */
package com.xp.yizhi.ui.login.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.api.http.HttpCenter;
import com.xp.core.common.tools.utils.EditUtil;
import com.xp.core.common.tools.utils.ReciprocalUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.constant.change.DataConsts;
import com.xp.yizhi.listener.LoadingErrorResultListener;
import com.xp.yizhi.listener.RequestDataCallBack;
import com.xp.yizhi.utils.xp.XPBaseUtil;

import org.json.JSONObject;

/**
 * 短信验证码（带倒计时）、注册和找回密码
 */
public class XPRegisterUtil extends XPBaseUtil {

    // 验证码用途：0登录、2注册、3找回密码（1为修改密码）
    public static final int CODE_LOGIN = 0;
    public static final int CODE_REGISTER = 2;
    public static final int CODE_FIND_PSW = 3;

    /**
     * One countdown per instance; reciprocal reuses it for every accepted code request.
     */
    private ReciprocalUtil reciprocalUtil = new ReciprocalUtil();

    public XPRegisterUtil(Context context) {
        super(context);
    }

    public void httpGetCodeLogin(EditText editMobile, TextView tvRequestCode) {
        // Shortcut for CODE_LOGIN, type 0.
        httpGetCode(editMobile, tvRequestCode, CODE_LOGIN);
    }

    public void httpGetCode(EditText editMobile, final TextView tvRequestCode, int type) {
        String mobile = editMobile.getText().toString().trim();
        // The number is trimmed first; an invalid one stops here with a toast and no request.
        if (!StringUtil.isMobile(mobile)) {
            showToast("请检查输入的手机号");
            return;
        }
        sendCode(mobile, type, new RequestDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The countdown starts only after a success reply, so a failed send leaves the
                // button enabled for another try.
                reciprocal(tvRequestCode);
            }
        });
    }

    public void sendCode(String mobile, int type, final RequestDataCallBack callBack) {
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpSendCode(mobile, type, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                showToast("验证码已发送");
                // The callback receives the whole reply object.
                callBack.onSuccess(obj);
            }
        });
    }

    /**
     * 60 秒内不能再次获取
     */
    public void reciprocal(final TextView tvRequestCode) {
        // 60 is the countdown length; onCode writes each second it is given with an s suffix, such
        // as 42s, until onFinish enables the button again.
        reciprocalUtil.reciprocal(60, new ReciprocalUtil.OnGetCodeCallBack() {
            @Override
            public void onStart() {
                tvRequestCode.setEnabled(false);
            }

            @Override
            public void onCode(int second) {
                tvRequestCode.setText(second + "s");
            }

            @Override
            public void onFinish() {
                tvRequestCode.setEnabled(true);
                tvRequestCode.setText("重新获取");
            }
        });
    }

    /**
     * 检查手机号、验证码和密码，不合格时提示并返回 null
     */
    public String[] checkInput(EditText editMobile, EditText editCode, EditText editPsw) {
        // A null here means a field failed getEditsStringAutoTip's check, and this method passes
        // that null on without a further toast.
        String[] strEdit = EditUtil.getEditsStringAutoTip(getContext(), editMobile, editCode, editPsw);
        if (strEdit == null)
            return null;
        // Checks run in order and only the first failure is shown, so a bad mobile number hides
        // any short-password message.
        if (!StringUtil.isMobile(strEdit[0]))
            showToast("请检查输入的手机号");
        else if (strEdit[2].length() < DataConsts.PSW_MIN_LENGTH)
            showToast("密码位数不能少于6位");
        else
            return strEdit;
        // Reached only after one of the two toasts above.
        return null;
    }

    public void httpRegister(String mobile, String code, String psw, final RequestDataCallBack callBack) {
        // Errors are shown as toasts by the listener; callBack runs only for status 200.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpRegister(mobile, code, psw, "", new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                callBack.onSuccess(obj);
            }
        });
    }

    public void httpFindPsw(String mobile, String code, String psw, final RequestDataCallBack callBack) {
        // Same flow as httpRegister: callBack runs only on success, and errors are shown as
        // toasts.
        HttpCenter.getInstance(getContext()).getUserHttpTool().httpFindPsw(mobile, code, psw, new LoadingErrorResultListener(getContext()) {
            @Override
            public void normal(int id, JSONObject obj, Object[] data) {
                callBack.onSuccess(obj);
            }
        });
    }

    public void closeAll() {
        // Stops any running countdown; the owner calls this from onDestroy.
        reciprocalUtil.closeAll();
    }
}
