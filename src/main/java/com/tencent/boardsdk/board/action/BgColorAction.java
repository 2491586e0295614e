/*
 * A BG_COLOR action carrying a colour int and a global flag, stamped with the current time when
 * built.
 */
package com.tencent.boardsdk.board.action;

public class BgColorAction extends WhiteboardAction {
    private int color;
    private boolean global;

    public BgColorAction(long seq, int color, boolean global) {
        super(ShapeType.BG_COLOR, seq);
        this.color = color;
        this.global = global;
    }

    public int getColor() {
        return color;
    }

    public boolean isGlobal() {
        return global;
    }
}
