/*
 * Immutable text settings built through the nested Builder, which copies its colour, size and
 * style in at build time. Later builder calls do not change configs already built, and fields
 * never set stay 0.
 */
package com.tencent.boardsdk.config;

/**
 * Text colour, size and style handed to the text editor.
 */
public class TextConfig {
    private int textColor;
    private int textSize;
    private int textStyle;

    private TextConfig(Builder builder) {
        textColor = builder.textColor;
        textSize = builder.textSize;
        textStyle = builder.textStyle;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextStyle() {
        return textStyle;
    }

    /**
     * Setters return the builder for chaining, e.g. new
     * Builder().textColor(c).textSize(40).build().
     */
    public static class Builder {
        private int textColor;
        private int textSize;
        private int textStyle;

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textStyle(int textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public TextConfig build() {
            return new TextConfig(this);
        }
    }
}
