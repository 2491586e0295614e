/*
 * Wraps a MyCustomDialog holding a tip text, with cancel and confirm buttons that report to
 * XPTipDialogCallBack. initDialog creates the view and the dialog only once. On each call it
 * stores the callback and sets the tip when the tip is not empty, and it returns this so a show
 * call can follow. show and dismiss do nothing until initDialog has run. showDelayClose shows the
 * dialog as non-cancelable and dismisses it when ReciprocalUtil, started with the given number of
 * seconds, reports onFinish.
 */
package com.xp.yizhi.utils.xp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xp.core.common.tools.utils.ReciprocalUtil;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.R;

public class XPTipDialog {

    private MyCustomDialog myCustomDialog;
    private View view;

    public interface XPTipDialogCallBack {
        void confirm();
        void cancel();
    }

    private XPTipDialogCallBack callBack;

    /**
     * The view and the dialog are created once per instance, so only the first context is used.
     * Later calls update the tip text and the callBack.
     */
    public XPTipDialog initDialog(Context context, String tipStr, XPTipDialogCallBack callBack) {
        this.callBack = callBack;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        }

        TextView tvTip = view.findViewById(R.id.tv_tip);
        // An empty tipStr leaves whatever text the view already has, from the layout or from an
        // earlier call.
        if (!StringUtil.isEmpty(tipStr)) {
            tvTip.setText(tipStr);
        }

        if (myCustomDialog == null) {
            myCustomDialog = new MyCustomDialog.Builder(context)
                    .view(view)
                    .gravity(MyCustomDialog.DialogGravity.CENTER)
                    .isClickOutSide(true)
                    .viewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listeners read the field at click time, so the callBack from the
                            // latest initDialog call is the one invoked, even though the listeners
                            // are attached only once.
                            if (XPTipDialog.this.callBack != null) {
                                XPTipDialog.this.callBack.cancel();
                            }
                        }
                    })
                    .viewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XPTipDialog.this.callBack != null) {
                                XPTipDialog.this.callBack.confirm();
                            }
                        }
                    })
                    .alpha(0.2f)
                    .build();
        }

        return this;
    }

    public void show() {
        if (myCustomDialog != null) {
            myCustomDialog.show();
        }
    }

    public void dismiss() {
        if (myCustomDialog != null) {
            myCustomDialog.dismiss();
        }
    }

    public void showDelayClose(int second) {
        if (myCustomDialog != null) {
            // Both flags are cleared before showing, so back and outside taps cannot close the
            // dialog. They stay off for later show calls on this instance.
            myCustomDialog.setCancelable(false);
            myCustomDialog.setCanceledOnTouchOutside(false);
            myCustomDialog.show();

            final ReciprocalUtil reciprocalUtil = new ReciprocalUtil();
            reciprocalUtil.reciprocal(second, new ReciprocalUtil.OnGetCodeCallBack() {
                @Override
                public void onStart() {
                }

                @Override
                public void onCode(int second) {
                }

                @Override
                public void onFinish() {
                    myCustomDialog.dismiss();
                    reciprocalUtil.closeAll();
                }
            });
        }
    }
}
