/*
 * Holds one user's drawing settings as mutable fields with defaults and chained setters. BaseShape
 * reads the surface width and height from the WhiteboardManager singleton's config to convert
 * between screen pixels and 0..10000 board units. Those sizes stay 0 until setSurfaceSize is
 * called, so they have to be set before shapes are made.
 */
package com.tencent.boardsdk.config;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;

/**
 * 白板配置: paint, text and background settings of one user, plus the surface size that all
 * normalised coordinates refer to.
 */
public class WhiteboardConfig {
    private String userId;
    private PaintType paintType = PaintType.PATH;
    private int paintColor = Color.BLACK;
    /**
     * Stroke width in pixels; the default 6 on a surface 1200 high is 50 in normalised units.
     */
    private int paintSize = 6;
    private int backgroundColor = Color.WHITE;
    private FillMode fillMode = FillMode.FILL_DEFAULT;
    /**
     * Default STROKE matches the style a BaseShape starts with.
     */
    private Paint.Style fillStyle = Paint.Style.STROKE;
    /**
     * 0 means square corners; RectShape rounds only for a radius above 0.
     */
    private float cornerRadius = 0;
    private int textColor = Color.BLACK;
    /**
     * Text size in pixels; TextShape reports 40 on a 1200-high surface as 333.
     */
    private int textSize = 40;
    /**
     * A Typeface style constant such as NORMAL or BOLD.
     */
    private int fontStyle = Typeface.NORMAL;
    // 重绘周期(毫秒)
    private int invalidatePeriod = 40;
    // 数据发送周期(毫秒)
    private int timePeriod = 300;
    /**
     * Fixed pixel format; it has no setter.
     */
    private int format = PixelFormat.RGBA_8888;
    /**
     * Both stay 0 until setSurfaceSize; every shape coordinate conversion divides by them.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private boolean dottedEnable = false;

    public WhiteboardConfig(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * WhiteboardConfig(id).setPaintColor(Color.RED).setPaintSize(8).
     */
    public WhiteboardConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PaintType getPaintType() {
        return paintType;
    }

    public WhiteboardConfig setPaintType(PaintType paintType) {
        this.paintType = paintType;
        return this;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public WhiteboardConfig setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        return this;
    }

    public int getPaintSize() {
        return paintSize;
    }

    public WhiteboardConfig setPaintSize(int paintSize) {
        this.paintSize = paintSize;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public WhiteboardConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public WhiteboardConfig setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public Paint.Style getFillStyle() {
        return fillStyle;
    }

    public WhiteboardConfig setFillStyle(Paint.Style fillStyle) {
        this.fillStyle = fillStyle;
        return this;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public WhiteboardConfig setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public WhiteboardConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public WhiteboardConfig setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public WhiteboardConfig setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
        return this;
    }

    public int getInvalidatePeriod() {
        return invalidatePeriod;
    }

    public WhiteboardConfig setInvalidatePeriod(int invalidatePeriod) {
        this.invalidatePeriod = invalidatePeriod;
        return this;
    }

    public int getTimePeriod() {
        return timePeriod;
    }

    public WhiteboardConfig setTimePeriod(int timePeriod) {
        this.timePeriod = timePeriod;
        return this;
    }

    public int getFormat() {
        return format;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    /**
     * Sets both dimensions at once. Shapes convert with the current values at each draw, so
     * existing normalised shapes redraw stretched to the new size.
     */
    public WhiteboardConfig setSurfaceSize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        return this;
    }

    public WhiteboardConfig setDottedEnable(boolean dottedEnable) {
        this.dottedEnable = dottedEnable;
        return this;
    }

    @Override
    public String toString() {
        // Text, fill, corner and format settings are not printed.
        return "WhiteboardConfig{userId=" + userId + ", paintType=" + paintType + ", paintColor=" + paintColor
                + ", paintSize=" + paintSize + ", backgroundColor=" + backgroundColor + ", timePeriod=" + timePeriod
                + ", invalidatePeriod=" + invalidatePeriod + ", surface=" + surfaceWidth + "x" + surfaceHeight
                + ", dotted=" + dottedEnable + "}";
    }
}
