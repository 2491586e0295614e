/*
 * Full-screen version of the on-demand controller: its full-screen button asks the player to go
 * back to window mode, and times are formatted by XPVideoTime. Each constructor calls initViews
 * right after super, so the layout and listeners are ready as soon as the object is built.
 */
package com.xp.yizhi.ui.homepage.playview;

import android.content.Context;
import android.util.AttributeSet;

import com.xp.yizhi.ui.homepage.util.XPVideoTime;

/**
 * 全屏模式控制器: 全屏按钮回到小窗口, 时间为 hh:mm:ss.
 */
public class TCVodControllerLarge extends TCVodControllerBase {

    public TCVodControllerLarge(Context context) {
        super(context);
        initViews();
    }

    public TCVodControllerLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TCVodControllerLarge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    void onFullScreen() {
        mVodController.onRequestPlayMode(SuperPlayerConst.PLAYMODE_WINDOW);
    }

    @Override
    String formattedTime(long second) {
        return XPVideoTime.formattedTime(second);
    }
}
