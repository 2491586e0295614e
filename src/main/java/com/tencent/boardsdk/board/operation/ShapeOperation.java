/*
 * Adds nothing to Operation; its order and equality come from sequence and owner.
 */
package com.tencent.boardsdk.board.operation;

import com.tencent.boardsdk.board.shape.BaseShape;

/**
 * Drawing one shape.
 */
public class ShapeOperation extends Operation {
    public ShapeOperation(String ownerId, BaseShape shape) {
        super(ownerId, shape);
    }
}
