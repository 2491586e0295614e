package com.tencent.ilivesdk.core;

/**
 * Stand-in for Tencent's ILiveLog (com.tencent.ilivesdk.core): whether the live SDK prints its
 * log. The stand-in SDKs print none.
 */
public class ILiveLog {

    private static boolean logPrint = true;

    public static void setLogPrint(boolean print) {
        logPrint = print;
    }
}
