/*
 * Shares a web link to the chosen platform through Umeng's ShareAction, with a title, a
 * description and a thumbnail taken from a drawable resource. Every share made by one instance
 * reports its outcome through the same listener, which shows a toast.
 */
package com.xp.yizhi.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xp.core.common.widget.toast.MyToast;

/**
 * Shares a link to WeChat, Moments or QQ through Umeng and toasts the outcome.
 */
public class ShareUtil {

    private Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void shareUrl(SHARE_MEDIA media, String url, String title, int iconRes, String description) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, iconRes));
        // share() returns at once; the outcome arrives later through shareListener's callbacks.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * A field initializer runs during construction, so the listener exists before shareUrl can be
     * called, even though it is declared below it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        // The start of a share shows nothing; only a result, an error or a cancel shows a toast.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showToast(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showToast(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showToast(activity, "取消分享");
        }
    };
}
