/*
 * Holds player-wide settings in one lazily created shared instance, whose public fields callers
 * read and change directly.
 */
package com.xp.yizhi.ui.homepage.playview;

/**
 * 超级播放器全局配置
 */
public class SuperPlayerGlobalConfig {

    private static SuperPlayerGlobalConfig sInstance;

    public int maxCacheItem = 5;                 // 最大缓存个数
    public int renderMode = 1;                   // 渲染模式: 0 铺满, 1 按比例
    public boolean enableHWAcceleration = true;  // 硬件解码

    /**
     * The instance is made on the first call and the same object is returned afterwards, so a
     * change made by one caller is seen by all.
     */
    public static SuperPlayerGlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SuperPlayerGlobalConfig();
        }
        return sInstance;
    }
}
