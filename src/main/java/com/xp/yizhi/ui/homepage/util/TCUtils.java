/*
 * Formats seconds as zero-padded "mm:ss" for video time display, dropping whole hours.
 */
package com.xp.yizhi.ui.homepage.util;

/**
 * 工具类，用来辅助视频时间的显示
 */
public class TCUtils {
    /**
     * 将秒转为分秒（不含小时部分）
     * @param second 秒数
     * @return 格式化"mm:ss"
     */
    public static String formattedTime(long second) {
        // Hours are removed first: 3725 seconds leaves 125, giving minutes 2 and seconds 5, so the
        // result is "02:05".
        long m = (second % 3600) / 60;
        long s = (second % 3600) % 60;

        String mm, ss;

        if (m < 10) {
            mm = "0" + m;
        } else {
            mm = m + "";
        }
        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = s + "";
        }
        return mm + ":" + ss;
    }
}
