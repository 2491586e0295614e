/*
 * Holds one telemetry event and renders it as a single text line. The name and error fields are
 * set at construction, and the board context is filled in through chained setters. toString is
 * what ReportManager writes to the log.
 */
package com.tencent.boardsdk.board.report.core;

/**
 * One SDK telemetry event: a name with an error code and message, plus the board context.
 */
public class ReportEvent {
    private final String event;
    private int errorCode;
    private String message;
    private String extra;
    private String boardId;
    private String userId;
    private String targetBoardId;
    private String url;
    private int roomId;
    private long seq;
    private long cost;

    /**
     * Shorter constructors chain down with error code 0 and empty message and extra.
     */
    public ReportEvent(String event) {
        this(event, 0);
    }

    public ReportEvent(String event, int errorCode) {
        this(event, errorCode, "", "");
    }

    public ReportEvent(String event, int errorCode, String message, String extra) {
        this.event = event;
        this.errorCode = errorCode;
        this.message = message;
        this.extra = extra;
    }

    /**
     * Each setter returns this so an event can be built in one expression, e.g. new
     * ReportEvent(name).setBoardId(id).setSeq(5).
     */
    public ReportEvent setBoardId(String boardId) {
        this.boardId = boardId;
        return this;
    }

    public ReportEvent setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ReportEvent setTargetBoardId(String targetBoardId) {
        this.targetBoardId = targetBoardId;
        return this;
    }

    public ReportEvent setUrl(String url) {
        this.url = url;
        return this;
    }

    public ReportEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public ReportEvent setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ReportEvent setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    public ReportEvent setSeq(long seq) {
        this.seq = seq;
        return this;
    }

    public ReportEvent setCost(long cost) {
        this.cost = cost;
        return this;
    }

    @Override
    public String toString() {
        // Strings never set print as null and numbers as 0, so "board=null" and "seq=0" mean those
        // fields were not given.
        return event + " code=" + errorCode + " msg=" + message + " extra=" + extra + " board=" + boardId
                + " user=" + userId + " target=" + targetBoardId + " url=" + url + " room=" + roomId
                + " seq=" + seq + " cost=" + cost;
    }
}
