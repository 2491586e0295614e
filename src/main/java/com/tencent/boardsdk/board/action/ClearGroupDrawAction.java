/*
 * A CLEAR_GROUP_DRAW action whose two id lists start empty; callers fill them through the live
 * lists the getters return.
 */
package com.tencent.boardsdk.board.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Clears the drawing of every board of the given files.
 */
public class ClearGroupDrawAction extends WhiteboardAction {
    private List<String> fileIds = new ArrayList<>();
    private List<String> boardIds = new ArrayList<>();

    public ClearGroupDrawAction(long seq) {
        super(ShapeType.CLEAR_GROUP_DRAW, seq);
    }

    /**
     * The list itself, not a copy: additions go straight into the JSON.
     */
    public List<String> getFileIds() {
        return fileIds;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }
}
