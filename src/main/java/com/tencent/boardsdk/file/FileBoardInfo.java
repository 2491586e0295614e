/*
 * Immutable page record that pairs a board id with its background URL and a fill mode number;
 * FileInfo builds one for each stored background or preview fallback.
 */
package com.tencent.boardsdk.file;

/**
 * A page of a file: its board and background.
 */
public class FileBoardInfo {
    private final String boardId;
    private final String backgroundUrl;
    /**
     * An int from FillMode, such as FillMode.FILL_DEFAULT.getValue() for preview backgrounds.
     */
    private final int fillMode;

    public FileBoardInfo(String boardId, String backgroundUrl, int fillMode) {
        this.boardId = boardId;
        this.backgroundUrl = backgroundUrl;
        this.fillMode = fillMode;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getFillMode() {
        return fillMode;
    }
}
