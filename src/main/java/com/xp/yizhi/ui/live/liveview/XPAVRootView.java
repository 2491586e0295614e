/*
 * Video root view that sets the SDK's margins, padding and gravity once and places ten rendered
 * streams itself. Index 0 fills the whole view, and indices 1 to 9 are quarter-size tiles laid
 * left to right along the bottom edge. It registers itself as its own sub-view listener, so
 * onSubViewCreated applies this layout after the SDK builds its views. changeLayout reapplies the
 * layout later, or resizes only the main view.
 */
package com.xp.yizhi.ui.live.liveview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;

public class XPAVRootView extends AVRootView implements AVRootView.onSubViewCreatedListener {

    private int subWidth = 0;
    private int subHeight = 0;

    public XPAVRootView(Context context) {
        super(context);
        initRootView();
    }

    public XPAVRootView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initRootView();
    }


    /**
     * 初始化视频渲染界面
     * 包括设置界面模式， 小窗口左右偏移， 上下偏移 小窗口间隔
     */
    private void initRootView() {
        setGravity(Gravity.LEFT);
        setSubMarginX(0);
        setSubMarginY(0);
        setSubPadding(2);
        setRoleDt(90);
        getVideoGroup().setBackgroundColor(Color.WHITE);
        super.setSubCreatedListener(this);
    }

    /**
     * 布局成功的回调
     * 小窗口的布局
     */
    @Override
    public void onSubViewCreated() {
        // Sizes come from the current view size by integer division. For an 800 by 600 view a tile
        // is 200 by 150, tile 1 sits at left 0 and top 450, tile 4 at left 600, and tile 5 would
        // start at left 800, the right edge.
        subWidth = getWidth() / 4;
        subHeight = getHeight() / 4;
        for (int i = 0; i < 10; i++) {
            AVVideoView avVideoView = getViewByIndex(i);
            avVideoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
            if (i == 0) {
                avVideoView.setPosLeft(0);
                avVideoView.setPosTop(0);
                avVideoView.setPosWidth(getWidth());
                avVideoView.setPosHeight(getHeight());
            } else {
                avVideoView.setPosLeft(subWidth * (i - 1));
                avVideoView.setPosTop(getHeight() - subHeight);
                avVideoView.setPosWidth(subWidth);
                avVideoView.setPosHeight(subHeight);

            }
            avVideoView.autoLayout();
        }

    }

    public void changeLayout(boolean have) {
        subWidth = getWidth() / 4;
        subHeight = getHeight() / 4;
        for (int i = 0; i < 10; i++) {
            AVVideoView avVideoView = getViewByIndex(i);
            avVideoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
            // With have false only the main view is repositioned. The tiles keep whatever
            // positions they last had, though each still gets its render mode and autoLayout.
            if (have) {
                if (i == 0) {
                    avVideoView.setPosLeft(0);
                    avVideoView.setPosTop(0);
                    avVideoView.setPosWidth(getWidth());
                    avVideoView.setPosHeight(getHeight());
                } else {
                    avVideoView.setPosLeft(subWidth * (i - 1));
                    avVideoView.setPosTop(getHeight() - subHeight);
                    avVideoView.setPosWidth(subWidth);
                    avVideoView.setPosHeight(subHeight);

                }
            } else {
                if (i == 0) {
                    avVideoView.setPosLeft(0);
                    avVideoView.setPosTop(0);
                    avVideoView.setPosWidth(getWidth());
                    avVideoView.setPosHeight(getHeight());
                }
            }
            avVideoView.autoLayout();
        }

    }


}
