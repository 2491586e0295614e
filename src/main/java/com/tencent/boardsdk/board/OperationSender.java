/*
 * Batches a board's outgoing actions. send stamps each action with this sender's board and user
 * ids and queues it, and the first action into an empty queue schedules one flush on the main
 * looper after timePeriod milliseconds. flush takes the queue under the lock and passes it to
 * WhiteboardManager.sendToRemote outside the lock. release cancels the scheduled flush and sends
 * what remains at once.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.os.Handler;

import com.tencent.boardsdk.board.action.WhiteboardAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a board's outgoing actions and hands them to WhiteboardManager.sendToRemote in one
 * batch every time period, on the main thread.
 */
public class OperationSender {
    private final String boardId;
    private final String userId;
    private final int timePeriod;
    private final Handler handler;
    private final List<WhiteboardAction> pending = new ArrayList<>();
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    public OperationSender(String boardId, String userId, int timePeriod, Context context) {
        this.boardId = boardId;
        this.userId = userId;
        this.timePeriod = timePeriod;
        this.handler = new Handler(context.getMainLooper());
    }

    public synchronized void send(WhiteboardAction action) {
        action.setBoardId(boardId);
        action.setUserId(userId);
        pending.add(action);
        // Only the action that starts a batch schedules a flush; with timePeriod 100, actions at
        // 0, 30 and 80 ms go out together at 100.
        if (pending.size() == 1) {
            handler.postDelayed(flushTask, timePeriod);
        }
    }

    private void flush() {
        List<WhiteboardAction> batch;
        synchronized (this) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        if (!batch.isEmpty()) {
            WhiteboardManager.getInstance().sendToRemote(boardId, userId, batch);
        }
    }

    /**
     * Sends what is still waiting, then stops.
     */
    public void release() {
        handler.removeCallbacks(flushTask);
        flush();
    }
}
