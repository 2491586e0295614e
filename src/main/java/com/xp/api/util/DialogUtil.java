package com.xp.api.util;

import android.content.Context;

import com.xp.api.widget.MySpecificDialog;

/**
 * Asks a logged-out user to log in and opens the login screen on yes. One dialog per context,
 * so repeated asks do not stack dialogs.
 */
public class DialogUtil {

    private static DialogUtil instance;
    private final Context context;
    private final Class<?> loginClass;
    private MySpecificDialog dialog;

    private DialogUtil(Context context, Class<?> loginClass) {
        this.context = context;
        this.loginClass = loginClass;
    }

    public static DialogUtil getInstance(Context context, Class<?> loginClass) {
        if (instance == null || instance.context != context || instance.loginClass != loginClass) {
            instance = new DialogUtil(context, loginClass);
        }
        return instance;
    }

    public void showOtherLoginDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new MySpecificDialog(context);
        dialog.initDialog("温馨提示", "您还没有登录，请登录", "取消", "去登陆", new MySpecificDialog.MyDialogCallBack() {
            @Override
            public void onLeftBtnFun() {
            }

            @Override
            public void onRightBtnFun() {
                IntentUtil.intentToActivity(context, loginClass);
            }
        }).showDialog();
    }
}
