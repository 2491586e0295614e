/*
 * Lists the tool kinds a board can draw, erase or select with.
 */
package com.tencent.boardsdk.config;

/**
 * 白板画笔类型
 */
public enum PaintType {
    PATH, LINE, RECT, CIRCLE, TEXT, LINE_ERASER, LASER, BOX_SELECTOR, POINT_SELECTOR
}
