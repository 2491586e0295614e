/*
 * A "fileInfo" report of a file's id, name, URL, page count, current page and board ids; the
 * no-argument form leaves every string empty.
 */
package com.tencent.boardsdk.board.report;

import java.util.ArrayList;
import java.util.List;

/**
 * A file of the class with its pages. One with no file id clears the room's board data.
 */
public class FileInfoReport extends ReportData {
    static final String TYPE = "fileInfo";
    private String type = TYPE;
    /**
     * Empty rather than null, so Gson writes these keys even when unset.
     */
    private String fileId = "";
    private String fileName = "";
    private String fileUrl = "";
    private int totalPages;
    private int currentIndex;
    private List<String> boardIds = new ArrayList<>();

    public FileInfoReport() {
    }

    public FileInfoReport(String fileId, String fileName, String fileUrl, int totalPages, int currentIndex, List<String> boardIds) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.totalPages = totalPages;
        this.currentIndex = currentIndex;
        // Copies the caller's list, which must not be null; later changes to it do not reach this
        // report.
        this.boardIds.addAll(boardIds);
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
