package com.xp.core.common.tools.bar.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Tints the status bar with color, darkened by alpha (0 = the color itself, 255 = black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        float a = 1 - alpha / 255f;
        int tinted = Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(tinted);
    }
}
