package com.tencent.boardsdk.board.background;

/**
 * A downloaded background file and the board it was fetched for.
 */
public class BackgroundInfo {
    private final String filePath;
    private final String boardId;

    public BackgroundInfo(String filePath, String boardId) {
        this.filePath = filePath;
        this.boardId = boardId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBoardId() {
        return boardId;
    }
}
