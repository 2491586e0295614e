/*
 * A LINE action; its ends, colour, stroke width and scale all come from ShapeDrawAction.
 */
package com.tencent.boardsdk.board.action;

public class LineAction extends ShapeDrawAction {
    public LineAction(long seq, int color, float strokeWidth, float scale, long timestamp, PointAction start, PointAction end) {
        super(ShapeType.LINE, seq, color, strokeWidth, scale, timestamp, start, end);
    }
}
