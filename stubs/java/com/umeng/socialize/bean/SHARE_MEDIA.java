package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize): the platforms the app signs in with and
 * shares to.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
