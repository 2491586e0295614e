/*
 * Holds the state every board shape shares and the maths between screen pixels and board units.
 * Constructors and addPoint convert screen points with normX and normY under the origin and scale
 * captured at creation. draw, getBounds and the hit tests convert back with screenX and screenY
 * under whatever view the caller passes. Both directions read the surface size from the
 * WhiteboardManager singleton's config, so it must be nonzero before any shape is built. addPoint,
 * moveBy and setVisible raise the dirty flag, and draw clears it.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.boardsdk.board.WhiteboardManager;

/**
 * A drawn shape. Its points are kept normalised to 0..10000 of the surface size, so getStartX and
 * the like are what goes over the network. Screen points given to it are read with the view
 * (offset and scale) it was created under; draw and the hit tests take the current view.
 */
public abstract class BaseShape {
    // extra pixels around a shape that still count as touching it
    protected static final float TOUCH_SLOP = 12.0f;

    protected long seq;
    protected final String userId;
    /**
     * Origin and scale are the view at creation; they only affect conversion of incoming screen
     * points, never drawing.
     */
    protected final float originX;
    protected final float originY;
    protected float scale;
    protected float startX;
    protected float startY;
    protected float endX;
    protected float endY;
    protected int color;
    protected float strokeWidth;
    protected Paint.Style style = Paint.Style.STROKE;
    protected boolean visible = true;
    protected boolean started;
    protected boolean ended;
    protected boolean dirty = true;
    protected boolean selected;
    protected boolean selectionFrame;
    protected long timestamp;
    protected long lastPointSeq;
    /**
     * One Paint per shape, reconfigured before each draw, so settings do not leak between shapes.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected BaseShape(long seq, float x, float ox, float y, float oy, int color, float width, float scale, String userId) {
        this.seq = seq;
        this.originX = ox;
        this.originY = oy;
        // A non-positive scale falls back to 1 so normX and normY never divide by zero or flip
        // sign.
        this.scale = scale <= 0 ? 1.0f : scale;
        this.color = color;
        this.strokeWidth = width;
        this.userId = userId;
        // Start and end begin at the same normalised point; later points only move the end.
        this.startX = this.endX = normX(x);
        this.startY = this.endY = normY(y);
        this.lastPointSeq = seq;
    }

    protected static int surfaceWidth() {
        return WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
    }

    protected static int surfaceHeight() {
        return WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
    }

    protected float normX(float screenX) {
        // Example: surface width 1000, origin 100, scale 2, screen x 300 gives (300 - 100) / 2 *
        // 10000 / 1000 = 1000; screenX(1000, 100, 2) maps it back to 300.
        return (screenX - originX) / scale * 10000.0f / surfaceWidth();
    }

    protected float normY(float screenY) {
        return (screenY - originY) / scale * 10000.0f / surfaceHeight();
    }

    protected static float screenX(float normX, float ox, float scale) {
        return normX * surfaceWidth() / 10000.0f * scale + ox;
    }

    protected static float screenY(float normY, float oy, float scale) {
        return normY * surfaceHeight() / 10000.0f * scale + oy;
    }

    protected Paint preparePaint(float scale) {
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth * scale);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    public abstract void draw(Canvas canvas, float ox, float oy, float scale);

    public void addPoint(float x, float y, long seq) {
        endX = normX(x);
        endY = normY(y);
        // max keeps the highest seq seen even when points arrive out of order.
        lastPointSeq = Math.max(lastPointSeq, seq);
        dirty = true;
    }

    public void moveBy(float dx, float dy, float scale) {
        // The delta is divided by the scale passed in, not the one captured at creation: dx 20 at
        // scale 2 on width 1000 moves 100 units.
        float nx = dx / scale * 10000.0f / surfaceWidth();
        float ny = dy / scale * 10000.0f / surfaceHeight();
        startX += nx;
        endX += nx;
        startY += ny;
        endY += ny;
        dirty = true;
    }

    /**
     * Screen rectangle spanned by the shape's points.
     */
    public RectF getBounds(float ox, float oy, float scale) {
        RectF rect = new RectF(screenX(startX, ox, scale), screenY(startY, oy, scale),
                screenX(endX, ox, scale), screenY(endY, oy, scale));
        // sort orders the corners, so a shape dragged up or left still has left <= right and top
        // <= bottom.
        rect.sort();
        return rect;
    }

    public boolean contains(float x, float y, float ox, float oy, float scale) {
        RectF rect = getBounds(ox, oy, scale);
        // Bounds grow by half the drawn stroke plus the touch slop: stroke 6 at scale 2 gives 6 +
        // 12 = 18 pixels on each side.
        float slop = strokeWidth * scale / 2 + TOUCH_SLOP;
        rect.inset(-slop, -slop);
        return rect.contains(x, y);
    }

    public boolean isInside(RectF rect, float ox, float oy, float scale) {
        return rect.contains(getBounds(ox, oy, scale));
    }

    public boolean intersectsCircle(float x, float ox, float y, float oy, float radius, float scale) {
        RectF rect = getBounds(ox, oy, scale);
        // Clamping the centre into the rectangle gives its nearest point, so a centre inside the
        // bounds is at distance 0 and always hits; the argument order is x, ox, y, oy.
        float nearestX = Math.max(rect.left, Math.min(x, rect.right));
        float nearestY = Math.max(rect.top, Math.min(y, rect.bottom));
        return Math.hypot(x - nearestX, y - nearestY) <= radius + strokeWidth * scale / 2;
    }

    /**
     * Distance from (px,py) to the segment (ax,ay)-(bx,by).
     */
    protected static float distanceToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax;
        float dy = by - ay;
        float lengthSquared = dx * dx + dy * dy;
        // t is the projection of p onto the segment, clamped to 0..1; a zero-length segment gives
        // t = 0, the distance to a. Example: p (5,5), segment (0,0)-(10,0): t = 0.5, nearest
        // (5,0), distance 5.
        float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / lengthSquared));
        return (float) Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        dirty = true;
    }

    /**
     * A shape stays usable until the board drops it; nothing frees its data early.
     */
    public boolean isReleased() {
        return false;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public void setSelectionFrame(boolean selectionFrame) {
        this.selectionFrame = selectionFrame;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public long getLastPointSeq() {
        return lastPointSeq;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Stroke width normalised by the surface height.
     */
    public float getSize() {
        // Stroke 6 on a surface height of 1200 gives 50; the width is normalised by height alone.
        return strokeWidth * 10000.0f / surfaceHeight();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{user=" + userId + ", seq=" + seq + ", start=" + startX + "," + startY
                + ", end=" + endX + "," + endY + ", visible=" + visible + "}";
    }
}
