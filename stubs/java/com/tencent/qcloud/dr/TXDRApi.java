package com.tencent.qcloud.dr;

import android.content.Context;

/**
 * Stand-in for Tencent's TXDRApi (com.tencent.qcloud.dr), the SDK's data-report channel. Nothing
 * is reported; init only keeps the app id it was given.
 */
public class TXDRApi {

    private static int appId;

    public static void init(Context context, int sdkAppId) {
        appId = sdkAppId;
    }
}
