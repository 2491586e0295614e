package com.tencent.ticsdk;

import android.content.Context;

import com.tencent.boardsdk.BoardSDK;

/**
 * Stand-in for Tencent's TICSDK (com.tencent.ticsdk): the classroom SDK's start-up. It keeps the
 * app's context and app id for TICManager, and starts the board SDK.
 */
public class TICSDK {

    private static final TICSDK instance = new TICSDK();

    Context context;
    int appId;

    public static TICSDK getInstance() {
        return instance;
    }

    public void initSDK(Context context, int appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        BoardSDK.getInstance().init(context, appId);
    }
}
