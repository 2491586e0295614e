package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Tencent live SDK's video surface (a renderer isn't rebuilt: it keeps its
 * render mode only).
 */
public class BaseVideoView extends View {

    public enum BaseRenderMode {
        SCALE_TO_FIT, BLACK_TO_FILL
    }

    protected BaseRenderMode diffDirectionRenderMode = BaseRenderMode.SCALE_TO_FIT;

    public BaseVideoView(Context context) {
        super(context);
    }

    public void setDiffDirectionRenderMode(BaseRenderMode mode) {
        diffDirectionRenderMode = mode;
    }
}
