/*
 * Shows a full-width bottom sheet with payment choices and reports which one the user picks.
 * initPayDialog inflates dialog_pay once and routes clicks on the close icon, the two payment
 * options and the cancel text to onClick. Close and cancel dismiss the dialog, while the two
 * payment options call the matching PayDialogListener method and leave the dialog open. showDialog
 * and hideDialog build the dialog first when it is still null.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.core.common.widget.dialog.MyUniversalDialog;
import com.xp.yizhi.R;

public class XPPayDialog extends XPBaseUtil implements View.OnClickListener {

    private MyUniversalDialog myUniversalDialog;

    /**
     * 根布局
     */
    private View root;

    private PayDialogListener payDialogListener;

    public void setPayDialogListener(PayDialogListener payDialogListener) {
        this.payDialogListener = payDialogListener;
    }

    public XPPayDialog(Context context) {
        super(context);
    }

    /**
     * The null check means repeated calls keep the first dialog and its click wiring.
     */
    public void initPayDialog() {
        if (myUniversalDialog == null) {
            myUniversalDialog = new MyUniversalDialog(getContext());
            root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay, null);
            myUniversalDialog.setLayoutGravity(root, MyUniversalDialog.DialogGravity.CENTERBOTTOM);
            myUniversalDialog.setLayoutWidth(PixelsTools.getWidthPixels(getContext()));
            root.findViewById(R.id.iv_close).setOnClickListener(this);
            root.findViewById(R.id.tv_alipay).setOnClickListener(this);
            root.findViewById(R.id.tv_wechat).setOnClickListener(this);
            root.findViewById(R.id.tv_cancel).setOnClickListener(this);
            myUniversalDialog.setCanceledOnTouchOutside(true);
            myUniversalDialog.setCancelable(true);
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
        // The payment cases do not dismiss, so the listener decides when to call hideDialog.
        switch (v.getId()) {
            case R.id.tv_cancel:
                myUniversalDialog.dismiss();
                break;
            case R.id.iv_close:
                myUniversalDialog.dismiss();
                break;
            case R.id.tv_alipay:
                if (payDialogListener != null) {
                    payDialogListener.alipay();
                }
                break;
            case R.id.tv_wechat:
                if (payDialogListener != null) {
                    payDialogListener.wechat();
                }
                break;
        }
    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        if (myUniversalDialog == null) {
            initPayDialog();
        }
        myUniversalDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    public void hideDialog() {
        // A hide before any show still inflates and wires the dialog, so dismiss has an object to
        // act on.
        if (myUniversalDialog == null) {
            initPayDialog();
        }
        myUniversalDialog.dismiss();
    }

    public interface PayDialogListener {
        void alipay();
        void wechat();
    }

}
