/*
 * Builds a fixed layout once in the constructor, and one of the init methods then fills it. The
 * text overloads put the message view into the content frame, and the view overloads put the
 * caller's view there. Every init path goes through setBody, which swaps the frame's child only
 * when the body changes. Two-button mode and centre-button mode each hide the other's buttons, so
 * one instance can be set up again in either mode. The init methods return the dialog, so
 * showDialog can be chained.
 */
package com.xp.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xp.core.common.tools.utils.PixelsTools;
import com.xp.yizhi.R;

/**
 * A centred dialog with an optional title, a message or the caller's view, and either two buttons
 * or one. A button closes the dialog and then calls back.
 */
public class MySpecificDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvMessage;
    private final FrameLayout flContent;
    private final TextView tvLeft;
    private final TextView tvRight;
    private final TextView tvCenter;
    /**
     * Row holding the left and right buttons; hidden in centre-button mode, where tvCenter shows
     * instead.
     */
    private final View llButtons;

    public interface MyDialogCallBack {
        void onLeftBtnFun();

        void onRightBtnFun();
    }

    public interface MyDialogCenterCallBack {
        void onCenterBtnFun();
    }

    public MySpecificDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_specific);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is four fifths of the screen width (1080 px gives 864 px) and the height
        // follows the content; the transparent drawable means the window adds no background of its
        // own around the layout.
        getWindow().setLayout(PixelsTools.getWidthPixels(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = findViewById(R.id.tv_specific_title);
        tvMessage = findViewById(R.id.tv_specific_message);
        flContent = findViewById(R.id.fl_specific_content);
        tvLeft = findViewById(R.id.tv_specific_left);
        tvRight = findViewById(R.id.tv_specific_right);
        tvCenter = findViewById(R.id.tv_specific_center);
        llButtons = findViewById(R.id.ll_specific_buttons);
    }

    /**
     * With no title, setBody hides the title view.
     */
    public MySpecificDialog initDialog(String message, String left, String right, MyDialogCallBack callBack) {
        return initDialog(null, message, left, right, callBack);
    }

    public MySpecificDialog initDialog(String title, String message, String left, String right, MyDialogCallBack callBack) {
        tvMessage.setText(message);
        return initTwoButtons(title, tvMessage, left, right, callBack);
    }

    public MySpecificDialog initDialog(View content, String left, String right, MyDialogCallBack callBack) {
        return initDialog(null, content, left, right, callBack);
    }

    public MySpecificDialog initDialog(String title, View content, String left, String right, MyDialogCallBack callBack) {
        return initTwoButtons(title, content, left, right, callBack);
    }

    public MySpecificDialog initCenterDialog(String message, String center, final MyDialogCenterCallBack callBack) {
        // Puts tvMessage back into the content frame in case an earlier init placed a caller's
        // view there, and hides the title.
        setBody(null, tvMessage);
        tvMessage.setText(message);
        llButtons.setVisibility(View.GONE);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText(center);
        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed on every press, before the callback runs and even when
                // callBack is null.
                dismiss();
                if (callBack != null) {
                    callBack.onCenterBtnFun();
                }
            }
        });
        return this;
    }

    private MySpecificDialog initTwoButtons(String title, View body, String left, String right, final MyDialogCallBack callBack) {
        setBody(title, body);
        tvCenter.setVisibility(View.GONE);
        llButtons.setVisibility(View.VISIBLE);
        tvLeft.setText(left);
        tvRight.setText(right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onLeftBtnFun();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onRightBtnFun();
                }
            }
        });
        return this;
    }

    private void setBody(String title, View body) {
        // A null or empty title hides the title view.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        // Skips the swap when the body is already the frame's child. A view still attached to
        // another parent is detached first, because Android allows a view only one parent and
        // addView would otherwise throw.
        if (body.getParent() != flContent) {
            if (body.getParent() != null) {
                ((ViewGroup) body.getParent()).removeView(body);
            }
            // The frame always holds exactly one child, either the message view or the caller's
            // view.
            flContent.removeAllViews();
            flContent.addView(body);
        }
    }

    /**
     * Exposes the message view so callers can change it in ways the init methods do not cover.
     */
    public TextView getTvMessage() {
        return tvMessage;
    }

    public void showDialog() {
        show();
    }

    public void closeDialog() {
        dismiss();
    }
}
