package com.tencent.boardsdk.file;

import com.tencent.boardsdk.board.WhiteboardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The files of the class and which one, and which page of it, is shown.
 */
public class FileManager {
    private final Map<String, FileInfo> files = new ConcurrentHashMap<>();
    private final List<String> order = new ArrayList<>();
    private String currentFileId = WhiteboardManager.DEFAULT_BOARD_ID;

    /**
     * Creates the file's record when it is not known yet.
     */
    public synchronized FileInfo getFileInfo(String fileId) {
        FileInfo info = files.get(fileId);
        if (info == null) {
            info = new FileInfo(fileId);
            files.put(fileId, info);
            order.add(fileId);
        }
        return info;
    }

    /**
     * Makes the file current and returns its current page, or null for an unknown file.
     */
    public FileBoardInfo swithFile(String fileId) {
        FileInfo info = files.get(fileId);
        if (info == null) {
            return null;
        }
        currentFileId = fileId;
        return info.getPage(info.getCurrentIndex());
    }

    public void switchToBoardId(String boardId) {
        currentFileId = FileInfo.getFidInfoFromBoardId(boardId);
        getFileInfo(currentFileId).setCurrentBoard(boardId);
    }

    public void addPage(String boardId) {
        getFileInfo(FileInfo.getFidInfoFromBoardId(boardId)).addBoard(boardId);
    }

    public void deletePage(String boardId) {
        FileInfo info = files.get(FileInfo.getFidInfoFromBoardId(boardId));
        if (info != null) {
            info.removeBoard(boardId);
        }
    }

    /**
     * Drops the files (never the default one) and returns the board to show next: the current
     * file's, or the default file's when the current one went.
     */
    public synchronized String deleteFiles(List<String> fileIds) {
        for (String fileId : fileIds) {
            if (!WhiteboardManager.DEFAULT_BOARD_ID.equals(fileId)) {
                files.remove(fileId);
                order.remove(fileId);
            }
        }
        if (!files.containsKey(currentFileId)) {
            currentFileId = WhiteboardManager.DEFAULT_BOARD_ID;
        }
        return getFileInfo(currentFileId).getCurrentBoardId();
    }

    public synchronized List<FileInfo> getAllFileInfo() {
        List<FileInfo> list = new ArrayList<>();
        for (String fileId : order) {
            list.add(files.get(fileId));
        }
        return list;
    }

    public FileBoardInfo getBackgroundInfoByBoardId(String boardId) {
        FileInfo info = files.get(FileInfo.getFidInfoFromBoardId(boardId));
        return info == null ? null : info.getBoardInfo(boardId);
    }

    public String getBackgroundUrlByBoardId(String boardId) {
        FileBoardInfo info = getBackgroundInfoByBoardId(boardId);
        return info == null ? "" : info.getBackgroundUrl();
    }

    public FileInfo getCurrentFile() {
        return getFileInfo(currentFileId);
    }

    public FileBoardInfo nextPage() {
        FileInfo info = getCurrentFile();
        return info.getPage(info.getCurrentIndex() + 1);
    }

    public FileBoardInfo prePage() {
        FileInfo info = getCurrentFile();
        return info.getPage(info.getCurrentIndex() - 1);
    }

    public synchronized void release() {
        files.clear();
        order.clear();
        currentFileId = WhiteboardManager.DEFAULT_BOARD_ID;
    }
}
