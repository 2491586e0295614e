/*
 * A freehand stroke whose storage, drawing and hit testing all come from StrokeShape.
 */
package com.tencent.boardsdk.board.shape;

/**
 * 自由曲线
 */
public class PathShape extends StrokeShape {
    public PathShape(long seq, float x, float ox, float y, float oy, int color, int width, float scale, String userId) {
        super(seq, x, ox, y, oy, color, width, scale, userId);
    }
}
