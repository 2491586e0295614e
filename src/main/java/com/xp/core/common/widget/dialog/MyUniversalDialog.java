/*
 * A Dialog with no title and a transparent window background, so only the caller's view is seen.
 * The caller sets the content and where it sits with setLayoutGravity, then may resize the window.
 * The width and height go into the window's LayoutParams.
 */
package com.xp.core.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A frameless dialog holding the caller's view, centred or at the bottom of the screen.
 */
public class MyUniversalDialog extends Dialog {

    public enum DialogGravity {
        CENTER, CENTERBOTTOM
    }

    public MyUniversalDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, which is why it is called in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setLayoutGravity(View view, DialogGravity gravity) {
        setContentView(view);
        // Any value other than CENTERBOTTOM, null included, centres the dialog.
        getWindow().setGravity(gravity == DialogGravity.CENTERBOTTOM
                ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
    }

    public void setLayoutWidth(int width) {
        // The attributes are read, changed and written back, so their other fields keep their
        // values. Pixels, MATCH_PARENT and WRAP_CONTENT are all accepted.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        getWindow().setAttributes(params);
    }

    public void setLayoutHeight(int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = height;
        getWindow().setAttributes(params);
    }
}
