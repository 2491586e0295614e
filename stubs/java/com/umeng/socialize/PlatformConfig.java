package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Umeng's PlatformConfig (com.umeng.socialize): keeps the app key of each platform;
 * UMShareAPI and ShareAction refuse a platform that has none.
 */
public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String> appKeys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        appKeys.put(SHARE_MEDIA.WEIXIN, appId);
        appKeys.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        appKeys.put(SHARE_MEDIA.SINA, appKey);
    }

    public static void setQQZone(String appId, String appKey) {
        appKeys.put(SHARE_MEDIA.QQ, appId);
    }

    static boolean isConfigured(SHARE_MEDIA platform) {
        String appKey = appKeys.get(platform);
        return appKey != null && !appKey.isEmpty();
    }
}
