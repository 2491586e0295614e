/*
 * Stores a stroke as a seq-ordered list of points, each kept both as its original screen position
 * and in normalised board units. addPoint places points, and the start and end getters read the
 * first and last entries. draw, getBounds and contains walk the list under the caller's view,
 * falling back to the inherited start and end fields only when the list is empty.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A free stroke. Points are kept in seq order, whatever order they arrive in, and a point given
 * again with a seq already held replaces it. The list may be changed while it is iterated.
 */
public class StrokeShape extends BaseShape {
    /**
     * Copy-on-write: every insert copies the array, while loops iterate a snapshot and never fail
     * on concurrent change.
     */
    private final List<StrokePoint> points = new CopyOnWriteArrayList<>();

    public StrokeShape(long seq, float x, float ox, float y, float oy, int color, int width, float scale, String userId) {
        super(seq, x, ox, y, oy, color, width, scale, userId);
        // The field initialiser has run by now, so the first point enters the list; the base
        // constructor has already set start and end.
        addPoint(x, y, seq);
    }

    public List<StrokePoint> getPoints() {
        return points;
    }

    @Override
    public void addPoint(float x, float y, long seq) {
        StrokePoint point = new StrokePoint(seq, x, y, normX(x), normY(y));
        int index = points.size();
        // Scans back from the end, which is cheap when points arrive in order. Example: seqs 1, 2,
        // 4 and a new 3 stop the scan at index 2, giving 1, 2, 3, 4; a new 2 replaces the existing
        // entry instead.
        while (index > 0 && points.get(index - 1).getSeq() >= seq) {
            if (points.get(index - 1).getSeq() == seq) {
                points.set(index - 1, point);
                dirty = true;
                return;
            }
            index--;
        }
        points.add(index, point);
        lastPointSeq = Math.max(lastPointSeq, seq);
        dirty = true;
    }

    @Override
    public float getStartX() {
        return points.isEmpty() ? startX : points.get(0).x;
    }

    @Override
    public float getStartY() {
        return points.isEmpty() ? startY : points.get(0).y;
    }

    @Override
    public float getEndX() {
        return points.isEmpty() ? endX : points.get(points.size() - 1).x;
    }

    @Override
    public float getEndY() {
        return points.isEmpty() ? endY : points.get(points.size() - 1).y;
    }

    @Override
    public void moveBy(float dx, float dy, float scale) {
        float nx = dx / scale * 10000.0f / surfaceWidth();
        float ny = dy / scale * 10000.0f / surfaceHeight();
        for (StrokePoint point : points) {
            point.x += nx;
            point.y += ny;
            // The stored screen point is shifted by the delta rescaled from the current view to
            // the creation view.
            point.startX += dx / scale * this.scale;
            point.startY += dy / scale * this.scale;
        }
        // The base fields move too, so the empty-list fallbacks stay in step.
        super.moveBy(dx, dy, scale);
    }

    @Override
    public void draw(Canvas canvas, float ox, float oy, float scale) {
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        boolean first = true;
        for (StrokePoint point : points) {
            float sx = screenX(point.x, ox, scale);
            float sy = screenY(point.y, oy, scale);
            if (first) {
                path.moveTo(sx, sy);
                first = false;
            } else {
                path.lineTo(sx, sy);
            }
        }
        if (points.size() == 1) {
            // A single point would give an empty path, so a 0.1-pixel segment is added and the
            // round cap draws it as a dot.
            path.lineTo(screenX(points.get(0).x, ox, scale) + 0.1f, screenY(points.get(0).y, oy, scale));
        }
        canvas.drawPath(path, preparePaint(scale));
        dirty = false;
    }

    @Override
    public RectF getBounds(float ox, float oy, float scale) {
        RectF rect = null;
        for (StrokePoint point : points) {
            float sx = screenX(point.x, ox, scale);
            float sy = screenY(point.y, oy, scale);
            if (rect == null) {
                rect = new RectF(sx, sy, sx, sy);
            } else {
                rect.union(sx, sy);
            }
        }
        return rect == null ? super.getBounds(ox, oy, scale) : rect;
    }

    @Override
    public boolean contains(float x, float y, float ox, float oy, float scale) {
        float slop = strokeWidth * scale / 2 + TOUCH_SLOP;
        float lastX = 0;
        float lastY = 0;
        boolean first = true;
        for (StrokePoint point : points) {
            float sx = screenX(point.x, ox, scale);
            float sy = screenY(point.y, oy, scale);
            // The first point is tested as a zero-length segment, by its distance alone, so a
            // one-point stroke can still be hit; an empty list never hits.
            if (distanceToSegment(x, y, first ? sx : lastX, first ? sy : lastY, sx, sy) <= slop) {
                return true;
            }
            lastX = sx;
            lastY = sy;
            first = false;
        }
        return false;
    }
}
