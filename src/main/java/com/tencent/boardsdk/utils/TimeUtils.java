package com.tencent.boardsdk.utils;

public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * Timestamp (ms) stamped on board data and reports.
     */
    public static long genUpdateTimestamp() {
        return System.currentTimeMillis();
    }
}
