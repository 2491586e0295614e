package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Hiding several shapes at once (eraser, delete of a selection); undone as one.
 */
public class GroupOperation extends Operation {
    private final List<BaseShape> shapes = new ArrayList<>();

    public GroupOperation(String ownerId, BaseShape shape) {
        super(ownerId, shape);
        shapes.add(shape);
    }

    public void addShape(BaseShape shape) {
        shapes.add(shape);
    }

    public List<BaseShape> getShapes() {
        return shapes;
    }
}
