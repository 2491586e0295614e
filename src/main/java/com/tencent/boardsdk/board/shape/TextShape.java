/*
 * Draws one line of text whose start point marks its top-left corner; the pixel text size is also
 * passed as the stroke width.
 */
package com.tencent.boardsdk.board.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * 文字; the start point is the top-left corner of the text.
 */
public class TextShape extends BaseShape {
    private String text;
    private int textSize;
    private int fontStyle;

    public TextShape(long seq, float x, float ox, float y, float oy, int color, int size, float scale, String userId, String text) {
        super(seq, x, ox, y, oy, color, size, scale, userId);
        this.text = text;
        this.textSize = size;
    }

    public void setText(String text, long seq, float scale) {
        this.text = text;
        this.lastPointSeq = Math.max(lastPointSeq, seq);
        dirty = true;
    }

    public String getText() {
        return text;
    }

    /**
     * Size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Size normalised by the surface height.
     */
    public int getTextSize() {
        // Integer division truncates: size 40 on height 1200 gives 400000 / 1200 = 333.
        return textSize * 10000 / surfaceHeight();
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getSurfaceWidth() {
        return surfaceWidth();
    }

    public int getSurfaceHeight() {
        return surfaceHeight();
    }

    /**
     * Reuses the shape's shared paint, so measuring in getBounds also leaves it set up for text.
     */
    private Paint textPaint(float scale) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize * scale);
        paint.setTypeface(Typeface.defaultFromStyle(fontStyle));
        return paint;
    }

    @Override
    public void draw(Canvas canvas, float ox, float oy, float scale) {
        if (text == null) {
            return;
        }
        // drawText takes a baseline, so the text is moved down by one scaled text size from the
        // stored top edge.
        canvas.drawText(text, screenX(startX, ox, scale), screenY(startY, oy, scale) + textSize * scale, textPaint(scale));
        dirty = false;
    }

    @Override
    public RectF getBounds(float ox, float oy, float scale) {
        float left = screenX(startX, ox, scale);
        float top = screenY(startY, oy, scale);
        float width = text == null ? 0 : textPaint(scale).measureText(text);
        // Width comes from measuring the text with the text paint, height is one scaled text size;
        // null text gives a zero-width box at the start.
        return new RectF(left, top, left + width, top + textSize * scale);
    }
}
