package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

import java.util.ArrayList;
import java.util.List;

/**
 * A selection and its drag: the shape is the drag line (null until the drag starts), the box is
 * the frame drawn around the selected shapes.
 */
public class SelectionOperation extends Operation {
    private BaseShape selectionBox;
    private final List<BaseShape> shapes = new ArrayList<>();

    public SelectionOperation(String ownerId, BaseShape shape) {
        super(ownerId, shape);
    }

    public BaseShape getSelectionBox() {
        return selectionBox;
    }

    public void setSelectionBox(BaseShape selectionBox) {
        this.selectionBox = selectionBox;
    }

    public List<BaseShape> getShapes() {
        return shapes;
    }
}
