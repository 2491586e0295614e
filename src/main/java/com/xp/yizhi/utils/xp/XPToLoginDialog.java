/*
 * Prompts the user to log in with a non-cancelable two-button dialog. The left button either calls
 * finish() or hides the dialog, depending on the isClose flag set in the constructor, and then
 * notifies the optional callback. The right button calls clearUserData, which clears UserData and
 * the SharedAccount entry, hides the dialog and starts LoginAct.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;

import com.xp.api.bean.UserData;
import com.xp.api.util.SharedAccount;
import com.xp.api.widget.MySpecificDialog;
import com.xp.yizhi.ui.login.act.LoginAct;

public class XPToLoginDialog extends XPBaseUtil {

    private MySpecificDialog mySpecificDialog;
    private boolean isClose = false;

    public interface XPToLoginDialogCallBack {
        void onLeftBtnFun();
    }

    private XPToLoginDialogCallBack callBack = null;

    /**
     * This constructor leaves isClose false, so the left button hides the dialog before calling
     * cb.
     */
    public XPToLoginDialog(Context context, XPToLoginDialogCallBack cb) {
        super(context);
        this.callBack = cb;
    }

    /**
     * With isclose true, the left button calls finish() instead of hiding the dialog, and callBack
     * stays null here.
     */
    public XPToLoginDialog(Context context, boolean isclose) {
        super(context);
        this.isClose = isclose;
    }


    private void initToLoginDialog() {
        if (mySpecificDialog == null) {
            mySpecificDialog = new MySpecificDialog(getContext());
            mySpecificDialog.setCancelable(false);
            mySpecificDialog.initDialog("温馨提示", "您还没有登录，请登录", "取消", "去登陆", new MySpecificDialog.MyDialogCallBack() {

                @Override
                public void onLeftBtnFun() {
                    if (isClose) {
                        finish();
                    } else {
                        hideDialog();
                    }
                    if (callBack != null) {
                        callBack.onLeftBtnFun();
                    }
                }

                @Override
                public void onRightBtnFun() {
                    clearUserData();
                }
            });
        }
    }

    public void showDialog() {
        if (mySpecificDialog == null) {
            initToLoginDialog();
        }
        mySpecificDialog.show();
    }

    public void hideDialog() {
        if (mySpecificDialog == null) {
            initToLoginDialog();
        }
        mySpecificDialog.dismiss();
    }

    public void clearUserData() {
        // Clears UserData and deletes the SharedAccount entry before LoginAct starts.
        UserData.getInstance().clear();
        SharedAccount.getInstance(getContext()).delete();

        hideDialog();
        LoginAct.actionStart(getContext(), true);
    }
}
