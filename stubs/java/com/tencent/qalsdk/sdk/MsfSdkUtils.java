package com.tencent.qalsdk.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Stand-in for Tencent's MsfSdkUtils (com.tencent.qalsdk.sdk): tells whether the calling process
 * is the app's main one, the process named after the package.
 */
public class MsfSdkUtils {

    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid())
                return context.getPackageName().equals(info.processName);
        }
        return true;
    }
}
