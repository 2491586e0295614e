package com.tencent.boardsdk.board.action;

import com.tencent.boardsdk.board.report.ReportData;

import org.json.JSONObject;

/**
 * One board operation as it goes over the network. Coordinates are normalised to 0..10000 of the
 * surface, sizes to 0..10000 of its height.
 */
public abstract class WhiteboardAction extends ReportData {
    private ShapeType type;
    private long seq;
    private String boardId;
    private String userId;
    private long timestamp;
    private boolean visible = true;

    protected WhiteboardAction(ShapeType type, long seq, long timestamp) {
        this.type = type;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    protected WhiteboardAction(ShapeType type, long seq) {
        this(type, seq, System.currentTimeMillis());
    }

    /**
     * Reads an action written by toJson; the "type" names its class.
     */
    public static WhiteboardAction fromJson(JSONObject json) {
        ShapeType type = ShapeType.valueOf(json.optString("type"));
        return GSON.fromJson(json.toString(), type.actionClass);
    }

    public ShapeType getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDrawAction() {
        return type.draw;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
