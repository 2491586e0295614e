package com.tencent.ilivesdk.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent live SDK's video view: a plain view that lays itself out at the
 * position it was given.
 */
public class AVVideoView extends BaseVideoView {

    private int posLeft, posTop, posWidth, posHeight;

    public AVVideoView(Context context) {
        super(context);
    }

    public void setPosLeft(int left) {
        posLeft = left;
    }

    public void setPosTop(int top) {
        posTop = top;
    }

    public void setPosWidth(int width) {
        posWidth = width;
    }

    public void setPosHeight(int height) {
        posHeight = height;
    }

    public void autoLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(posWidth, posHeight);
        params.leftMargin = posLeft;
        params.topMargin = posTop;
        setLayoutParams(params);
    }
}
