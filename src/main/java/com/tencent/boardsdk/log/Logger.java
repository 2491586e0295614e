/*
 * Thin wrapper over android.util.Log that prefixes every tag with prefix, which starts as
 * boardsdk. and is replaced by LogHelper.init with one that also carries the app's package name.
 */
package com.tencent.boardsdk.log;

import android.util.Log;

/**
 * 白板SDK日志输出
 */
public final class Logger {
    /**
     * Package-visible so that LogHelper can set it.
     */
    static String prefix = "boardsdk.";

    private Logger() {
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(prefix + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(prefix + tag, msg, tr);
    }
}
