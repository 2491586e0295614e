package com.tencent.boardsdk.board;

import com.tencent.boardsdk.board.report.WhiteboardReportConfig;

import java.util.List;

/**
 * Set by the classroom: says who draws in which room, and carries what is drawn to the peers.
 */
public interface WhiteboardEventListener {
    WhiteboardReportConfig getReportConfig();

    void onDrawData(String boardId, List<WhiteboardEvent> events);
}
