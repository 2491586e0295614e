package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent live SDK's video root: a frame holding ten video views (index 0 the
 * main one). It keeps the settings it is given; no video is rendered. The sub-view listener is
 * told once the root has its size.
 */
public class AVRootView extends FrameLayout {

    public static final int MAX_VIEW = 10;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final FrameLayout videoGroup;
    private final AVVideoView[] videoViews = new AVVideoView[MAX_VIEW];
    private onSubViewCreatedListener subCreatedListener;
    private int gravity, subMarginX, subMarginY, subPadding, roleDt, deviceRotation;
    private boolean localFullScreen, autoOrientation = true, paused;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoGroup = new FrameLayout(context);
        addView(videoGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < MAX_VIEW; i++) {
            videoViews[i] = new AVVideoView(context);
            videoGroup.addView(videoViews[i]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (subCreatedListener != null && w > 0 && h > 0) {
            subCreatedListener.onSubViewCreated();
        }
    }

    /**
     * These layout values are only stored; the live SDK places its small video views by them, but
     * this stub never moves any view.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSubMarginX(int x) {
        subMarginX = x;
    }

    public void setSubMarginY(int y) {
        subMarginY = y;
    }

    public void setSubPadding(int padding) {
        subPadding = padding;
    }

    public void setRoleDt(int roleDt) {
        this.roleDt = roleDt;
    }

    public View getVideoGroup() {
        return videoGroup;
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    public AVVideoView getViewByIndex(int index) {
        return videoViews[index];
    }

    public void setLocalFullScreen(boolean fullScreen) {
        localFullScreen = fullScreen;
    }

    public void setAutoOrientation(boolean auto) {
        autoOrientation = auto;
    }

    public void setDeviceRotation(int rotation) {
        deviceRotation = rotation;
    }

    /**
     * Only a flag here, read by nothing; the live SDK pauses its video rendering.
     */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
