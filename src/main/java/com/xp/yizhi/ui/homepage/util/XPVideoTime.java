/*
 * Formats seconds as zero-padded "hh:mm:ss" for video time display.
 */
package com.xp.yizhi.ui.homepage.util;

/**
 * 工具类，用来辅助视频时间的显示
 */
public class XPVideoTime {
    /**
     * 将秒转为时分秒
     * @param second 秒数
     * @return 格式化"hh:mm:ss"
     */
    public static String formattedTime(long second) {


        // Hours are not capped: 3725 gives "01:02:05", while 360000 gives "100:00:00", so the hour
        // field can exceed two digits.
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = (second % 3600) % 60;

        String hh, mm,ss;


        if (h < 10) {
            hh = "0" + h;
        } else {
            hh = h + "";
        }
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
        return hh + ":" + mm + ":" + ss;
    }
}
