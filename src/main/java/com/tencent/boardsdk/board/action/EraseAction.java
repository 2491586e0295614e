/*
 * A DISPLAY action: a show-or-hide flag and the shapes it applies to, stamped with the caller's
 * timestamp instead of the current time.
 */
package com.tencent.boardsdk.board.action;

import com.tencent.boardsdk.board.shape.ShapeRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows (display true) or hides the shapes it refers to.
 */
public class EraseAction extends WhiteboardAction {
    private boolean display;
    private List<ShapeRef> shapeRefs = new ArrayList<>();

    public EraseAction(long seq, boolean display, long timestamp) {
        super(ShapeType.DISPLAY, seq, timestamp);
        this.display = display;
    }

    public boolean isDisplay() {
        return display;
    }

    public List<ShapeRef> getShapeRefs() {
        return shapeRefs;
    }

    /**
     * Appends without checking for duplicates; the same ref added twice is sent twice.
     */
    public void addShapeRef(ShapeRef shapeRef) {
        shapeRefs.add(shapeRef);
    }
}
