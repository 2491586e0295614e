/*
 * A straight segment from the start to the latest point, drawn under the caller's view.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;

public class LineShape extends BaseShape {
    public LineShape(long seq, float x, float ox, float y, float oy, int color, int width, float scale, String userId) {
        super(seq, x, ox, y, oy, color, width, scale, userId);
    }

    @Override
    public void draw(Canvas canvas, float ox, float oy, float scale) {
        canvas.drawLine(screenX(startX, ox, scale), screenY(startY, oy, scale),
                screenX(endX, ox, scale), screenY(endY, oy, scale), preparePaint(scale));
        dirty = false;
    }

    @Override
    public boolean contains(float x, float y, float ox, float oy, float scale) {
        // Hit testing measures distance to the segment itself rather than the inherited bounding
        // box, so a tap in the empty corner of a long diagonal's box misses.
        return distanceToSegment(x, y, screenX(startX, ox, scale), screenY(startY, oy, scale),
                screenX(endX, ox, scale), screenY(endY, oy, scale)) <= strokeWidth * scale / 2 + TOUCH_SLOP;
    }
}
