package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent LiteAV render view. Nothing renders here: it is the plain view the
 * player is attached to.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Releases the render surface; the stand-in holds none.
     */
    public void onDestroy() {
    }
}
