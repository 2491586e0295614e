/*
 * Asks the user for a new nickname in a two-button MySpecificDialog and hands the typed text to an
 * InputNameDialogListener. initInputNameDialog builds the dialog once, with the dialog_input_name
 * layout as its content; showDialog and hideDialog build it first if needed. The right button
 * reads the et_name field when it is pressed, so whatever was typed or filled in through setNick
 * is what the listener receives.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.xp.api.widget.MySpecificDialog;
import com.xp.yizhi.R;

public class XPInputNameDialog extends XPBaseUtil implements View.OnClickListener {

    private MySpecificDialog mySpecificDialog;
    /**
     * Inflated content view, kept so the button callback and setNick can look up the et_name
     * field.
     */
    private View viewContent;

    private InputNameDialogListener inputNameDialogListener;

    public void setInputNameDialogListener(InputNameDialogListener inputNameDialogListener) {
        this.inputNameDialogListener = inputNameDialogListener;
    }

    public XPInputNameDialog(Context context) {
        super(context);
    }

    public void initInputNameDialog() {
        if (mySpecificDialog == null) {
            mySpecificDialog = new MySpecificDialog(getContext());
            viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_name, null);
            // The left button cancels and the right one confirms; each is forwarded only when a
            // listener is set.
            mySpecificDialog.initDialog("请输入新昵称", viewContent, "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
                @Override
                public void onLeftBtnFun() {
                    if (inputNameDialogListener != null) {
                        inputNameDialogListener.left();
                    }
                }

                @Override
                public void onRightBtnFun() {
                    if (inputNameDialogListener != null) {
                        // The text is passed as typed, with no trimming or empty check, so an
                        // empty field gives an empty string.
                        inputNameDialogListener.right(((EditText) viewContent.findViewById(R.id.et_name)).getText().toString());
                    }
                }
            });
            mySpecificDialog.setCanceledOnTouchOutside(true);
            mySpecificDialog.setCancelable(true);
            initDialogView();
        }
    }

    /**
     * 初始化布局
     */
    private void initDialogView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        if (mySpecificDialog == null) {
            initInputNameDialog();
        }
        mySpecificDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    public void hideDialog() {
        // Builds the dialog if it does not exist yet, so dismiss has an object to act on.
        if (mySpecificDialog == null) {
            initInputNameDialog();
        }
        mySpecificDialog.dismiss();
    }

    public interface InputNameDialogListener {
        void left();

        void right(String name);
    }

    /**
     * Call this only after initInputNameDialog or showDialog, because viewContent is null before
     * that. An empty or null nick leaves the field unchanged. Otherwise the cursor is placed after
     * the last character.
     */
    public void setNick(String nick) {
        if (!TextUtils.isEmpty(nick)){
            ((EditText) viewContent.findViewById(R.id.et_name)).setText(nick);
            ((EditText) viewContent.findViewById(R.id.et_name)).setSelection(nick.length());
        }
    }
}
