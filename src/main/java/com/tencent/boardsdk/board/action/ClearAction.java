package com.tencent.boardsdk.board.action;

/**
 * Clears a board's drawing and background.
 */
public class ClearAction extends WhiteboardAction {
    public ClearAction(long seq) {
        super(ShapeType.CLEAR, seq);
    }
}
