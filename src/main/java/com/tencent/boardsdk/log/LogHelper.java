package com.tencent.boardsdk.log;

import android.content.Context;

/**
 * Sets up the SDK's log tags for the host app.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void init(Context context) {
        Logger.prefix = "boardsdk." + context.getPackageName() + ".";
    }
}
