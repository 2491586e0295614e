/*
 * Base frame for live video controls. It sets up an inflater and a tap listener that switches
 * between the onShow and onHide each subclass defines. It also keeps the LiveController, which
 * subclasses use to pass user actions such as play-mode changes, starting video and hiding the
 * title bar to the player.
 */
package com.xp.yizhi.ui.live.liveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 直播控制器基类：控制器把用户操作交给 LiveController
 */
public abstract class TCLiveControllerBase extends FrameLayout {

    protected LayoutInflater mLayoutInflater;
    protected LiveController mLiveController;
    /**
     * Starts true, so the first tap calls onHide; nothing in this class changes the flag, so the
     * toggle only flips if subclass onShow and onHide update it.
     */
    protected boolean isShowing = true;

    public TCLiveControllerBase(Context context) {
        super(context);
        init(context);
    }

    public TCLiveControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TCLiveControllerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors, so every creation path gets the inflater and the tap
     * listener.
     */
    private void init(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // 点击画面显示或隐藏控制按钮
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing) {
                    onHide();
                } else {
                    onShow();
                }
            }
        });
    }

    public void setLiveController(LiveController controller) {
        // This class never calls the controller itself; it only keeps it for subclasses, so it
        // must be set before they forward any action.
        mLiveController = controller;
    }

    abstract void onHide();

    abstract void onShow();

    public interface LiveController {
        /**
         * @param playMode 1小窗、2全屏
         */
        void onRequestPlayMode(int playMode);

        void startVideo();

        void hideTitleBar(boolean isHide);
    }
}
