/*
 * A "background" report entry with its seq, timestamp, URL, fill mode and board id, all set once
 * in the constructor.
 */
package com.tencent.boardsdk.board.report;

/**
 * The background image of a board (an empty URL: none).
 */
public class BackgroundReport extends ReportData {
    static final String TYPE = "background";
    /**
     * Gson skips the static TYPE, so this instance copy is what puts "background" into the JSON.
     */
    private String type = TYPE;
    private long seq;
    private long timestamp;
    private String url;
    private int fillMode;
    private String boardId;

    public BackgroundReport(long seq, long timestamp, String url, int fillMode, String boardId) {
        this.seq = seq;
        this.timestamp = timestamp;
        this.url = url;
        this.fillMode = fillMode;
        this.boardId = boardId;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getUrl() {
        return url;
    }

    public int getFillMode() {
        return fillMode;
    }
}
