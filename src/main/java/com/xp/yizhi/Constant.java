/*
 * Static SDK identifiers; APPID is mutable and is read by MyApplication when it initialises the
 * SDK.
 */
package com.xp.yizhi;

import android.content.Context;

public class Constant {
    public static final int SDK_APPID = 0;


    public static int APPID = 0;

    public static final int ACCOUNT_TYPE = 0;

    /**
     * The context is ignored; the result is false only when APPID is negative.
     */
    public static boolean check(Context context) {
        if (APPID < 0) {
            return false;
        }
        return true;
    }

}
