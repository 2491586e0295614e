package com.tencent.ticsdk;

import com.tencent.boardsdk.board.IWbCallBack;
import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.board.WhiteboardEventListener;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.action.WhiteboardAction;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.log.Logger;
import com.tencent.ilivesdk.ILiveCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Part of the classroom stand-in (TICManager): the board of the joined classroom, run as the TIC
 * SDK runs it. What is drawn goes to the other members as custom messages marked TXWhiteBoardExt,
 * such messages coming in are drawn, and the room's history comes from the board server.
 */
class ClassroomBoard implements WhiteboardEventListener {
    static final String EXT = "TXWhiteBoardExt";
    private static final String TAG = "ClassroomBoard";

    private final TICManager manager;
    private final WhiteboardReportConfig reportConfig;

    ClassroomBoard(TICManager manager, String userId, String userSig, int roomId) {
        this.manager = manager;
        this.reportConfig = new WhiteboardReportConfig(userId, userSig, roomId);
    }

    void start() {
        WhiteboardManager.getInstance().setEventListener(this);
        WhiteboardManager.getInstance().getBoardData(new IWbCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.i(TAG, "board history synced");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.e(TAG, "board history failed: " + errCode + " " + errMsg);
            }
        });
    }

    @Override
    public WhiteboardReportConfig getReportConfig() {
        return reportConfig;
    }

    @Override
    public void onDrawData(String boardId, List<WhiteboardEvent> events) {
        for (WhiteboardEvent event : events) {
            try {
                JSONArray actions = new JSONArray();
                for (WhiteboardAction action : event.getActions()) {
                    actions.put(action.toJson());
                }
                JSONObject data = new JSONObject().put("userId", event.getUserId())
                        .put("boardId", event.getBoardId()).put("actions", actions);
                manager.sendCustomMessage(data.toString().getBytes(), "", EXT.getBytes(), new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Logger.e(TAG, "board data not sent: " + errCode + " " + errMsg);
                    }
                });
            } catch (JSONException e) {
                Logger.e(TAG, "onDrawData", e);
            }
        }
    }

    /**
     * Hands a received custom message to the board when it is board data; returns whether it was.
     */
    static boolean onCustomMessage(String ext, String data) {
        if (!EXT.equals(ext)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(data);
            WhiteboardEvent event = new WhiteboardEvent(json.getString("userId"), json.getString("boardId"));
            JSONArray actions = json.getJSONArray("actions");
            for (int i = 0; i < actions.length(); i++) {
                event.addAction(WhiteboardAction.fromJson(actions.getJSONObject(i)));
            }
            WhiteboardManager.getInstance().onReceive(event.getBoardId(), Collections.singletonList(event));
        } catch (JSONException e) {
            Logger.e(TAG, "bad board message", e);
        }
        return true;
    }
}
