/*
 * A SurfaceView that forwards its surface lifecycle to the WhiteboardManager singleton and routes
 * each touch either to drawing or to dragging and scaling, depending on one flag.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 白板视图: hands its surface to WhiteboardManager, and its touches to drawing while the board is
 * enabled, else to panning and zooming.
 */
public class WhiteboardView extends SurfaceView implements SurfaceHolder.Callback {
    private boolean whiteboardEnable = true;

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here is what makes surfaceCreated, surfaceChanged and surfaceDestroyed reach
        // the manager.
        getHolder().addCallback(this);
    }

    /**
     * The flag is read on every touch, so a change in the middle of a gesture sends the remaining
     * events to the other handler.
     */
    public void setWhiteboardEnable(boolean enable) {
        this.whiteboardEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (whiteboardEnable) {
            WhiteboardManager.getInstance().onTouchEvent(event);
        } else {
            WhiteboardManager.getInstance().onBitmapDragOrScale(event);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of each gesture coming to
        // this view.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        WhiteboardManager.getInstance().setSurfaceHolder(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        WhiteboardManager.getInstance().surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        WhiteboardManager.getInstance().surfaceDestroy();
    }
}
