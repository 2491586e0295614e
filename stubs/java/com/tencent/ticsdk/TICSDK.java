package com.tencent.ticsdk;

import android.content.Context;

import com.tencent.boardsdk.BoardSDK;

/**
 * Stand-in for Tencent's TICSDK (com.tencent.ticsdk): the classroom SDK's start-up, which starts
 * the whiteboard SDK with the app id.
 */
public class TICSDK {

    private static final TICSDK instance = new TICSDK();

    public static TICSDK getInstance() {
        return instance;
    }

    public void initSDK(Context context, int appId) {
        BoardSDK.getInstance().init(context, appId);
    }
}
