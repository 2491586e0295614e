package com.tencent.boardsdk.board.listener;

import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.config.TextConfig;

import java.util.List;

/**
 * What a board handler asks of its manager, and the entry for data received from peers.
 */
public interface BoardListener {
    void onReceive(String boardId, List<WhiteboardEvent> events);

    void onDataRefetch(String owner, String boardId, long seq);

    void onRedownloadBackground(String boardId);

    void onTextHide();

    void onTextInputeLayoutChange(int x, int y);

    void onTextReEdit(String text, long seq, int x, int y, TextConfig config);
}
