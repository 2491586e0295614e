/*
 * A RECTANGLE action: ShapeDrawAction's two ends, colour, stroke width and scale, plus a fill
 * style and a corner radius set after construction.
 */
package com.tencent.boardsdk.board.action;

import android.graphics.Paint;

public class RectangleAction extends ShapeDrawAction {
    /**
     * STROKE until setFillStyle is called.
     */
    private Paint.Style fillStyle = Paint.Style.STROKE;
    /**
     * 0 until setCornerRadius is called.
     */
    private float cornerRadius;

    public RectangleAction(long seq, int color, float strokeWidth, float scale, long timestamp, PointAction start, PointAction end) {
        super(ShapeType.RECTANGLE, seq, color, strokeWidth, scale, timestamp, start, end);
    }

    public Paint.Style getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(Paint.Style fillStyle) {
        this.fillStyle = fillStyle;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * There is no range check; a negative radius is stored as given.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
