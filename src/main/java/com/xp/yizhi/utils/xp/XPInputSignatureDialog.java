/*
 * Asks the user for a new personal signature in a two-button MySpecificDialog and passes the typed
 * text to an InputSignatureDialogListener. The dialog is built once in initInputSignatureDialog,
 * which showDialog and hideDialog call while it is still null. It reuses the nickname layout
 * dialog_input_name, so both the confirm callback and setSignature read or write that layout's
 * et_name field.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.xp.api.widget.MySpecificDialog;
import com.xp.yizhi.R;

public class XPInputSignatureDialog extends XPBaseUtil implements View.OnClickListener {

    private MySpecificDialog mySpecificDialog;

    /**
     * 根布局
     */
    private View root;
    /**
     * Inflated content view, kept so the confirm callback and setSignature can reach the et_name
     * field.
     */
    private View viewContent;
    private InputSignatureDialogListener inputSignatureDialogListener;

    public void setInputSignatureDialogListener(InputSignatureDialogListener inputSignatureDialogListener) {
        this.inputSignatureDialogListener = inputSignatureDialogListener;
    }

    public XPInputSignatureDialog(Context context) {
        super(context);
    }

    public void initInputSignatureDialog() {
        if (mySpecificDialog == null) {
            mySpecificDialog = new MySpecificDialog(getContext());
            viewContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_name, null);
            // The title asks for a new signature; the left button cancels and the right one
            // confirms, each forwarded only when a listener is set.
            mySpecificDialog.initDialog("请输入新的个性签名", viewContent, "取消", "确定", new MySpecificDialog.MyDialogCallBack() {
                @Override
                public void onLeftBtnFun() {
                    if (inputSignatureDialogListener != null) {
                        inputSignatureDialogListener.left();
                    }
                }

                @Override
                public void onRightBtnFun() {
                    if (inputSignatureDialogListener != null) {
                        // The listener gets the field text exactly as typed; an empty field yields
                        // an empty string, not null.
                        inputSignatureDialogListener.right(((EditText) viewContent.findViewById(R.id.et_name)).getText().toString());
                    }
                }
            });
            mySpecificDialog.setCanceledOnTouchOutside(true);
            // Both a back press and a touch outside the dialog close it.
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
            initInputSignatureDialog();
        }
        mySpecificDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    public void hideDialog() {
        if (mySpecificDialog == null) {
            initInputSignatureDialog();
        }
        mySpecificDialog.dismiss();
    }

    public interface InputSignatureDialogListener {
        void left();

        void right(String signature);
    }

    /**
     * Call this only after initInputSignatureDialog or showDialog, because viewContent is null until then.
     * Empty or null input leaves the field unchanged. Otherwise the text is filled in with the
     * cursor at its end.
     */
    public void setSignature(String signature) {
        if (!TextUtils.isEmpty(signature)){
            ((EditText) viewContent.findViewById(R.id.et_name)).setText(signature);
            ((EditText) viewContent.findViewById(R.id.et_name)).setSelection(signature.length());
        }
    }
}
