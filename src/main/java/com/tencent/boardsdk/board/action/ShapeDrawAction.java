/*
 * Base of the two-point shapes: it holds both end points with colour, stroke width and scale, and
 * passes the caller's timestamp to WhiteboardAction rather than the current time.
 */
package com.tencent.boardsdk.board.action;

/**
 * A whole line, rectangle or circle given by its two ends.
 */
public abstract class ShapeDrawAction extends WhiteboardAction {
    private int color;
    private float strokeWidth;
    private float scale;
    /**
     * Gson writes each end as a nested object with its own type, seq and coordinates, and fromJson
     * reads them back as plain PointAction.
     */
    private PointAction start;
    private PointAction end;

    protected ShapeDrawAction(ShapeType type, long seq, int color, float strokeWidth, float scale, long timestamp,
                              PointAction start, PointAction end) {
        super(type, seq, timestamp);
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.scale = scale;
        this.start = start;
        this.end = end;
    }

    public PointAction getStart() {
        return start;
    }

    public PointAction getEnd() {
        return end;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getScale() {
        return scale;
    }
}
