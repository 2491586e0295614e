/*
 * A SHAPE_MOVE action stamped with the caller's timestamp: refs to the moved shapes for the wire,
 * the local shape objects for this client only, and the surface size the move was measured on.
 */
package com.tencent.boardsdk.board.action;

import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.ShapeRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves shapes: each ref carries the shape's new normalised start.
 */
public class ShapeMoveAction extends WhiteboardAction {
    /**
     * Both stay 0 until setSurfaceSize is called.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private List<ShapeRef> shapeRefs = new ArrayList<>();
    // the local shapes moved, not sent
    private transient List<BaseShape> shapes = new ArrayList<>();

    public ShapeMoveAction(long seq, long timestamp) {
        super(ShapeType.SHAPE_MOVE, seq, timestamp);
    }

    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * Gson skips the transient list, so peers receive only the refs.
     */
    public List<BaseShape> getShapes() {
        return shapes;
    }

    public List<ShapeRef> getShapeRefs() {
        return shapeRefs;
    }

    public void addShapeRef(ShapeRef shapeRef) {
        shapeRefs.add(shapeRef);
    }
}
