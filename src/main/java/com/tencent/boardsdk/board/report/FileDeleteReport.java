/*
 * A "deleteFile" report naming one file id; the instance type field carries TYPE into the JSON.
 */
package com.tencent.boardsdk.board.report;

/**
 * A file deleted from the class.
 */
public class FileDeleteReport extends ReportData {
    static final String TYPE = "deleteFile";
    private String type = TYPE;
    private String fileId;

    public FileDeleteReport(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
