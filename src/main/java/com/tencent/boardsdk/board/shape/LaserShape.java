/*
 * A pointer dot at its latest point. It is built with origin 0 and scale 1, so screen points map
 * directly, and draw ignores the passed view, filling a circle whose diameter is size at the end
 * point; size starts as the larger of width and height.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 激光笔: a dot of the given size at the last point.
 */
public class LaserShape extends BaseShape {
    private float size;

    public LaserShape(long seq, float x, float y, int color, float width, float height, String userId) {
        super(seq, x, 0, y, 0, color, width, 1.0f, userId);
        this.size = Math.max(width, height);
    }

    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size * 10000.0f / surfaceHeight();
    }

    @Override
    public void draw(Canvas canvas, float ox, float oy, float scale) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(screenX(endX, 0, 1.0f), screenY(endY, 0, 1.0f), size / 2, paint);
        dirty = false;
    }
}
