package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's UMShareAPI (com.umeng.socialize). No platform app or network is reached:
 * a sign-in completes, on the main looper, with the profile set in the system properties
 * umeng.uid, umeng.name and umeng.avatar; with no umeng.uid set the user is taken to have backed
 * out.
 */
public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null)
            instance = new UMShareAPI();
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                String uid = System.getProperty("umeng.uid");
                if (!PlatformConfig.isConfigured(platform)) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no app key for " + platform));
                } else if (TextUtils.isEmpty(uid)) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    Map<String, String> data = new HashMap<>();
                    data.put("uid", uid);
                    data.put("openid", uid);
                    data.put("screen_name", System.getProperty("umeng.name", ""));
                    data.put("profile_image_url", System.getProperty("umeng.avatar", ""));
                    data.put("avatar_large", System.getProperty("umeng.avatar", ""));
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    /**
     * No platform app is ever opened, so no result comes back through an activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops the sign-ins and shares not yet reported, so none reaches a closed screen.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
