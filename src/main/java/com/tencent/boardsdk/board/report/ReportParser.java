/*
 * Turns board server records into ReportData objects and replays a fetched history. parseReport
 * maps a record's type string to a class: names of ShapeType constants become WhiteboardAction
 * through its own JSON reader, five report types are bound from the JSON text, and anything else
 * yields null. toEventMap walks the parsed list once, in order. It sends page, file and background
 * records to the shared WhiteboardManager and its FileManager, and collects drawing actions into
 * one WhiteboardEvent per board id. SpecificLineReport calls parseReport for each entry of a
 * get_line reply.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.action.ShapeType;
import com.tencent.boardsdk.board.action.WhiteboardAction;
import com.tencent.boardsdk.file.FileManager;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the board server's records back.
 */
public final class ReportParser {
    private ReportParser() {
    }

    /**
     * Returns null for a type it does not know.
     */
    public static ReportData parseReport(String type, JSONObject json) {
        // Shape names are tried before the switch, so a type equal to a ShapeType constant name
        // always becomes a WhiteboardAction; each record costs a linear pass over all constants.
        for (ShapeType shapeType : ShapeType.values()) {
            if (shapeType.name().equals(type)) {
                return WhiteboardAction.fromJson(json);
            }
        }
        Class<? extends ReportData> reportClass;
        switch (type) {
            case PageCreateReport.TYPE:
                reportClass = PageCreateReport.class;
                break;
            case BackgroundReport.TYPE:
                reportClass = BackgroundReport.class;
                break;
            case FileInfoReport.TYPE:
                reportClass = FileInfoReport.class;
                break;
            case FileDeleteReport.TYPE:
                reportClass = FileDeleteReport.class;
                break;
            case DeleteBoardsReport.TYPE:
                reportClass = DeleteBoardsReport.class;
                break;
            default:
                return null;
        }
        // The JSON object is turned back into text and bound by field names into the chosen class.
        return ReportData.GSON.fromJson(json.toString(), reportClass);
    }

    /**
     * Replays history in order: files, pages and backgrounds go to the file manager (the current
     * board's background is fetched), and the actions are grouped per board, in the order the
     * boards first appear, for onReceive.
     */
    public static HashMap<String, WhiteboardEvent> toEventMap(List<ReportData> list) {
        // A LinkedHashMap behind the HashMap type keeps boards in first-appearance order; actions
        // on boards A, B, A iterate as A then B, with A holding both of its actions.
        HashMap<String, WhiteboardEvent> events = new LinkedHashMap<>();
        WhiteboardManager manager = WhiteboardManager.getInstance();
        FileManager fileManager = manager.getFileManager();
        for (ReportData data : list) {
            if (data instanceof SpecificLineReport) {
                for (WhiteboardAction action : ((SpecificLineReport) data).getActions()) {
                    addAction(events, action);
                }
            } else if (data instanceof WhiteboardAction) {
                addAction(events, (WhiteboardAction) data);
            } else if (data instanceof BackgroundReport) {
                manager.handleImageData((BackgroundReport) data);
            } else if (data instanceof FileInfoReport) {
                FileInfoReport info = (FileInfoReport) data;
                // A file record with an empty id changes nothing.
                if (!info.getFileId().isEmpty()) {
                    fileManager.getFileInfo(info.getFileId()).setFileName(info.getFileName())
                            .setFileNetUrl(info.getFileUrl()).setTotalPages(info.getTotalPages());
                }
            } else if (data instanceof PageCreateReport) {
                for (String boardId : ((PageCreateReport) data).getBoardIds()) {
                    fileManager.addPage(boardId);
                }
            } else if (data instanceof DeleteBoardsReport) {
                for (String boardId : ((DeleteBoardsReport) data).getBoardIds()) {
                    fileManager.deletePage(boardId);
                }
            } else if (data instanceof FileDeleteReport) {
                fileManager.deleteFiles(Collections.singletonList(((FileDeleteReport) data).getFileId()));
            }
        }
        return events;
    }

    private static void addAction(HashMap<String, WhiteboardEvent> events, WhiteboardAction action) {
        // The first action seen for a board creates its event and fixes the event's user id to
        // that action's user; later actions for the board are appended whatever their user.
        WhiteboardEvent event = events.get(action.getBoardId());
        if (event == null) {
            event = new WhiteboardEvent(action.getUserId(), action.getBoardId());
            events.put(action.getBoardId(), event);
        }
        event.addAction(action);
    }
}
