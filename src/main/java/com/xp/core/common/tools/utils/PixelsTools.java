/*
 * Reads the display metrics to get the screen size in pixels and to convert dp to px.
 */
package com.xp.core.common.tools.utils;

import android.content.Context;

public class PixelsTools {

    private PixelsTools() {
    }

    public static int dip2Px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 gives
        // 8.25 + 0.5, which truncates to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
