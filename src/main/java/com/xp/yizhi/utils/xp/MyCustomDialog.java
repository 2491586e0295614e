package com.xp.yizhi.utils.xp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * A frameless dialog built around the caller's view: where it sits, whether an outside touch closes
 * it, the click of each child view by id, and how much the screen behind is dimmed.
 */
public class MyCustomDialog extends Dialog {

    public enum DialogGravity {
        CENTER, CENTERBOTTOM
    }

    private MyCustomDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(builder.gravity == DialogGravity.CENTERBOTTOM
                ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
        window.setDimAmount(builder.alpha);
        setCanceledOnTouchOutside(builder.clickOutSide);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private DialogGravity gravity = DialogGravity.CENTER;
        private boolean clickOutSide = true;
        private float alpha = 0.5f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder gravity(DialogGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Whether a touch outside the dialog closes it. */
        public Builder isClickOutSide(boolean clickOutSide) {
            this.clickOutSide = clickOutSide;
            return this;
        }

        public Builder viewOnclick(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        /** How dark the screen behind gets, 0 to 1. */
        public Builder alpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public MyCustomDialog build() {
            return new MyCustomDialog(this);
        }
    }
}
