/*
 * Draws an ellipse inscribed in the sorted bounds of the start and end points, so a square drag
 * gives a circle; hit testing uses the inherited bounding box.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;

/**
 * 圆/椭圆, inscribed in the rectangle of its two points.
 */
public class CircleShape extends BaseShape {
    public CircleShape(long seq, float x, float ox, float y, float oy, int color, int width, float scale, String userId) {
        super(seq, x, ox, y, oy, color, width, scale, userId);
    }

    @Override
    public void draw(Canvas canvas, float ox, float oy, float scale) {
        canvas.drawOval(getBounds(ox, oy, scale), preparePaint(scale));
        dirty = false;
    }
}
