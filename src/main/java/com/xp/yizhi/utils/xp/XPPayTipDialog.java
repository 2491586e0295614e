/*
 * Shows a notice that cannot be cancelled, saying the live video must be paid for with the amount
 * highlighted, and reports whether the user pays now or later. setPrice must be called before
 * initPayTipDialog or showDialog, because the message and the highlight are computed from price
 * once, when the dialog is first built. The left button ("稍后") and the right button ("立即付款") are
 * forwarded to PayTipDialogListener.left and right.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.xp.api.widget.MySpecificDialog;
import com.xp.yizhi.R;

public class XPPayTipDialog extends XPBaseUtil implements View.OnClickListener {

    private MySpecificDialog mySpecificDialog;

    /**
     * 根布局
     */
    private View root;
    private String price;
    private PayTipDialogListener payTipDialogListener;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPayTipDialogListener(PayTipDialogListener payTipDialogListener) {
        this.payTipDialogListener = payTipDialogListener;
    }

    public XPPayTipDialog(Context context) {
        super(context);
    }

    /**
     * A price set after this first build does not change the text, since the dialog is not
     * rebuilt.
     */
    public void initPayTipDialog() {
        if (mySpecificDialog == null) {
            mySpecificDialog = new MySpecificDialog(getContext());
            String msg = "该直播视频为付费视频，您需要支付￥" + price + "才能继续学习";
            mySpecificDialog.initDialog("温馨提示", msg, "稍后", "立即付款", new MySpecificDialog.MyDialogCallBack() {
                @Override
                public void onLeftBtnFun() {
                    if (payTipDialogListener != null) {
                        payTipDialogListener.left();
                    }
                }

                @Override
                public void onRightBtnFun() {
                    if (payTipDialogListener != null) {
                        payTipDialogListener.right();
                    }
                }
            });

            SpannableStringBuilder style = new SpannableStringBuilder(msg);
            // Indices 0 to 15 hold the fixed prefix and index 16 holds ￥, so the span runs from ￥
            // through the end of the price: for price "99" it covers 16 to 19, i.e. "￥99". price
            // must be non-null here because its length is read.
            style.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorC21419)), 16, 17 + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mySpecificDialog.getTvMessage().setText(style);
            // Back presses and outside touches do not close this dialog.
            mySpecificDialog.setCanceledOnTouchOutside(false);
            mySpecificDialog.setCancelable(false);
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
            initPayTipDialog();
        }
        mySpecificDialog.show();
    }

    /**
     * 隐藏弹窗
     */
    public void hideDialog() {
        if (mySpecificDialog == null) {
            initPayTipDialog();
        }
        mySpecificDialog.dismiss();
    }

    public interface PayTipDialogListener {
        void left();

        void right();
    }
}
