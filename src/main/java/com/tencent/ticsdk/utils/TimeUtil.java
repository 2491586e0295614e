/*
 * Supplies timestamps for signaling: a local millisecond clock truncated to 32 bits, and the
 * timestamp of a newly created message.
 */
package com.tencent.ticsdk.utils;

import com.tencent.TIMMessage;

public class TimeUtil {

    /**
     * 获取时间戳，毫秒（截取低32位）
     */
    public static long getAVSDKTimeStamp() {
        long time = System.currentTimeMillis();
        // The int cast makes the result signed. For example, low bits 0x80000000 become
        // -2147483648, and that value stays negative when widened back to long.
        return (int) (time & 0xFFFFFFFFL);
    }


    /**
     * 获取服务器时间戳
     */
    public static long getServerTimestamp() {
        TIMMessage message = new TIMMessage();
        return message.timestamp();
    }
}
