package com.xp.core.common.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one showing. Empty texts are not shown.
 */
public class MyToast {

    private static Toast toast;

    private MyToast() {
    }

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
