/*
 * A CANCEL_BG action with only the base action fields.
 */
package com.tencent.boardsdk.board.action;

public class CancelBackgroundAction extends WhiteboardAction {
    public CancelBackgroundAction(long seq) {
        super(ShapeType.CANCEL_BG, seq);
    }
}
