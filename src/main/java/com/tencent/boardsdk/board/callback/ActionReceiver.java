package com.tencent.boardsdk.board.callback;

import com.tencent.boardsdk.board.action.WhiteboardAction;

import java.util.List;

/**
 * Takes the actions received for one board.
 */
public interface ActionReceiver {
    void onReceived(List<WhiteboardAction> actions);
}
