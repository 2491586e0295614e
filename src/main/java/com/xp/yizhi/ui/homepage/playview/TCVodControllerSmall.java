/*
 * Small-window version of the on-demand controller: its full-screen button asks the player for
 * full-screen mode, and times are formatted by TCUtils. Each constructor inflates the shared
 * layout through initViews right after super, so the controller works once a VodController has
 * been set.
 */
package com.xp.yizhi.ui.homepage.playview;

import android.content.Context;
import android.util.AttributeSet;

import com.xp.yizhi.ui.homepage.util.TCUtils;

/**
 * 小窗口模式控制器: 全屏按钮切到全屏, 时间为 mm:ss.
 */
public class TCVodControllerSmall extends TCVodControllerBase {

    public TCVodControllerSmall(Context context) {
        super(context);
        initViews();
    }

    public TCVodControllerSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TCVodControllerSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    void onFullScreen() {
        mVodController.onRequestPlayMode(SuperPlayerConst.PLAYMODE_FULLSCREEN);
    }

    @Override
    String formattedTime(long second) {
        return TCUtils.formattedTime(second);
    }
}
