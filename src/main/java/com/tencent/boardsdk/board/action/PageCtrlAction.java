/*
 * A PAGE_CTRL action stamped with the caller's timestamp; its target board and the ids to delete
 * are filled in after construction.
 */
package com.tencent.boardsdk.board.action;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches every client to nextBoardId and deletes the listed boards and files.
 */
public class PageCtrlAction extends WhiteboardAction {
    /**
     * Null until setNextBoardId is called; Gson then leaves the key out of the JSON.
     */
    private String nextBoardId;
    /**
     * Both lists start empty and are filled through their getters.
     */
    private List<String> boardIds = new ArrayList<>();
    private List<String> fileIds = new ArrayList<>();

    public PageCtrlAction(long seq, long timestamp) {
        super(ShapeType.PAGE_CTRL, seq, timestamp);
    }

    public String getNextBoardId() {
        return nextBoardId;
    }

    public void setNextBoardId(String nextBoardId) {
        this.nextBoardId = nextBoardId;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }

    public List<String> getFileIds() {
        return fileIds;
    }
}
