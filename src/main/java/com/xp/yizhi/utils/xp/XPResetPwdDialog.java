/*
 * Shows a centred success dialog that cannot be cancelled, with a title and message supplied by
 * the caller. The dialog is built on the first call to initResetPwdDialog, showDialog or
 * hideDialog. initResetPwdDialogData then writes the two texts into the inflated view. No close
 * control is wired here, so the caller dismisses it through hideDialog.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

/**
 * describe: 重置密码成功dialog
 */

public class XPResetPwdDialog extends XPBaseUtil {    private MyUniversalDialog myUniversalDialog;
    private View root;


    public XPResetPwdDialog(Context context) {
        super(context);
    }

    public void initResetPwdDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_resetpwd_success, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTER);
            // With cancelable off, the back key cannot close the dialog.
            myUniversalDialog.setCancelable(false);
        }
    }

    /**
     * root is set only when the dialog is built. Call this after initResetPwdDialog or
     * showDialog, or root is null.
     */
    public void initResetPwdDialogData(String title, String content) {
        TextView tvShareRewardTitle = root.findViewById(R.id.tv_share_reward_title);
        TextView tvShareRewardContent = root.findViewById(R.id.tv_share_reward_content);      tvShareRewardTitle.setText(title);        tvShareRewardContent.setText(content);
    }

    /**
     * Builds the dialog on first use, then shows the same instance on every call.
     */
    public void showDialog() {
        if (myUniversalDialog == null) {
            initResetPwdDialog();
        }      myUniversalDialog.show();
    }

    public void hideDialog() {
        if (myUniversalDialog == null) {
            initResetPwdDialog();
        }      myUniversalDialog.dismiss();
    }


}
