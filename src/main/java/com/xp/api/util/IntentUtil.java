package com.xp.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    private IntentUtil() {
    }

    public static void intentToActivity(Context context, Class<?> cls) {
        intentToActivity(context, cls, null);
    }

    /**
     * Starts cls with the extras; a context that is no activity starts it in a new task.
     */
    public static void intentToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Goes to the home screen, leaving the app as it is.
     */
    public static void intentToDesktop(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
