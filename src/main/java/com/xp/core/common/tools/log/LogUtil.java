package com.xp.core.common.tools.log;

import android.util.Log;

/**
 * Debug log with one app-wide tag.
 */
public class LogUtil {

    private static final String TAG = "yizhi";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
