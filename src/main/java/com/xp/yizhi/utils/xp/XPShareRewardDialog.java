/*
 * Builds a centered dialog from dialog_share_reward once per instance and lets callers fill its
 * title and content text. showDialog and hideDialog build the dialog on first use.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

public class XPShareRewardDialog extends XPBaseUtil {

    private MyUniversalDialog myUniversalDialog;
    private View root;

    public XPShareRewardDialog(Context context) {
        super(context);
    }

    public void initShareRewardDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_reward, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTER);
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);
        }
    }

    /**
     * Reads root, which exists only after initShareRewardDialog or showDialog has run, so call one
     * of them first. Each call replaces both texts.
     */
    public void initShareRewardDialogData(String title, String content) {
        TextView tvShareRewardTitle = root.findViewById(R.id.tv_share_reward_title);
        tvShareRewardTitle.setText(title);
        TextView tvShareRewardContent = root.findViewById(R.id.tv_share_reward_content);
        tvShareRewardContent.setText(content);
    }

    public void showDialog() {
        if (myUniversalDialog == null) {
            initShareRewardDialog();
        }
        myUniversalDialog.show();
    }

    public void hideDialog() {
        // Builds the dialog if needed, so dismiss always has an object to act on.
        if (myUniversalDialog == null) {
            initShareRewardDialog();
        }
        myUniversalDialog.dismiss();
    }
}
