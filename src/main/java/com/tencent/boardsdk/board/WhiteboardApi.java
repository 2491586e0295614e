/*
 * Declares the board SDK's public operations: init with a context and config, drawing-tool
 * settings, board creation, switching and deletion, background image and colour, clearing, undo
 * and redo, and release; several return an int and others answer through IWbCallBack.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Paint;

import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.cos.CosConfig;

import java.util.List;

/**
 * 白板对外接口
 */
public interface WhiteboardApi {
    void init(Context context, WhiteboardConfig config);

    int clear();

    int clearDraws();

    void clearFileDraws(List<String> fileIds);

    /**
     * Takes a room id with an identifier and user signature, unlike the other clear calls, and
     * answers through the callback.
     */
    void clearAllWithRoomId(String roomId, String identifier, String userSig, IWbCallBack callback);

    String createSubBoard();

    int deleteBoardById(List<String> boardIds);

    void getBoardData(IWbCallBack callback);

    List<String> getBoardList();

    String getCurrentWhiteboardId();

    List<String> getFidList();

    int undo();

    int redo();

    void release();

    void setBackgroundColor(int color);

    void setGlobalBackgroundColor(int backgroundColor);

    /**
     * There are three overloads: by URL with a fill mode, by path with a fill mode for a named
     * board, and by path with an autofill flag; each answers with a String result.
     */
    void setBoardBackGround(String url, FillMode fillMode, IWbCallBack<String> callback);

    void setBoardBackGround(String path, FillMode fillMode, String boardId, IWbCallBack<String> callback);

    void setBoardBackGround(String path, boolean isAutofill, IWbCallBack<String> callback);

    void setCornerRadius(float radius);

    void setCosConfig(CosConfig config);

    void setEventListener(WhiteboardEventListener listener);

    void setFillStyle(Paint.Style fillStyle);

    void setInvalidatePeriod(int period);

    void setPaintColor(int paintColor);

    void setPaintSize(int paintSize);

    void setPaintType(PaintType paintType);

    void setTimePeriod(int period);

    int switchBoardById(String boardId, boolean sync);

    int whiteboardPageCtrlById(String nextBoardId, List<String> deletedIds, boolean sync);
}
