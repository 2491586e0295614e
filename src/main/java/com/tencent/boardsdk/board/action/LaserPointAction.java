/*
 * A LASER_PEN point: the inherited x and y plus a size, stamped with the current time.
 */
package com.tencent.boardsdk.board.action;

public class LaserPointAction extends PointAction {
    private float size;

    public LaserPointAction(long seq, float x, float y, float size) {
        super(ShapeType.LASER_PEN, seq, x, y);
        this.size = size;
    }

    public float getSize() {
        return size;
    }
}
