package com.xp.yizhi.utils;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in (QQ, WeChat, Sina) through Umeng.
 */
public class OtherLoginUtil {

    /**
     * Asks the platform for the user's profile; the listener gets it in onComplete.
     */
    public static void login(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener);
    }
}
