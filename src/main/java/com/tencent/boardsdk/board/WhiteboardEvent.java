package com.tencent.boardsdk.board;

import com.tencent.boardsdk.board.action.WhiteboardAction;
import com.tencent.boardsdk.board.report.ReportData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The actions one user made on one board, as sent to peers in one message.
 */
public class WhiteboardEvent {
    private final String userId;
    private final String boardId;
    private final List<WhiteboardAction> actions = new ArrayList<>();

    public WhiteboardEvent(String userId, String boardId) {
        this.userId = userId;
        this.boardId = boardId;
    }

    public String getUserId() {
        return userId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void addAction(WhiteboardAction action) {
        actions.add(tag(action));
    }

    public List<WhiteboardAction> getActions() {
        return actions;
    }

    /**
     * Every action as a record for the board server, tagged with this event's user and board
     * where it carries none.
     */
    public Collection<ReportData> buildReportData() {
        List<ReportData> list = new ArrayList<>();
        for (WhiteboardAction action : actions) {
            list.add(tag(action));
        }
        return list;
    }

    private WhiteboardAction tag(WhiteboardAction action) {
        if (action.getUserId() == null) {
            action.setUserId(userId);
        }
        if (action.getBoardId() == null) {
            action.setBoardId(boardId);
        }
        return action;
    }
}
