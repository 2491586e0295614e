/*
 * Tracks one file's pages as an ordered list of board ids, with currentIndex pointing into that
 * list, and stores explicitly set backgrounds by board id. setTotalPages fills in ids of the form
 * page_<index>_<fileId>, so getFidInfoFromBoardId can get the file id back from the text after the
 * last underscore; FileManager uses this to route board ids to files. A page's background is the
 * stored one if set, otherwise the preview URL with a page parameter. The default file starts with
 * the single default board and one page.
 */
package com.tencent.boardsdk.file;

import android.text.TextUtils;

import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.report.FileInfoReport;
import com.tencent.boardsdk.board.report.ReportData;
import com.tencent.boardsdk.config.FillMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A file shown on the board: one board per page, pages indexed from 0. A page's background is
 * its preview (the file's URL with the page index) unless another one was set. The default file
 * holds the default board and the sub boards.
 */
public class FileInfo {
    private final String fileId;
    private String fileName = "";
    private String fileNetUrl = "";
    private int totalPages;
    private int currentIndex;
    private final List<String> boardIds = new ArrayList<>();
    /**
     * Holds only backgrounds set through updatePageBackground; removeBoard drops the entry
     * together with its board.
     */
    private final Map<String, FileBoardInfo> backgrounds = new HashMap<>();

    public FileInfo(String fileId) {
        this.fileId = fileId;
        // For the default file, the file id is also its only board id.
        if (WhiteboardManager.DEFAULT_BOARD_ID.equals(fileId)) {
            boardIds.add(WhiteboardManager.DEFAULT_BOARD_ID);
            totalPages = 1;
        }
    }

    /**
     * The text after the last underscore of a board id.
     */
    public static String getFidInfoFromBoardId(String boardId) {
        // For example, page_2_abc gives abc; an id with no underscore comes back whole because
        // lastIndexOf returns -1.
        return boardId.substring(boardId.lastIndexOf("_") + 1);
    }

    public String getFileId() {
        return fileId;
    }

    public FileInfo setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        // Only appends from the current size: with no boards and fileId f1, setTotalPages(3) adds
        // page_0_f1, page_1_f1 and page_2_f1, and a smaller count removes nothing.
        for (int i = boardIds.size(); i < totalPages; i++) {
            boardIds.add(String.format(Locale.getDefault(), "page_%d_%s", i, fileId));
        }
        return this;
    }

    public FileInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public FileInfo setFileNetUrl(String fileNetUrl) {
        this.fileNetUrl = fileNetUrl;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileNetUrl() {
        return fileNetUrl;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }

    public String getCurrentBoardId() {
        return getBoardIdByIndex(currentIndex);
    }

    public String getCurrentPreviewUrl() {
        return getPreviewUrlByIndex(currentIndex);
    }

    public String getBoardIdByIndex(int index) {
        // An out-of-range index gives null, which getPage passes on so that FileManager.nextPage
        // and prePage return null past either end.
        return index >= 0 && index < boardIds.size() ? boardIds.get(index) : null;
    }

    public String getPreviewUrlByIndex(int index) {
        if (TextUtils.isEmpty(fileNetUrl)) {
            return "";
        }
        return fileNetUrl + (fileNetUrl.contains("?") ? "&" : "?") + "page=" + index;
    }

    public ReportData buildFileInfoReport() {
        return new FileInfoReport(fileId, fileName, fileNetUrl, totalPages, currentIndex, boardIds);
    }

    public void updatePageBackground(String boardId, String url, int fillMode) {
        backgrounds.put(boardId, new FileBoardInfo(boardId, url, fillMode));
    }

    FileBoardInfo getBoardInfo(String boardId) {
        FileBoardInfo info = backgrounds.get(boardId);
        // The fallback background uses the board's position in the list as the preview page,
        // together with the default fill mode.
        return info != null ? info
                : new FileBoardInfo(boardId, getPreviewUrlByIndex(boardIds.indexOf(boardId)), FillMode.FILL_DEFAULT.getValue());
    }

    FileBoardInfo getPage(int index) {
        String boardId = getBoardIdByIndex(index);
        return boardId == null ? null : getBoardInfo(boardId);
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    void addBoard(String boardId) {
        // Duplicates are ignored, so each id appears once and indexOf points to a single page.
        if (!boardIds.contains(boardId)) {
            boardIds.add(boardId);
        }
    }

    void removeBoard(String boardId) {
        int index = boardIds.indexOf(boardId);
        if (index >= 0) {
            boardIds.remove(index);
            backgrounds.remove(boardId);
            // Keeps currentIndex on the same board after the list shifts, never below 0: with
            // [a,b,c] and current c (2), removing a gives 1, still c; removing c itself moves to
            // b; removing a while a is current leaves 0, now b.
            if (currentIndex >= index && currentIndex > 0) {
                currentIndex--;
            }
        }
    }

    void setCurrentBoard(String boardId) {
        // Adding first means indexOf cannot return -1 here.
        addBoard(boardId);
        currentIndex = boardIds.indexOf(boardId);
    }
}
