package com.tencent.boardsdk.board.action;

/**
 * Clears a board's drawing only.
 */
public class ClearDrawAction extends WhiteboardAction {
    public ClearDrawAction(long seq) {
        super(ShapeType.CLEAR_DRAW, seq);
    }
}
