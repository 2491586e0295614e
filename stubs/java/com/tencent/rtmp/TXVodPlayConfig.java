package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV VOD player settings. The stand-in player keeps no cache, so it
 * only holds what it is given.
 */
public class TXVodPlayConfig {

    private String cacheFolderPath;
    private int maxCacheItems;

    public void setCacheFolderPath(String cacheFolderPath) {
        this.cacheFolderPath = cacheFolderPath;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
