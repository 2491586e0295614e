/*
 * An "addBoards" report holding its seq, timestamp and the created board ids.
 */
package com.tencent.boardsdk.board.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Boards created, in the order given.
 */
public class PageCreateReport extends ReportData {
    static final String TYPE = "addBoards";
    private String type = TYPE;
    private long seq;
    private long timestamp;
    private List<String> boardIds;

    public PageCreateReport(long seq, long timestamp, List<String> boardIds) {
        this.seq = seq;
        this.timestamp = timestamp;
        // A copy, so later edits to the caller's list are not reported; a null list throws.
        this.boardIds = new ArrayList<>(boardIds);
    }

    public List<String> getBoardIds() {
        return boardIds;
    }
}
