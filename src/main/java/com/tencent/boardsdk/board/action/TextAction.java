/*
 * A TEXT action holding the typed string and its position, stamped with the current time; the text
 * seq, font style, colour and size come through setters after construction.
 */
package com.tencent.boardsdk.board.action;

/**
 * State of a text being typed; every update of one text carries the same textSeq.
 */
public class TextAction extends WhiteboardAction {
    private String text;
    private float x;
    private float y;
    /**
     * 0 until setTextSeq is called, so an action whose setter was never called shares 0 with every
     * other such action.
     */
    private long textSeq;
    /**
     * Font style, colour and text size all stay 0 until set.
     */
    private int fontStyle;
    private int color;
    private int textSize;

    public TextAction(long seq, String text, float x, float y) {
        super(ShapeType.TEXT, seq);
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public long getTextSeq() {
        return textSeq;
    }

    public void setTextSeq(long textSeq) {
        this.textSeq = textSeq;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
