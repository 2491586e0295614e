package com.xp.core.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * A spinner with an optional title and message, not cancelled by an outside touch.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String title, String message) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }
}
