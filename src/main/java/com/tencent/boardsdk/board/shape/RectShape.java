/*
 * Draws a rectangle over the sorted bounds, with rounded corners when a radius is set.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 矩形; as a selection frame it shows the delete icon centred on its top-right corner.
 */
public class RectShape extends BaseShape {
    private Bitmap deleteIcon;
    private float cornerRadius;

    public RectShape(long seq, float x, float ox, float y, float oy, int color, int width, float scale, String userId) {
        super(seq, x, ox, y, oy, color, width, scale, userId);
    }

    public void setDeleteIcon(Bitmap deleteIcon) {
        this.deleteIcon = deleteIcon;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, float ox, float oy, float scale) {
        RectF rect = getBounds(ox, oy, scale);
        if (cornerRadius > 0) {
            // The corner radius is in unscaled pixels and grows with the view scale, like the
            // stroke width.
            canvas.drawRoundRect(rect, cornerRadius * scale, cornerRadius * scale, preparePaint(scale));
        } else {
            canvas.drawRect(rect, preparePaint(scale));
        }
        // A recycled bitmap cannot be drawn, so it is skipped; the icon keeps its own pixel size
        // at any view scale, placed half its width right of and half its height above the corner.
        if (selectionFrame && deleteIcon != null && !deleteIcon.isRecycled()) {
            canvas.drawBitmap(deleteIcon, rect.right - deleteIcon.getWidth() * 0.5f,
                    rect.top - deleteIcon.getHeight() * 0.5f, null);
        }
        dirty = false;
    }
}
