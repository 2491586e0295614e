/*
 * A CIRCLE action: two ends, colour, stroke width and scale from ShapeDrawAction, plus a fill
 * style.
 */
package com.tencent.boardsdk.board.action;

import android.graphics.Paint;

public class CircleAction extends ShapeDrawAction {
    /**
     * STROKE until setFillStyle is called; Gson writes the enum by its name.
     */
    private Paint.Style fillStyle = Paint.Style.STROKE;

    public CircleAction(long seq, int color, float strokeWidth, float scale, long timestamp, PointAction start, PointAction end) {
        super(ShapeType.CIRCLE, seq, color, strokeWidth, scale, timestamp, start, end);
    }

    public Paint.Style getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(Paint.Style fillStyle) {
        this.fillStyle = fillStyle;
    }
}
