/*
 * A LASER_PEN_END action with no data beyond the base fields.
 */
package com.tencent.boardsdk.board.action;

public class LaserEndAction extends WhiteboardAction {
    public LaserEndAction(long seq) {
        super(ShapeType.LASER_PEN_END, seq);
    }
}
