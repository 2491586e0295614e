package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's ShareAction (com.umeng.socialize). No platform app or network is reached: a
 * link shared to a platform that has an app key is reported, on the main looper, as shared.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        UMShareAPI.get(activity).handler.post(new Runnable() {
            @Override
            public void run() {
                if (!PlatformConfig.isConfigured(platform) || web == null || TextUtils.isEmpty(web.toUrl()))
                    listener.onError(platform, new IllegalStateException("nothing to share to " + platform));
                else
                    listener.onResult(platform);
            }
        });
    }
}
