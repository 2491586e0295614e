/*
 * A report of deleted board ids and the board shown after, with the type string supplied by the
 * caller.
 */
package com.tencent.boardsdk.board.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Boards deleted, and the board shown after.
 */
public class DeleteBoardsReport extends ReportData {
    static final String TYPE = "deleteBoards";
    /**
     * Set from the constructor, not from TYPE, so the JSON carries whatever string the caller
     * passed.
     */
    private String type;
    private long seq;
    private long timestamp;
    private String boardId;
    private List<String> boardIds = new ArrayList<>();

    public DeleteBoardsReport(String type, long seq, long timestamp, String boardId) {
        this.type = type;
        this.seq = seq;
        this.timestamp = timestamp;
        this.boardId = boardId;
    }

    public String getBoardId() {
        return boardId;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }
}
