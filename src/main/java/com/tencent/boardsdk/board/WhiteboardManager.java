/*
 * Coordinates a shared whiteboard session on Android. It keeps one drawing handler per board,
 * grouped by the text after the last underscore of the board id, and tracks which handler is
 * current and attached to the surface. Local edits become events that go first to the registered
 * event listener and then, as report records, to the server through SSO requests; failed reports
 * are queued and resent on a reporter thread. Remote events arrive through onReceive and are
 * dispatched one at a time on a worker thread, where page controls, backgrounds, colors and group
 * clears are applied before the actions reach the board's handler. init must run before the
 * network, file and upload helpers are used, and SDK verification sets the authorization level
 * that gates sending, receiving and history sync.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.download.FileDownloadManager;
import com.tencent.boardsdk.network.SsoRequest;
import com.tencent.boardsdk.network.SsoRequestBuilder;
import com.tencent.boardsdk.network.SsoResponseHandler;
import com.tencent.boardsdk.network.WhiteboardHttpClient;
import com.tencent.boardsdk.board.action.WhiteboardAction;
import com.tencent.boardsdk.board.action.BgColorAction;
import com.tencent.boardsdk.board.action.BackgroundAction;
import com.tencent.boardsdk.board.action.CancelBackgroundAction;
import com.tencent.boardsdk.board.action.ClearGroupDrawAction;
import com.tencent.boardsdk.board.action.PageCtrlAction;
import com.tencent.boardsdk.board.listener.TextEditorListener;
import com.tencent.boardsdk.board.listener.BoardListener;
import com.tencent.boardsdk.board.report.core.ReportManager;
import com.tencent.boardsdk.board.report.core.ReportEvent;
import com.tencent.boardsdk.board.report.ReportData;
import com.tencent.boardsdk.board.background.BackgroundInfo;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.tencent.boardsdk.board.report.FileInfoReport;
import com.tencent.boardsdk.board.report.BackgroundReport;
import com.tencent.boardsdk.board.report.DeleteBoardsReport;
import com.tencent.boardsdk.board.report.PageCreateReport;
import com.tencent.boardsdk.board.report.FileDeleteReport;
import com.tencent.boardsdk.board.report.SpecificLineReport;
import com.tencent.boardsdk.board.report.ReportParser;
import com.tencent.boardsdk.cache.CacheHandlerService;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.cos.CosConfig;
import com.tencent.boardsdk.cos.CosUploader;
import com.tencent.boardsdk.cos.CosListener;
import com.tencent.boardsdk.file.FileBoardInfo;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.file.FileManager;
import com.tencent.boardsdk.file.FileTypeChecker;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.BitmapUtils;
import com.tencent.boardsdk.utils.FileUtils;
import com.tencent.boardsdk.utils.TimeUtils;
import com.tencent.boardsdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Process-wide singleton, reached through getInstance. It implements the board, API and upload
 * listener roles, so handlers and the uploader call back into it.
 */
public final class WhiteboardManager implements BoardListener, WhiteboardApi, CosListener {

    /**
     * Board id of the fallback board. It has no underscore, so its group key is the whole id, and
     * sub boards made by createSubBoard end in the same text and share its group.
     */
    public static final String DEFAULT_BOARD_ID = "#DEFAULT";

    /**
     * Authorization level held before verification, and also when the server returns level 0 or
     * omits the level field; sending, receiving, reporting and history sync are refused at this
     * level.
     */
    public static final int AUTHORIZE_NONE = 0;

    /**
     * Lowest level that verifySDK accepts; any returned level at or above 1 counts as success.
     */
    public static final int AUTHORIZE_NORMAL = 1;

    private final String tag = "WhiteboardManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile WhiteboardManager instance;
    private static final byte[] INSTANCE_LOCK = new byte[1];

    private WhiteboardEventListener eventListener;

    /**
     * Guards the swap of currentHandler in switchBoardById and the background check in
     * setBackgroundBitmap, so a bitmap is never set on a handler while the current board is being
     * replaced.
     */
    private final byte[] switchLock = new byte[1];

    Context appContext;

    /**
     * Each handler runs on its own HandlerThread started in the constructor. The reporter thread
     * runs report retries and delayed line refetches; the worker thread runs event dispatch,
     * history replay and release, in the order they were posted.
     */
    Handler reporterHandler, workerHandler;

    /**
     * Placeholder until init replaces it with the caller's config; settings changed before init
     * are lost when that happens.
     */
    WhiteboardConfig config = new WhiteboardConfig("");

    /**
     * The board being shown and drawn on. It is created lazily by getCurrentWhiteboardId or
     * setSurfaceHolder and replaced only under switchLock in switchBoardById; doRelease sets it
     * back to null.
     */
    private WhiteboardBusinessHandler currentHandler;
    SurfaceHolder surfaceHolder;
    /**
     * Group key (the text after the last underscore of a board id) to board id to handler. The
     * outer and inner maps are concurrent because they are read and changed from the worker thread
     * and the caller's thread.
     */
    Map<String, Map<String, WhiteboardBusinessHandler>> boardHandlers = new ConcurrentHashMap<>();

    private FileManager fileManager;

    private FileDownloadManager downloadManager;
    WhiteboardHttpClient httpClient;
    private CosUploader cosUploader;
    TextEditorListener textEditorListener;
    /**
     * One list reused by getBoardList instead of a new list per call.
     */
    List<String> boardIdList = new ArrayList<>();
    /**
     * Counter for sub board ids; it is pre-incremented in createSubBoard, so the first sub board
     * gets 1, and doRelease resets it to 0.
     */
    int boardSeq = 0;
    /**
     * Highest page-control seq applied so far. A remote page control is applied only when its seq
     * is larger, so late or repeated switches are dropped.
     */
    long lastPageSeq = 0;

    private static final int RETRY_DELAY_MS = 5 * 1000;
    /**
     * Report records whose upload failed, waiting for the next retry. They are appended from the
     * network error callback and drained by retryReportTask.
     */
    LinkedList<ReportData> pendingReports = new LinkedList<>();

    /**
     * Resends all queued records as one batch. The queue is copied before sending, so records that
     * fail again are appended back by handleDrawDataReport's error path while this copy is in
     * flight.
     */
    private Runnable retryReportTask = new Runnable() {
        @Override
        public void run() {
            if (!pendingReports.isEmpty()) {
                LinkedList<ReportData> tmp = new LinkedList<>(pendingReports);
                handleDrawDataReport(tmp);
                pendingReports.clear();
            }
        }
    };

    /**
     * Set from the is_finish field of each board-data response and read by syncBoardHistory to
     * decide whether to request another page of history.
     */
    private AtomicBoolean historyFinished = new AtomicBoolean(false);

    /**
     * Written only by verifySDK from the server's level field and read by every gate on drawing,
     * receiving and history.
     */
    private int authLevel = AUTHORIZE_NONE;

    /**
     * Last remote page control applied. onBackgroundDownloaded and dispatchEvents compare its next
     * board id with downloaded and updated boards, and it is static so it stays across release.
     */
    static volatile PageCtrlAction lastPageCtrl = null;

    /**
     * 根据对象获取图片显示模式
     *
     * @param bm       图片Bitmap对象
     * @param fillMode 显示模式
     */
    private long applyBackgroundBitmap(String boardId, Bitmap bm, FillMode fillMode) {
        // FILL_FILL is kept for any mode outside the three listed, and also when the bitmap is
        // null.
        FillMode mode = FillMode.FILL_FILL;
        int width = 0;
        int height = 0;

        switch (fillMode) {
            case FILL_DEFAULT:
            case FILL_HORIZONTAL:
            case FILL_VERTICAL:
                if (null != bm) {
                    width = bm.getWidth();
                    height = bm.getHeight();
                    // Picks the axis by comparing the bitmap's aspect ratio with 16:9. A 2000x1000
                    // image gives 2.0, which is wider than about 1.778, so FILL_HORIZONTAL; a
                    // 1920x1080 image gives exactly 16:9, which is not greater, so FILL_VERTICAL.
                    mode = ((width * 1.0f) / (height * 1.0f)) > (16.0f / 9.0f) ? FillMode.FILL_HORIZONTAL : FillMode.FILL_VERTICAL;
                }
                break;
            default:
                break;
        }
        // The returned value is the background seq from the current handler, or -1 when boardId is
        // not the current board.
        return setBackgroundBitmap(boardId, bm, mode);
    }

    /**
     * Private so the only instance comes from getInstance. Both threads start here and are not
     * stopped anywhere in this class; doRelease only clears the worker's queue.
     */
    private WhiteboardManager() {
        HandlerThread reporterThread = new HandlerThread("WhiteboardManagerReporter");
        reporterThread.start();
        reporterHandler = new Handler(reporterThread.getLooper());

        HandlerThread workerThread = new HandlerThread("WhiteboardManagerWorder");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }


    /**
     * Synchronized on the manager so two lazy initializations of the current board don't run at
     * once; it always yields the handler for DEFAULT_BOARD_ID.
     */
    private synchronized WhiteboardBusinessHandler initDefaultHandler(SurfaceHolder holder) {
        currentHandler = getOrCreateHandler(DEFAULT_BOARD_ID, holder);
        return currentHandler;
    }

    /**
     * 获取或创建白板Handler
     */
    private WhiteboardBusinessHandler getOrCreateHandler(String newBoardId, SurfaceHolder holder) {
        // An empty id falls back to the default board, so the caller always gets a handler.
        if (TextUtils.isEmpty(newBoardId)) {
            newBoardId = DEFAULT_BOARD_ID;
        }

        String fileId = getFileIdFromBoardId(newBoardId);
        WhiteboardBusinessHandler handler = null;

        // The group map is created the first time a group is seen. A handler already present is
        // reused and only re-bound to the given surface, so its drawings survive switches between
        // boards.
        if (boardHandlers.containsKey(fileId)) {
            if (boardHandlers.get(fileId).containsKey(newBoardId)) {
                handler = boardHandlers.get(fileId).get(newBoardId);
            }
        } else {
            boardHandlers.put(fileId, new ConcurrentHashMap<String, WhiteboardBusinessHandler>());
        }

        if (handler == null) {
            // A new handler is stored before it is returned, so later lookups and getBoardList see
            // it.
            handler = new WhiteboardBusinessHandler(newBoardId, holder, appContext, this);
            boardHandlers.get(fileId).put(newBoardId, handler);
        } else {
            handler.updateSurface(holder, appContext, this);
        }
        return handler;
    }

    private String generateFileId() {
        // The file id is "#" followed by the current epoch milliseconds; for example, 1234 gives
        // "#1234". Because it has no underscore, its boards' group key is the file id itself.
        return String.format(Locale.getDefault(), "#%d", System.currentTimeMillis());
    }

    private void setBackgroundColorInternal(int backgroundColor, String boardId, boolean isGlobal, boolean sync) {
        Logger.i(tag, "setBackgroundColor:: backgroundColor: " + backgroundColor + " boardId: " + boardId + " global: " + isGlobal + " sync: " + sync);
        // A global color is saved in the config, so handlers made later also pick it up, and is
        // pushed to every handler in every group and to the current one. A board color goes only
        // to that board's handler, which is created with the current surface if it doesn't exist
        // yet.
        if (isGlobal) {
            config.setBackgroundColor(backgroundColor);
            for (Map.Entry<String, Map<String, WhiteboardBusinessHandler>> fileIdEntry : boardHandlers.entrySet()) {
                for (Map.Entry<String, WhiteboardBusinessHandler> boardEntry : fileIdEntry.getValue().entrySet()) {
                    WhiteboardBusinessHandler handler = boardEntry.getValue();
                    if (handler != null) {
                        handler.setBackgroundColor(backgroundColor);
                    }
                }
            }

            if (currentHandler != null) {
                currentHandler.setBackgroundColor(backgroundColor);
            }
        } else {
            // An empty board id ends the call before any sync, so nothing is reported for it.
            if (TextUtils.isEmpty(boardId)) {
                Log.i(tag, "setBackgroindColor: invalid boardid");
                return;
            } else {
                WhiteboardBusinessHandler handler = getOrCreateHandler(boardId, surfaceHolder);
                handler.setBackgroundColor(backgroundColor);
            }
        }
        // Remote BG_COLOR actions reach here with sync false, so a color received from peers is
        // not sent back out.
        if (sync) {
            reportBackgroundColor(backgroundColor, isGlobal);
        }
    }

    private void reportBackgroundColor(int backgroundColor, boolean isGlobal) {
        final List<WhiteboardEvent> events = new LinkedList<>();
        // The event and action are tagged with the current board, whichever board was colored.
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());

        long seq = Utils.generateSequence();
        BgColorAction bgColorAction = new BgColorAction(seq, backgroundColor, isGlobal);
        bgColorAction.setUserId(getConfig().getUserId());
        bgColorAction.setBoardId(getCurrentWhiteboardId());
        event.addAction(bgColorAction);

        events.add(event);
        handleDrawData(getCurrentWhiteboardId(), events);
    }

    private void reportBackgroundAction(long seq, int fillMode, String url, String boardId) {
        final List<WhiteboardEvent> events = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), boardId);

        // An empty URL becomes a cancel action with the same seq, so peers remove the background
        // instead of downloading one.
        if (TextUtils.isEmpty(url)) {// 若url为空，表示为取消背景
            event.addAction(new CancelBackgroundAction(seq));
        } else {
            event.addAction(new BackgroundAction(seq, url, fillMode, 0));
        }
        events.add(event);

        handleDrawData(boardId, events);
    }

    private void syncBoardHistory(final IWbCallBack callback) {
        // Without authorization the caller gets error 30403 at once and no request is made.
        if (authLevel == AUTHORIZE_NONE) {
            String errMsg = "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！";
            Logger.e(tag, "getBoardData: " + errMsg);
            Utils.notifyError(callback, "boardsdk", 30403, errMsg);
        } else {
            // Starts the cache service with action 1 and resets the paging flag before the first
            // request, so an earlier finished sync can't end this one early.
            startCacheCleanService();
            historyFinished.set(false);
            final List<ReportData> histories = new LinkedList<>();
            requestBoardData(new IWbCallBack<List<ReportData>>() {
                @Override
                public void onSuccess(final List<ReportData> list) {
                    // Every page of history is collected into histories for the final callback,
                    // and each page is also posted to the worker thread to be replayed.
                    histories.addAll(list);
                    if (!historyFinished.get()) {
                        Logger.i(tag, "sync whiteboard history drawing dada successfully, but not finished yet, sync again.");
                        workerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleReportHistory(list);
                            }
                        });
                        // While the server reports more data, the same callback object is reused
                        // for the next request, so paging continues until a response says it is
                        // finished or a request fails.
                        requestBoardData(this);
                    } else {
                        workerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleReportHistory(list);
                            }
                        });
                        // Only the final page completes the caller's callback, and it receives the
                        // whole collected history.
                        Utils.notifySuccess(callback, histories);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // An error on any page goes straight to the caller, while the pages posted
                    // before it still replay on the worker thread.
                    Utils.notifyError(callback, module, errCode, errMsg);
                }
            });
        }
    }

    private void handleClearGroupDraw(ClearGroupDrawAction action) {
        // Each listed group is cleared without sync, because this runs for a clear received from a
        // peer.
        for (String groupId : action.getFileIds()) {
            Log.i(tag, "handleClearDrawByGroupId: " + groupId);
            if (boardHandlers.containsKey(groupId)) {
                Map<String, WhiteboardBusinessHandler> handlers = boardHandlers.get(groupId);
                for (String boardId : handlers.keySet()) {
                    WhiteboardBusinessHandler handler = handlers.get(boardId);
                    if (handler != null) {
                        handler.clearAll(false);
                    }
                }
            }

            // The current board is also cleared when its id contains the group id as a substring,
            // for example any board id ending in "_#DEFAULT" when the group is "#DEFAULT".
            if (currentHandler != null && currentHandler.getBoardId().contains(groupId)) {
                currentHandler.clearAll(false);
            }
        }
    }

    private void handleBoardSwitch(PageCtrlAction pageCtrlAction) {
        String nextBoardId = pageCtrlAction.getNextBoardId();
        // Switches without sync, because the page control came from a peer; the boards it lists
        // for deletion are removed in the same call.
        whiteboardPageCtrlById(nextBoardId, pageCtrlAction.getBoardIds(), false);

        // Boards whose ids contain any of the action's file ids are then removed as well.
        handleFileDelete(pageCtrlAction.getFileIds());
        ReportManager.getInstance().report(new ReportEvent("switch_board", 0)
                .setBoardId(getCurrentWhiteboardId()).setTargetBoardId(nextBoardId).setUserId(pageCtrlAction.getUserId())
                .setSeq(pageCtrlAction.getSeq()));

        // The next board's recorded background is downloaded only when one exists; otherwise the
        // board is shown without an image.
        String backgroundUrl = fileManager.getBackgroundUrlByBoardId(nextBoardId);
        if (TextUtils.isEmpty(backgroundUrl)) {
            Logger.i(tag, "handleBoardSwitch: no need down background");
        } else {
            downloadBackground(backgroundUrl, nextBoardId);
        }
    }

    /**
     * The order matters. The page count is stored, the new file is made current, and then its
     * current board is switched to and announced to peers. The caller's callback is completed by
     * the background of the first page, and only when the file has a network URL. The server then
     * gets the file info, one page-creation record for all boards, and one background record per
     * page index from 0 through totalPages - 1.
     */
    private void finishAddFile(final String fileId, int totalPage, final IWbProgressCallBack<FileInfo> callback) {
        // The file record is reused from the upload step, and its page count is set before any
        // board id is looked up from it.
        final FileInfo fileInfo = fileManager.getFileInfo(fileId).setTotalPages(totalPage); // update total pages.
        fileManager.swithFile(fileId); // switch to new file.
        switchBoardById(fileInfo.getCurrentBoardId(), true); // begin add whiteboardid to remote.

        if (!TextUtils.isEmpty(fileInfo.getFileNetUrl())) {
            setBoardBackGround(fileInfo.getCurrentPreviewUrl(), FillMode.FILL_DEFAULT, fileInfo.getBoardIdByIndex(0),new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    Utils.notifySuccess(callback, fileInfo);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.notifyError(callback, module, errCode, errMsg);
                }
            });
        }

        // 上报白板数据至服务器，更新fileinfo,
        List<ReportData> reportDataList = new LinkedList<>();
        reportDataList.add(fileInfo.buildFileInfoReport());
        reportDataList.add(new PageCreateReport(Utils.generateSequence(), System.currentTimeMillis(), fileInfo.getBoardIds()));
        // One background record per page with that page's preview URL; for 3 pages the batch holds
        // 5 records: the file info, one page creation and three backgrounds.
        for (int i = 0; i < fileInfo.getTotalPages(); ++i) {
            String fileUrl = fileInfo.getPreviewUrlByIndex(i);
            String boardId = fileInfo.getBoardIdByIndex(i);
            reportDataList.add(new BackgroundReport(Utils.generateSequence(), System.currentTimeMillis(), fileUrl,
                    FillMode.FILL_DEFAULT.getValue(), boardId));
        }
        // All records go to the server in one request, so a failure queues them together for
        // retry.
        handleDrawDataReport(reportDataList);
    }

    private void sendSsoRequest(String cmdType, SsoRequestBuilder builder, String requestBody, IWbCallBack<String> callback) {
        // The builder's service and method names travel with the body, and cmdType is passed
        // through to the HTTP client unchanged.
        SsoRequest request = new SsoRequest(builder.getServiceName(),
                builder.getMethodName(), requestBody);
        httpClient.sendRequest(cmdType, request, callback);
    }

    private void parseBoardDataResponse(String response, IWbCallBack<List<ReportData>> callback) {
        try {
            // A response that is not a JSON object throws here and is reported through the catch
            // as error -1.
            JSONObject rspObject = (JSONObject) new JSONTokener(response).nextValue();
            int retCode = SsoResponseHandler.getInstance().handleSsoResponse(rspObject);
            if (retCode != 0) {
                Utils.notifyError(callback, "boardsdk", retCode, "parseGetBoardDataResponse Error");
                ReportManager.getInstance().report(new ReportEvent("get_board_data", retCode, "parseGetBoardDataResponse Error", "")
                        .setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
            } else {
                // A missing is_finish field counts as finished, so such a response ends history
                // paging after one request.
                boolean isFinished = rspObject.optBoolean("is_finish", true);
                historyFinished.set(isFinished);
                // A missing board_data_list throws and ends in the catch with error -1, even
                // though the status code was 0.
                JSONArray array = rspObject.getJSONArray("board_data_list");
                List<ReportData> reportDatas = new LinkedList<>();
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Each entry is parsed by its type field, and entries the parser returns null
                    // for are dropped.
                    ReportData data = ReportParser.parseReport(object.getString("type"), object);
                    if (data != null) {
                        reportDatas.add(data);
                    }
                }
                Utils.notifySuccess(callback, reportDatas);
            }
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * The local image is uploaded first so peers can fetch it by URL. The decoded bitmap, the page
     * record and the background report all go to boardId.
     */
    private void setBoardBackGroundLocal(final String localPath, final FillMode fillMode, final String boardId,
                                         final IWbCallBack<String> callback) {
        File file = new File(localPath);
        // A missing file fails at once with -1, before any upload starts.
        if (!file.exists()) {
            Logger.w(tag, "setBoardBackGround->file not found");
            if (callback != null) {
                callback.onError("boardsdk", -1, "file not found");
            }
            return;
        }

        // 上传图片到云，获取url
        cosUploader.upload(localPath, new IWbProgressCallBack<String>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.notifyError(callback, module, errCode, errMsg);
            }

            @Override
            public void onSuccess(String fileUrl) {
                // After the upload, the background shown locally is decoded from the local file,
                // while the uploaded URL is what gets recorded and sent to peers.
                Bitmap background = BitmapUtils.decodeSampleBitmapFromFilePath(appContext, localPath);
                if (null != background && !background.isRecycled()) {
                    long seq = applyBackgroundBitmap(boardId, background, fillMode);
                    updatePageBackground(boardId, fileUrl, fillMode.getValue());
                    reportBackgroundAction(seq, fillMode.getValue(), fileUrl, boardId);
                    Utils.notifySuccess(callback, fileUrl);
                } else {
                    // A decode failure reports an error even though the upload already succeeded,
                    // and then nothing is recorded or sent.
                    Utils.notifyError(callback, "boardsdk", -1, "decode background failed: " + localPath);
                }
            }

            @Override
            public void onPrgress(int progress) {

            }
        });
    }

    private void downloadBackground(final String url, final String boardId) {
        downloadBackgroundFile(url, boardId, new IWbCallBack<BackgroundInfo>() {
            @Override
            public void onSuccess(BackgroundInfo data) {
                onBackgroundDownloaded(url, boardId, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed download is logged and reported but not retried here;
                // onRedownloadBackground or a later page switch can start it again.
                Logger.e(tag, String.format(Locale.getDefault(), "downloadImage:::errCode: %d, errMsg: %s", errCode, errMsg));
                ReportManager.getInstance().report(new ReportEvent("download_bitmap", errCode, errMsg, "")
                .setBoardId(boardId).setUrl(url));
            }
        });
    }

    private void updatePageBackground(String boardId, String url, int fillMode) {
        // The page record is found through the file id that FileInfo derives from the board id,
        // and is then updated in place.
        FileInfo fileInfo = fileManager.getFileInfo(FileInfo.getFidInfoFromBoardId(boardId));
        fileInfo.updatePageBackground(boardId, url, fillMode);
    }

    private void getSpecificLine(String owner, String boardId, long seq, final IWbCallBack<List<ReportData>> callback) {
        try {
            // The guard only fires when the listener's report config is null, because
            // getReportConfig builds a fresh config when no listener is set.
            if (getReportConfig() == null) {
                Utils.notifyError(callback, "boardsdk", -1,
                        "Invalid WhiteboardReportConfig: WhiteboardEventListener not set yet.");
                return;
            }

            SsoRequestBuilder builder = new SsoRequestBuilder("open_conf_svc", "get_line");
            JSONObject reqObject = builder.buildJson();
            // The line is identified by room, board, owner and seq, which are the same values
            // onDataRefetch was given.
            reqObject.put("conf_id", getReportConfig().getAvroomId());
            reqObject.put("boardId", boardId);
            reqObject.put("owner", owner);
            reqObject.put("seq", seq);
            Logger.i(tag, "getSpecificLine: req :: " + reqObject.toString());

            sendSsoRequest("whiteboard", builder, reqObject.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    Logger.i(tag, "getSpecificLine: rsp ::" + data);
                    parseSpecificLineResponse(data, callback);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.notifyError(callback, module, errCode, errMsg);
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    private void verifySDK(String identifier, String userSig, final IWbCallBack<Integer> callback) {
        try {
            SsoRequestBuilder builder = new SsoRequestBuilder("open_conf_svc", "verify_sdk");
            JSONObject reqObject = builder.buildJson();
            // Only the app id is in the body; the identifier and signature go to the client
            // separately on the "whitelist" channel.
            reqObject.put("sdkappid", BoardSDK.getInstance().getAppId());
            Logger.i(tag, "verifySDK: req :: " + reqObject.toString());

            SsoRequest request = new SsoRequest(builder.getServiceName(),
                    builder.getMethodName(), reqObject.toString());
            httpClient.sendRequest(identifier, userSig, "whitelist", request, new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject rspObject = (JSONObject) new JSONTokener(data).nextValue();
                        Logger.i(tag, "verifySDK: rsp :: " + data);
                        int retCode = SsoResponseHandler.getInstance().handleSsoResponse(rspObject);
                        if (retCode != 0) {
                            String errMsg = "verifySDK: SSO error";
                            Utils.notifyError(callback, "boardsdk", retCode, errMsg);
                            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log", retCode, errMsg, ""));
                        } else {
                            // The level is stored before it is checked, so a level of 0 or a
                            // missing field also resets authLevel to none and blocks later
                            // drawing.
                            authLevel = rspObject.optInt("level"); // 0: 无权限, 1：正常
                            if (authLevel >= AUTHORIZE_NORMAL) {
                                Utils.notifySuccess(callback, authLevel);
                            } else {
                                Utils.notifyError(callback, "boardsdk", 30403, "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
                            }

                            // The verification outcome is reported with the level as its code,
                            // whether it passed or not.
                            ReportManager.getInstance().report(new ReportEvent("verify_sdk", authLevel)
                            .setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                        }
                    } catch (Exception e) {
                        Utils.notifyError(callback, "boardsdk", -1, e.toString());
                        ReportManager.getInstance().report(new ReportEvent("verify_sdk", -1, e.toString(), "")
                        .setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.notifyError(callback, module, errCode, errMsg);
                    ReportManager.getInstance().report(new ReportEvent("verify_sdk", errCode, errMsg, "")
                            .setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    private void onBackgroundDownloaded(String url, String boardId, BackgroundInfo info) {
        Logger.i(tag, "downloadImage:::onSuccess: downloadImage::" + url + " for boardId = " + info.getBoardId());
        // When this download belongs to the target of the last page control, the page control is
        // applied again without sync, which re-runs its board deletions; the switch itself does
        // nothing if that board is already current.
        if (lastPageCtrl != null && info.getBoardId().equals(lastPageCtrl.getNextBoardId())) { // update handler's boardid
            whiteboardPageCtrlById(boardId, lastPageCtrl.getBoardIds(), false);
        }

        // The image is dropped when the user has moved to another board while it was downloading.
        if (!info.getBoardId().equalsIgnoreCase(getCurrentWhiteboardId())) {
            Logger.w(tag, "onSuccess: not current board, ignore");
            return; //确认是当前的页面，才显示下载完之后的图片！
        }

        Bitmap background = BitmapUtils.decodeSampleBitmapFromFilePath(appContext, info.getFilePath());
        if (null != background && !background.isRecycled()) {
            FillMode fillMode = FillMode.FILL_DEFAULT;
            FileBoardInfo fileBoardInfo = fileManager.getBackgroundInfoByBoardId(boardId);
            if (fileBoardInfo != null) {
                // Only a stored FILL_FILL is kept; any other stored mode becomes FILL_DEFAULT,
                // which applyBackgroundBitmap then resolves to horizontal or vertical by aspect
                // ratio.
                fillMode = fileBoardInfo.getFillMode() == FillMode.FILL_FILL.getValue() ? FillMode.FILL_FILL : FillMode.FILL_DEFAULT;
            }
            applyBackgroundBitmap(info.getBoardId(), background, fillMode);
            ReportManager.getInstance().report(new ReportEvent("download_bitmap", 0)
            .setBoardId(boardId).setMessage(url).setUrl(url));
        } else {
            Logger.i(tag, "downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
            // When decoding fails, the whole download is queued again on the worker thread rather
            // than re-decoding the same file.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadBackground(url, boardId);
                }
            });
        }
    }

    private void sendPageCtrlAction(String nextBoardId, List<String> boardIds) {// 通知远程翻页
        // The ids are copied into the action's own list, so later changes to the caller's list
        // don't change what is sent.
        List<String> src = new ArrayList<>(boardIds);
        PageCtrlAction action = new PageCtrlAction(Utils.generateSequence(), TimeUtils.genUpdateTimestamp());

        action.setNextBoardId(nextBoardId);
        action.getBoardIds().addAll(src);

        // Sent through sendToRemote and tagged with the current board, so currentHandler must
        // already be set and the authorization gate applies.
        sendToRemote(currentHandler.getBoardId(), config.getUserId(), Collections.singletonList(action));
    }

    private void reportBoardData(List<WhiteboardEvent> events) {
        LinkedList<ReportData> dataList = new LinkedList<>();
        // Each event builds its own report records, and they are flattened into one batch in event
        // order.
        for (WhiteboardEvent event : events) {
            dataList.addAll(event.buildReportData());
        }
        //上报数据至服务器
        if (!dataList.isEmpty()) {
            handleDrawDataReport(dataList);
        } else {
            Logger.i(tag, "reportBoardData: report data empty, return;");
        }
    }

    private long setBackgroundBitmap(String boardId, Bitmap bitmap, FillMode fillMode) {
        long seq = -1;
        Logger.i(tag, "setBackgroundBitmap to boardId: " + boardId);
        // Read under switchLock, so the board check and the bitmap call see the same current
        // handler. For example, a background meant for board A that finishes downloading after a
        // switch to B is not applied, and -1 is returned.
        synchronized (switchLock) {
            if (currentHandler != null && currentHandler.getBoardId().equals(boardId)) {
                seq = currentHandler.setBackgroundBitmap(bitmap, fillMode);
            } else {
                Logger.i(tag, "setBackgroundBitmap: not current board.");
            }
        }
        return seq;
    }

    private void startCacheCleanService() {
        Intent cleanIntent = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
        // Action 1 is what syncBoardHistory and doRelease send; cacheUrl uses action 2 with a URL.
        cleanIntent.putExtra("action", 1);
        BoardSDK.getInstance().getContext().startService(cleanIntent);
    }

    private void requestBoardData(final IWbCallBack<List<ReportData>> callback) {
        try {
            SsoRequestBuilder builder = new SsoRequestBuilder("open_conf_svc", "get_board_data");
            JSONObject reqObject = builder.buildJson();
            // The request body needs the report config's room id, so a null config ends the
            // request with error -1 before anything is sent.
            if (getReportConfig() == null) {
                Utils.notifyError(callback, "boardsdk", -1,
                        "Invalid WhiteboardReportConfig: WhiteboardEventListener not set yet.");
                return;
            }

            reqObject.put("conf_id", getReportConfig().getAvroomId());
            Logger.i(tag, "getBoardData: req :: " + reqObject.toString());

            sendSsoRequest("whiteboard", builder, reqObject.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    Logger.i(tag, "getBoardData: rsp ::" + data);
                    parseBoardDataResponse(data, callback);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Utils.notifyError(callback, module, errCode, errMsg);
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    private void parseSpecificLineResponse(String data, IWbCallBack<List<ReportData>> callback) {
        try {
            JSONObject rspObject = (JSONObject) new JSONTokener(data).nextValue();
            int retCode = SsoResponseHandler.getInstance().handleSsoResponse(rspObject);
            if (retCode != 0) {
                Utils.notifyError(callback, "boardsdk", retCode, "parseSpecificLineResponse error");
                ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log", retCode, "parseSpecificLineResponse error", "")
                        .setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
            } else {
                // The whole response becomes one specific-line report, handed to the caller as a
                // one-element list.
                SpecificLineReport report = new SpecificLineReport(rspObject);
                Utils.notifySuccess(callback, Collections.singletonList(report));
            }
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
        }
    }

    /**
     * Downloads the image, applies it to boardId (shown only while that board is current), and
     * reports and records the network URL rather than the local file path.
     */
    private void handlePictureData(final String networkUrl, final FillMode fillMode, final String boardId,
                                   final IWbCallBack<String> callback) {
        downloadBackgroundFile(networkUrl, boardId, new IWbCallBack<BackgroundInfo>() {
            @Override
            public void onSuccess(BackgroundInfo data) {
                // Decodes from the downloaded local file, but the record, the report and the
                // callback all use the network URL.
                Bitmap bm = BitmapUtils.decodeSampleBitmapFromFilePath(appContext, data.getFilePath());

                if (null != bm && !bm.isRecycled()) {
                    long seq = applyBackgroundBitmap(boardId, bm, fillMode);
                    reportBackgroundAction(seq, fillMode.getValue(), networkUrl, boardId);
                    updatePageBackground(boardId, networkUrl, fillMode.getValue());
                    Utils.notifySuccess(callback, networkUrl);
                } else {
                    Logger.i(tag, "handleNetworkPicture::" + "downloadImage:::onSuccess: bm == null || bm.isRecycled(): ");
                    Utils.notifyError(callback, "boardsdk", -1, "decode background failed: " + networkUrl);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.notifyError(callback, module, errCode, errMsg);
            }
        });
    }

    /**
     * Records a page background with the default fill mode without downloading anything.
     */
    private void applyDefaultBackground(String boardId, String path) {
        // Used after boards are deleted with an empty path, so the page record stops pointing at
        // an old image.
        updatePageBackground(boardId, path, FillMode.FILL_DEFAULT.getValue());
    }

    private void downloadBackgroundFile(final String url, final String boardId, final IWbCallBack<BackgroundInfo> callback) {
        // An empty URL or a null callback ends the call silently, so callers such as
        // downloadBackground get no error for an empty URL.
        if (callback == null || TextUtils.isEmpty(url)) {
            Log.w(tag, "handleDownloadImage: invalid params");
            return;
        }
        downloadManager.downloadFile(url, new IWbProgressCallBack<String>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The module name gets "downloadFile" appended and the message gets the URL, so a
                // module "net" is reported as "netdownloadFile".
                Utils.notifyError(callback, module + "downloadFile", errCode, errMsg + " url: " + url);
            }

            @Override
            public void onSuccess(String filePath) {
                // The board id travels with the downloaded path, so the receiver can check whether
                // that board is still current.
                Utils.notifySuccess(callback, new BackgroundInfo(filePath, boardId));
            }

            @Override
            public void onPrgress(int progress) {

            }
        });
    }

    private void handleDrawData(String nextBoardId, List<WhiteboardEvent> events) {
        // Without authorization the events are neither handed to the listener nor reported, and
        // the caller gets no error.
        if (authLevel == AUTHORIZE_NONE) {
            String errMsg = "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！";
            Log.e(tag, "onDrawData: " + errMsg);
            return; // 无权限，直接返回
        }
        // The listener gets the events first to deliver them to peers, and the server report
        // follows whether or not a listener is set.
        if (eventListener != null) {
            eventListener.onDrawData(nextBoardId, events);
        }
        reportBoardData(events);
    }

    private void handleDrawDataReport(final List<ReportData> reportDatas) {
        try {
            SsoRequestBuilder builder = new SsoRequestBuilder("open_conf_svc", "report_board_data");
            JSONObject reqObject = builder.buildJson();
            // Every record in the list is serialized into one board_data_list for the current
            // room.
            reqObject.put("conf_id", getReportConfig().getAvroomId());
            JSONArray array = new JSONArray();
            for (ReportData data : reportDatas) {
                array.put(data.toJson());
            }
            reqObject.put("board_data_list", array);
            Logger.i(tag, "reportBoardData: req ::" + reqObject.toString());

            sendSsoRequest("whiteboard", builder, reqObject.toString(), new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject rspObject = (JSONObject) new JSONTokener(data).nextValue();
                        int retCode = SsoResponseHandler.getInstance().handleSsoResponse(rspObject);
                        // A response with a non-zero status is reported as an event but not queued
                        // for retry; only transport errors are retried.
                        if (retCode != 0) {
                            ReportManager.getInstance().report(new ReportEvent("get_board_data", retCode, "reportBoardData error", "")
                                    .setBoardId(getCurrentWhiteboardId()).setUserId(getReportConfig().getUserId()));
                        } else {
                            Logger.i(tag, "reportBoardData: rsp successfully::" + data);
                        }
                    } catch (JSONException e) {
                        Logger.e(tag, "reportBoardData failed, JSON excetion: " + e.toString());
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // On a transport error the whole batch is queued and a retry is scheduled 5
                    // seconds later on the reporter thread, so repeated failures keep retrying.
                    pendingReports.addAll(reportDatas);
                    reporterHandler.postDelayed(retryReportTask, RETRY_DELAY_MS);
                    Logger.e(tag, "reportBoardData::" + "error happended: errorCode: " + errCode + ", errMsg: " + errMsg);
                }
            });
        } catch (Exception e) {
            Logger.e(tag, "reportBoardData::" + "Exception happended.", e);
        }
    }

    private boolean isSupportedFileType(String path) {
        // The extension is the text after the last dot; "notes/a.pdf" gives "pdf", and a path with
        // no dot passes the whole path to the checker.
        String fileType = path.substring(path.lastIndexOf(".") + 1);
        return FileTypeChecker.isSupported(fileType);
    }

    private void doRelease() {
        // Resets page-control ordering and sub board numbering, so page controls from a new
        // session aren't dropped as stale.
        lastPageSeq = 0;
        boardSeq = 0;
        config.setBackgroundColor(Color.WHITE);
        for (Map.Entry<String, Map<String, WhiteboardBusinessHandler>> fileIdEntry : boardHandlers.entrySet()) {
            for (String boardId : fileIdEntry.getValue().keySet()) {
                WhiteboardBusinessHandler handler = fileIdEntry.getValue().get(boardId);
                if (handler != null) {
                    // Each handler is cleared without sync before release, so peers are not told
                    // to clear.
                    handler.clearCanvas(false);
                    handler.release();
                }
            }
            fileIdEntry.getValue().clear();
        }
        boardHandlers.clear();
        if (currentHandler != null) {
            currentHandler.clearCanvas(false);
            currentHandler.release();
            currentHandler = null;
        }

        // Runs on the worker thread, so this drops the worker tasks queued after the release
        // request, such as pending dispatches and download retries.
        workerHandler.removeCallbacksAndMessages(null);
        fileManager.release();
        Log.i(tag, "release finished.");
        startCacheCleanService();
    }

    private void cacheUrl(String url) {
        Intent cache = new Intent(BoardSDK.getInstance().getContext(), CacheHandlerService.class);
        // Action 2 passes a URL to the cache service for a board that is not being shown.
        cache.putExtra("action", 2);
        cache.putExtra("url", url);
        BoardSDK.getInstance().getContext().startService(cache);
    }

    private void dispatchEvents(final String receivedBoardId, List<WhiteboardEvent> events) {
        for (WhiteboardEvent event : events) {
            for (WhiteboardAction action : event.getActions()) {
                switch (action.getType()) {
                    case PAGE_CTRL: {
                        PageCtrlAction pageCtrlAction = (PageCtrlAction) action;
                        // Page controls are applied in seq order only. With lastPageSeq at 10, a
                        // control with seq 9 is logged and ignored, while one with 11 is applied
                        // and becomes the new mark.
                        if (pageCtrlAction.getSeq() > lastPageSeq) {
                            Logger.i(tag, "onReceive: " + "PageCtrlAction: " + pageCtrlAction.toString());
                            lastPageSeq = pageCtrlAction.getSeq();
                            lastPageCtrl = pageCtrlAction;
                            handleBoardSwitch(pageCtrlAction);
                        } else {
                            Logger.e(tag, "onReceive: " + "delay action ::: PageCtrlAction :: seq:::"
                                    + pageCtrlAction.toString());
                        }
                        break;
                    }
                    case UPDATE_BG: {

                        BackgroundAction bgAction = (BackgroundAction) action;
                        Logger.i(tag, "onReceive: " + "BgImageAction: " + bgAction.toString());

                        // The page record is updated first, so the lookup below returns the new
                        // URL.
                        updatePageBackground(bgAction.getBoardId(), bgAction.getUrl(), bgAction.getFillMode());
                        fileManager.addPage(receivedBoardId);

                        // Before any page control, the image is fetched when the action's board is
                        // the one shown. After a page control, it is fetched only when that board
                        // is both the page control's target and the current board.
                        if (lastPageCtrl == null) {
                            if (action.getBoardId().equals(getCurrentWhiteboardId())) {
                                // 设置默认背景
                                String currentBackground = fileManager.getBackgroundUrlByBoardId(action.getBoardId());
                                downloadBackground(currentBackground, getCurrentWhiteboardId());
                            }
                        } else {
                            if (lastPageCtrl != null && lastPageCtrl.getNextBoardId().equals(action.getBoardId()) &&
                                    getCurrentWhiteboardId().equals(action.getBoardId())) {
                                Logger.i(tag, "current board:::onReceive: " + "downloadBitmap::" + "BgImageAction: " + bgAction.toString());
                                String currentBackground = fileManager.getBackgroundUrlByBoardId(action.getBoardId());
                                downloadBackground(currentBackground, getCurrentWhiteboardId());
                            }
                        }
                        break;
                    }
                    case CANCEL_BG: {
                        Log.i(tag, "onReceive: CANCEL_BG");
                        // Clears the bitmap only if that board is current, then empties its page
                        // record so a later switch doesn't fetch the old image.
                        setBackgroundBitmap(action.getBoardId(), null, null);//取消掉背景图
                        updatePageBackground(action.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
                        break;
                    }
                    case CLEAR: {
                        updatePageBackground(action.getBoardId(), "", FillMode.FILL_DEFAULT.getValue());
                        break;
                    }
                    case BG_COLOR: {
                        BgColorAction bgColorAction = (BgColorAction) action;
                        // Applied with sync false so the color is not sent back to the peers that
                        // sent it.
                        setBackgroundColorInternal(bgColorAction.getColor(), bgColorAction.getBoardId(), bgColorAction.isGlobal(), false);
                        break;
                    }
                    case CLEAR_GROUP_DRAW: {
                        handleClearGroupDraw((ClearGroupDrawAction) action);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // After the special cases, every action of every event, page controls included, is passed
        // to the handler of the receiving board.
        List<WhiteboardAction> actions = collectActions(events);
        if (actions != null && actions.size() > 0) {
            WhiteboardBusinessHandler handler;

            String fileId = getFileIdFromBoardId(receivedBoardId);

            if (boardHandlers.containsKey(fileId) && !boardHandlers.get(fileId).containsKey(receivedBoardId)
                    && boardHandlers.get(fileId).get(receivedBoardId) != null) {
                handler =  boardHandlers.get(fileId).get(receivedBoardId);
            } else {
                // The handler is created with the current surface when this board has not been
                // seen yet, so remote drawing on an unseen board creates its handler.
                handler = getOrCreateHandler(receivedBoardId, surfaceHolder);
            }

            handler.onReceived(actions);
        }
    }

    private void handleReportHistory(List<ReportData> list) {
        // The user id is copied from the report config so local actions built later carry it.
        config.setUserId(getReportConfig().getUserId());

        if (currentHandler == null) {
            // When no board is current, the lookup creates the default handler, and it is then
            // attached using the configured format and size.
            getCurrentWhiteboardId(); // creates the default handler
            currentHandler.attachSurfaceWithSize(surfaceHolder, config.getFormat(), config.getSurfaceWidth(), config.getSurfaceHeight());
        }
        // init runs on every replay, so the current handler always takes the latest config.
        currentHandler.init(config);

        // The parser groups the records into one event per board id.
        HashMap<String, WhiteboardEvent> history = ReportParser.toEventMap(list);

        String currentBackground = fileManager.getBackgroundUrlByBoardId(getCurrentWhiteboardId());
        if (!TextUtils.isEmpty(currentBackground)) {
            downloadBackground(currentBackground, getCurrentWhiteboardId());
        }

        for (Map.Entry<String, WhiteboardEvent> entry : history.entrySet()) {
            List<WhiteboardEvent> eventList = new LinkedList<>();
            eventList.add(entry.getValue());
            // Each board's event goes through onReceive, which checks authorization again and
            // posts to the worker, so the dispatch happens after this method returns.
            onReceive(entry.getKey(), eventList);
        }
    }

    private String getFileIdFromBoardId(String boardId) {
        // Returns the text after the last underscore; "android_u1_123_3_#DEFAULT" gives
        // "#DEFAULT", and an id without an underscore is returned whole.
        int start = boardId.lastIndexOf("_");
        return boardId.substring(start + 1);
    }

    private void notifyTextConfigChange() {
        if (textEditorListener != null) {
            // The text settings are copied from the config each time, so the editor always gets
            // the current color, size and style together.
            TextConfig config = new TextConfig.Builder().textColor(this.config.getTextColor())
                    .textSize(this.config.getTextSize()).textStyle(this.config.getFontStyle()).build();
            textEditorListener.onTextConfigChagne(config);
        }
    }

    private void handleFileDelete(List<String> fileIds) {
        List<String> boardIds = new ArrayList<>();
        for (String fileId : fileIds) {
            for (Map.Entry<String, Map<String, WhiteboardBusinessHandler>> fileIdEntry : boardHandlers.entrySet()) {
                for ( Map.Entry<String, WhiteboardBusinessHandler> boardEntry : fileIdEntry.getValue().entrySet()) {
                    String boardId = boardEntry.getKey();
                    if (TextUtils.isEmpty(boardId)) {
                        Log.i(tag, "handleFileDelete: invalid boardid");
                        continue;
                    }
                    // Matching is by substring on every board id in every group, so a board is
                    // taken whenever its id contains a listed file id anywhere.
                    if (boardId.contains(fileId)) {
                        boardIds.add(boardId);
                    }
                }
            }
        }

        for (String boardId : boardIds) {
            deleteHandler(boardId);
            // Each deleted board's page record is then reset to an empty background.
            applyDefaultBackground(boardId, "");
        }

    }

    private List<WhiteboardAction> collectActions(List<WhiteboardEvent> events) {
        LinkedList<WhiteboardAction> actions = new LinkedList<>();
        for (WhiteboardEvent event : events) {
            actions.addAll(event.getActions());
        }
        return actions;
    }

    private int deleteHandler(String boardId) {
        // An empty id returns -1; any other id returns 0, whether or not a handler was found.
        if (TextUtils.isEmpty(boardId)) {
            Logger.i(tag, "deleteHandlerByBoardId: invalid boardId");
            return -1;
        }
        // The page record is removed even when no handler exists for the board.
        fileManager.deletePage(boardId);
        String fileId = getFileIdFromBoardId(boardId);
        if (boardHandlers.containsKey(fileId) && boardHandlers.get(fileId).containsKey(boardId)) {
            WhiteboardBusinessHandler handler = boardHandlers.get(fileId).remove(boardId);
            handler.release();
        } else {
            Logger.i(tag, "deleteHandlerByBoardId: " + "not found handler of " + boardId);
        }
        return 0;
    }

    public static WhiteboardManager getInstance() {
        if (instance == null) {
            // Double-checked locking: the second null check under the lock stops two threads from
            // both creating an instance.
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new WhiteboardManager();
                }
            }
        }
        return instance;
    }

    public int addFile(final String filePath, final IWbProgressCallBack<FileInfo> callback) {
        // The three checks run in order and fail with 30007, 30006 and 30008; each returns -1
        // right after notifying the callback.
        if (TextUtils.isEmpty(filePath)) {
            Logger.w(tag, "invalid file path");
            Utils.notifyError(callback, "boardsdk", 30007, "invalid file path");
            return -1;
        }
        if (!isSupportedFileType(filePath)) {
            Logger.w(tag, "not support file type");
            Utils.notifyError(callback, "boardsdk", 30006, "not support file type");
            return -1;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger.w(tag, "addFile->file not found");
            Utils.notifyError(callback, "boardsdk", 30008, "file not found");
            return -1;
        }

        // The return value only means the upload started; the file info, errors and progress all
        // arrive through the callback.
        cosUploader.upload(filePath, new IWbProgressCallBack<String>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.notifyError(callback, module, errCode, errMsg);
            }

            @Override
            public void onSuccess(String fileUrl) {
                // The file id is made only after the upload succeeds, and the page count is read
                // from the first page's preview before finishAddFile runs.
                final String fileId = generateFileId();
                fileManager.getFileInfo(fileId).setFileName(FileUtils.getFileName(filePath)).setFileNetUrl(fileUrl);
                downloadManager.fetchPreviewFileTotalPage(fileManager.getFileInfo(fileId).getPreviewUrlByIndex(0), new IWbCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        finishAddFile(fileId, data, callback);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Utils.notifyError(callback, module, errCode, errMsg);
                    }
                });
            }

            @Override
            public void onPrgress(int progress) {
                Utils.notifyProgress(callback, progress);
            }
        });
        return 0;
    }

    public void addText(long seq, String text, int x, int y, boolean isFinal) {
        if (currentHandler != null) {
            currentHandler.handleTextInput(seq, text, x, y, isFinal);
        }
    }

    @Override
    public int clear() {
        if (currentHandler != null) {
            // Uses clearCanvas with true; the same handler call with false is used during release.
            currentHandler.clearCanvas(true);
        }
        return 0;
    }

    /**
     * 清空指定id的白板；
     */
    @Override
    public void clearAllWithRoomId(final String roomId, final String identifier, String userSig, final IWbCallBack callback) {
        // The room id must be all digits because it is later parsed as an Integer for the report
        // events.
        if (!TextUtils.isDigitsOnly(roomId)) {
            Utils.notifyError(callback, "boardsdk", 30002, "参数错误: invalid roomId: " + roomId);
            return;
        }

        // Sends a single default file-info record for the given room, signed with the given
        // identifier and signature instead of the session's report config.
        FileInfoReport fileInfoReport = new FileInfoReport();
        try {
            SsoRequestBuilder builder = new SsoRequestBuilder("open_conf_svc", "report_board_data");
            JSONObject reqObject = builder.buildJson();
            reqObject.put("conf_id", roomId);
            JSONArray array = new JSONArray();
            array.put(fileInfoReport.toJson());
            reqObject.put("board_data_list", array);
            Logger.i(tag, "clearAllWithRoomId: req ::" + reqObject.toString());

            SsoRequest request = new SsoRequest(builder.getServiceName(),
                    builder.getMethodName(), reqObject.toString());
            httpClient.sendRequest(identifier, userSig, "whiteboard", request, new IWbCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject rspObject = (JSONObject) new JSONTokener(data).nextValue();
                        Logger.i(tag, "clearAllWithRoomId: rsp :: " + data);
                        int retCode = SsoResponseHandler.getInstance().handleSsoResponse(rspObject);
                        if (retCode != 0) {
                            String errMsg = "clearAllWithRoomId: SSO error";
                            Utils.notifyError(callback, "boardsdk", retCode, errMsg);
                            Logger.e(tag, "clearAllWithRoomId::error happended: " + errMsg);
                            ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log", retCode, errMsg, ""));
                        } else {
                            // On success the callback receives the current authorization level.
                            Utils.notifySuccess(callback, authLevel);
                            ReportManager.getInstance().report(new ReportEvent("clean_all")
                                    .setRoomId(Integer.valueOf(roomId)).setMessage("clear classroom successfully with roomid: " + roomId)
                                    .setUserId(identifier));
                        }
                    } catch (Exception e) {
                        Utils.notifyError(callback, "boardsdk", -1, e.toString());
                        Logger.e(tag, "clearAllWithRoomId exception happended: " + e.toString());
                        ReportManager.getInstance().report(new ReportEvent("clean_all", -1, e.toString(), "")
                                .setRoomId(Integer.valueOf(roomId)).setErrorCode(-1).setMessage("clear classroom error happened: " + e.toString())
                                .setUserId(identifier));
                    }
                }

                @Override
                public void onError(String module, final int errCode, String errMsg) {
                    Utils.notifyError(callback, "boardsdk", errCode, errMsg);
                    Logger.e(tag, "clearAllWithRoomId error happended: " + errMsg);
                    ReportManager.getInstance().report(new ReportEvent("clean_all", errCode, errMsg, "")
                    .setRoomId(Integer.valueOf(roomId)).setErrorCode(errCode).setMessage("clear classroom error happened: " + errMsg)
                    .setUserId(identifier));
                }
            });
        } catch (Exception e) {
            Utils.notifyError(callback, "boardsdk", -1, e.toString());
            Logger.e(tag, "clearAllWithRoomId exception happended.", e);
            ReportManager.getInstance().report(new ReportEvent("clean_all", -1, e.toString(), "")
            .setRoomId(Integer.valueOf(roomId)).setErrorCode(-1).setMessage("clear classroom error happened: " + e.toString())
            .setUserId(identifier));
        }
    }

    @Override
    public int clearDraws() {
        if (currentHandler != null) {
            // Clears with true; remote group clears call the same method with false.
            currentHandler.clearAll(true);
        }
        return 0;
    }

    @Override
    public void clearFileDraws(List<String> fileIds) {
        if (fileIds == null || fileIds.size() == 0) {
            Log.i(tag, "clearFileDraws: nothing to clear");
            return;
        }
        List<String> boardIds = new ArrayList<>();
        // Clears locally without sync, and collects the ids of the cleared boards to send to
        // peers.
        for (String fileId : fileIds) {
            if (boardHandlers.containsKey(fileId)) {
                Map<String, WhiteboardBusinessHandler> handlers = boardHandlers.get(fileId);
                for (String boardId : handlers.keySet()) {
                    WhiteboardBusinessHandler handler = handlers.get(boardId);
                    if (handler != null) {
                        handler.clearAll(false);
                        boardIds.add(handler.getBoardId());
                    }
                }
            }
        }

        final List<WhiteboardEvent> events = new LinkedList<>();
        WhiteboardEvent event = new WhiteboardEvent(config.getUserId(), getCurrentWhiteboardId());

        long seq = Utils.generateSequence();
        // One group-clear action carries both the file ids and the cleared board ids; peers apply
        // it in handleClearGroupDraw.
        ClearGroupDrawAction clearGroupDrawAction = new ClearGroupDrawAction(seq);
        clearGroupDrawAction.setUserId(getConfig().getUserId());
        clearGroupDrawAction.setBoardId(getCurrentWhiteboardId());
        clearGroupDrawAction.getFileIds().addAll(fileIds);
        clearGroupDrawAction.getBoardIds().addAll(boardIds);
        event.addAction(clearGroupDrawAction);

        events.add(event);
        // Goes through handleDrawData, so it is only sent with authorization, and it is tagged
        // with the current board.
        handleDrawData(getCurrentWhiteboardId(), events);
    }

    @Override
    public String createSubBoard() {
        String fileId = "#DEFAULT";
        // Builds "android_<user>_<millis>_<n>_#DEFAULT", so every sub board falls in the default
        // group; for example, user "u1" at 123 ms with the first sequence gives
        // "android_u1_123_1_#DEFAULT".
        String boardId = String.format(Locale.getDefault(), "android_%s_%d_%d_%s", config.getUserId(),
                System.currentTimeMillis(), ++boardSeq, fileId);
        // Switches with sync so peers move to the new board, then the page creation is reported on
        // its own.
        switchBoardById(boardId, true);

        PageCreateReport report = new PageCreateReport(Utils.generateSequence(), System.currentTimeMillis(), Collections.singletonList(boardId));
        handleDrawDataReport(Collections.singletonList(report));
        return boardId;
    }

    @Override
    public int deleteBoardById(List<String> boardIds) {
        // Switches to the default board and deletes the listed boards, telling peers about both.
        return whiteboardPageCtrlById(DEFAULT_BOARD_ID, boardIds, true);
    }

    public int deleteFile(List<String> fileIds) {
        // Board ids are collected before the files are deleted, because afterwards their file info
        // would no longer list them.
        List<String> boardIds = new ArrayList<>();
        for (String fileId : fileIds) {
            FileInfo fileInfo = fileManager.getFileInfo(fileId);
            if (fileInfo != null) {
                boardIds.addAll(fileInfo.getBoardIds());
            }
        }
        // The file manager returns the board to show next; an empty result returns -1 before any
        // handler is removed or anything is reported.
        String boardId = fileManager.deleteFiles(fileIds);
        if (TextUtils.isEmpty(boardId)) {
            return -1;
        }

        switchBoardById(boardId, true);

        // delete boards of fileId
        for (String deletedId : boardIds) {
            deleteHandler(deletedId);
        }
        // delete fileInfo of fileId
        List<ReportData> reportData = new ArrayList<>();
        // One report lists all deleted boards, followed by one delete record per file id.
        DeleteBoardsReport deleteBoardsReport = new DeleteBoardsReport("deleteBoards", ReportData.newReportId(), TimeUtils.genUpdateTimestamp(),
                boardId);
        deleteBoardsReport.getBoardIds().addAll(boardIds);
        reportData.add(deleteBoardsReport);

        for (String fileId : fileIds) {
            reportData.add(new FileDeleteReport(fileId));
        }
        handleDrawDataReport(reportData);

        return 0;
    }

    public List<FileInfo> getAllFileInfo() {
        return fileManager.getAllFileInfo();
    }

    @Override
    public void getBoardData(final IWbCallBack callback) {
        // Verification must pass before history is fetched; any failure reaches the caller as
        // 30403 with the original code in the message.
        verifySDK(getReportConfig().getUserId(), getReportConfig().getUserSig(), new IWbCallBack<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                syncBoardHistory(callback);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                String msg = "SDK鉴权失败，请联系客服申请开通或者咨询技术支持！";
                Logger.e(tag, "verifySDK: " + msg + ", errCode: " + errCode);
                Utils.notifyError(callback, "boardsdk", 30403, "errCode: " + errCode + ", " + msg);
            }
        });
    }

    /**
     * Rebuilt on every call into the same list instance, so a list returned earlier changes when
     * this is called again. The boards come in the concurrent maps' order, not in creation order.
     */
    @Override
    public List<String> getBoardList() {
        boardIdList.clear();
        for (Map.Entry<String, Map<String, WhiteboardBusinessHandler>> fileIdEntry : boardHandlers.entrySet()) {
            boardIdList.addAll(fileIdEntry.getValue().keySet());
        }
        return boardIdList;
    }

    public WhiteboardConfig getConfig() {
        return config;
    }

    @Override
    public String getCurrentWhiteboardId() {
        // Reading the id creates and stores the default handler when none is current, using
        // whatever surface is held at that moment.
        if (currentHandler == null) {
            currentHandler = initDefaultHandler(surfaceHolder);
        }
        return currentHandler.getBoardId();
    }

    @Override
    public List<String> getFidList() {
        // Returns a new list of group keys, so callers can change it without touching the map.
        List<String> fileIds = new ArrayList<>();
        fileIds.addAll(boardHandlers.keySet());
        return fileIds;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public WhiteboardReportConfig getReportConfig() {
        // Never returns null while no listener is set: a fresh default config is built on each
        // call.
        return eventListener == null ? new WhiteboardReportConfig()
                : eventListener.getReportConfig();
    }

    public long getTimestamp() {
        return TimeUtils.genUpdateTimestamp();
    }

    public void handleImageData(BackgroundReport backgroundReport) {
        // The page record is updated for every board, shown or not.
        updatePageBackground(backgroundReport.getBoardId(), backgroundReport.getUrl(), backgroundReport.getFillMode());

        if (backgroundReport.getBoardId().equalsIgnoreCase(getCurrentWhiteboardId())) {
            // On the current board, an empty URL removes the background and any other URL is
            // downloaded and shown.
            if (TextUtils.isEmpty(backgroundReport.getUrl())) { // 若url为空，表示为取消背景
                setBackgroundBitmap(backgroundReport.getBoardId(), null, null);
            } else {
                downloadBackground(backgroundReport.getUrl(), getCurrentWhiteboardId());
            }
        } else {
            // Boards not being shown only have their URL passed to the cache service.
            cacheUrl(backgroundReport.getUrl());
        }
    }

    @Override
    public void init(Context context, WhiteboardConfig config) {
        // The application context is kept rather than the given one, so the manager does not hold
        // an activity.
        this.appContext = context.getApplicationContext();
        this.config = config;
        // A zero width or height is replaced by the display width and a 16:9 height; a display
        // 1080 pixels wide gives 1080 x 607.
        if (this.config.getSurfaceWidth() == 0 || this.config.getSurfaceHeight() == 0) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = (int) (width * 9.0f / 16.0f);
            this.config.setSurfaceSize(width, height);
        }
        // The network, upload, download and file helpers exist only after this, and every method
        // that uses them depends on init having run.
        this.httpClient = new WhiteboardHttpClient();
        this.cosUploader = new CosUploader(this);
        this.downloadManager = new FileDownloadManager();
        this.fileManager = new FileManager();
    }

    public int nextPage() {
        // Returns -1 when there is no next page or it is the board already shown.
        FileBoardInfo pageInfo = fileManager.nextPage();
        if (pageInfo == null) {
            return -1;
        }
        String nextBoardId = pageInfo.getBoardId();
        if (TextUtils.isEmpty(nextBoardId) || nextBoardId.equals(getCurrentWhiteboardId())) {
            return -1;
        }
        Logger.i(tag, "nextPage: boardId: " + nextBoardId);

        // Switches with sync, then applies the page's recorded background without a callback, and
        // reports the current file info so the server keeps the current page.
        switchBoardById(nextBoardId, true);
        setBoardBackGround(pageInfo.getBackgroundUrl(), FillMode.FILL_DEFAULT, null);
        handleDrawDataReport(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
        return 0;
    }

    public void onBitmapDragOrScale(MotionEvent event) {
        if (currentHandler != null) {
            currentHandler.onTouchEvent(event);
        }
    }

    @Override
    public void onDataRefetch(final String owner, final String boardId, final long seq) {
        // The refetch waits 500 ms on the reporter thread before asking for the line, and the
        // reported cost is measured from when the request starts.
        reporterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                getSpecificLine(owner, boardId, seq, new IWbCallBack<List<ReportData>>() {
                    @Override
                    public void onSuccess(List<ReportData> data) {
                        long costMs = System.currentTimeMillis() - start;
                        // The returned line is replayed like history, which goes through onReceive
                        // and the worker thread.
                        handleReportHistory(data);
                        ReportManager.getInstance().report(new ReportEvent("get_line").setCost(costMs)
                        .setMessage(String.format(Locale.getDefault(), "owner = %s, boardId = %s, seq = %d", owner, boardId, seq)));
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // A failed refetch is dropped without retry or report.
                        return;
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onProtocolMessageSendRequest(SsoRequestBuilder builder, String requestBody, IWbCallBack<String> callback) {
        // Requests from the uploader go out on the "cos" channel through the same SSO path.
        sendSsoRequest("cos", builder, requestBody, callback);
    }

    @Override
    public void onReceive(final String receivedBoardId, final List<WhiteboardEvent> events) {
        // Without authorization remote events are dropped.
        if (authLevel == AUTHORIZE_NONE) {
            Log.e(tag, "onDrawData: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            return; // 无权限，直接返回
        }

        // Posting to the single worker thread makes remote events dispatch one at a time in
        // arrival order.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchEvents(receivedBoardId, events);
            }
        });
    }

    @Override
    public void onRedownloadBackground(String boardId) {
        // Only the board being shown is downloaded again, and only when its page has a recorded
        // URL.
        if (getCurrentWhiteboardId().equals(boardId)) {
            String currentBackground = fileManager.getBackgroundUrlByBoardId(boardId);
            if (TextUtils.isEmpty(currentBackground)) {
                Log.i(tag, "onRedownloadBackground: nothing to download");
            } else {
                Logger.i(tag, "onRedownloadBackground: onRedownloadBackground");
                downloadBackground(currentBackground, boardId);
                ReportManager.getInstance().report(new ReportEvent("boardsdk_android_log").setMessage("onRedownloadBackground")
                .setBoardId(boardId).setUrl(currentBackground));
            }
        }
    }

    @Override
    public void onTextHide() {
        if (textEditorListener != null) {
            textEditorListener.onTextHide();
        }
    }

    @Override
    public void onTextInputeLayoutChange(int x, int y) {
        if (textEditorListener != null) {
            // The editor gets the new position together with the text settings from the config.
            TextConfig config = new TextConfig.Builder().textColor(this.config.getTextColor())
                    .textSize(this.config.getTextSize()).textStyle(this.config.getFontStyle()).build();
            textEditorListener.onTextInputLayoutChange(x, y, config);
        }
    }

    @Override
    public void onTextReEdit(String text, long seq, int x, int y, TextConfig config) {
        if (textEditorListener != null) {
            textEditorListener.onTextReEdit(text, seq, x, y, config);
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (currentHandler != null) {
            currentHandler.handlePointerEvent(event);
        }
    }

    public int prePage() {
        // Same flow as nextPage, moving back; it returns -1 at the first page or when the board is
        // already shown.
        FileBoardInfo pageInfo = fileManager.prePage();
        if (pageInfo == null) {
            return -1;
        }
        String nextBoardId = pageInfo.getBoardId();
        if (TextUtils.isEmpty(nextBoardId) || nextBoardId.equals(getCurrentWhiteboardId())) {
            return -1;
        }
        Log.i(tag, "prePage: boardId: " + nextBoardId);

        switchBoardById(nextBoardId, true);
        setBoardBackGround(pageInfo.getBackgroundUrl(), FillMode.FILL_DEFAULT, null);
        handleDrawDataReport(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
        return 0;
    }

    @Override
    public int redo() {
        if (currentHandler != null) {
            currentHandler.redoLastOperation();
        }
        return 0;
    }

    @Override
    public void release() {
        // Release work is queued on the worker thread, so events already queued before it still
        // dispatch, while those queued after it are removed by doRelease.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                doRelease();
            }
        });
    }

    /**
     * 外部发送白板绘制数据
     */
    public void sendToRemote(String boardId, String userId, List<WhiteboardAction> actionList) {
        // Empty action lists are rejected before the authorization check.
        if (actionList == null || actionList.isEmpty()) {
            Logger.e(tag, "sendToRemote: empty actions, nothing to do");
            return;
        }
        if (authLevel == AUTHORIZE_NONE) {
            Log.e(tag, "sendToRemote: SDK鉴权失败，请联系客服申请开通或者咨询技术支持！");
            return; // 无权限，直接返回
        }
        List<WhiteboardEvent> events = new LinkedList<>();
        // All actions are wrapped in one event for the given board and user, and are then sent to
        // the listener and reported.
        final WhiteboardEvent event = new WhiteboardEvent(userId, boardId);
        event.getActions().addAll(actionList);
        events.add(event);
        handleDrawData(boardId, events);
    }

    /**
     * 设置本地白板的背景颜色；
     *
     * @param color 背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Colors only the current board and sends the change to peers.
        setBackgroundColor(color, false, true);
    }

    public void setBackgroundColor(int backgroundColor, final boolean isGlobal, final boolean sync) {
        // A global color passes an empty board id, because the id is not used on the global path.
        setBackgroundColorInternal(backgroundColor, isGlobal ? "" : getCurrentWhiteboardId(), isGlobal, sync);
    }

    @Override
    public void setBoardBackGround(String backGroundUrl, FillMode fillMode, IWbCallBack<String> callback) {
        // Targets whichever board is current at call time.
        setBoardBackGround(backGroundUrl, fillMode, getCurrentWhiteboardId(), callback);
    }

    @Override
    public void setBoardBackGround(String localPath, FillMode fillMode, final String boardId,
                                   final IWbCallBack<String> callback) {
        Logger.i(tag, "setBoardBackGround: " + localPath + " on " + getCurrentWhiteboardId());
        if (TextUtils.isEmpty(localPath)) {
            // An empty path clears the current board's bitmap and reports a cancel for boardId;
            // the callback is not called in this case.
            long seq = setBackgroundBitmap(getCurrentWhiteboardId(), null, null);
            reportBackgroundAction(seq, FillMode.FILL_DEFAULT.getValue(), null, boardId);
        } else if (localPath.startsWith("http") || localPath.startsWith("https")) {
            handlePictureData(localPath, fillMode, boardId, callback);
        } else {
            setBoardBackGroundLocal(localPath, fillMode, boardId, callback);
        }
    }

    @Override
    public void setBoardBackGround(String localPath, boolean isAutofill, IWbCallBack<String> callback) {
        // Autofill maps to FILL_DEFAULT, which then fits by aspect ratio, and anything else maps
        // to FILL_FILL.
        setBoardBackGround(localPath, isAutofill ? FillMode.FILL_DEFAULT : FillMode.FILL_FILL, getCurrentWhiteboardId(), callback);
    }

    @Override
    public void setCornerRadius(float radius) {
        config.setCornerRadius(radius);
    }

    @Override
    public void setCosConfig(CosConfig config) {
        // The uploader exists only after init, so this must be called after it.
        this.cosUploader.setConfig(config);
    }

    @Deprecated
    public void setDottedEnable(boolean enable) {
        this.config.setDottedEnable(enable);
    }

    @Override
    public void setEventListener(WhiteboardEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void setFillStyle(Paint.Style fillStyle) {
        config.setFillStyle(fillStyle);
    }

    @Override
    public void setGlobalBackgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor, true, true);
    }

    @Override
    public void setInvalidatePeriod(int period) {
        config.setInvalidatePeriod(period);
    }

    @Override
    public void setPaintColor(int paintColor) {
        config.setPaintColor(paintColor);
    }

    @Override
    public void setPaintSize(int paintSize) {
        config.setPaintSize(paintSize);
    }

    @Override
    public void setPaintType(PaintType paintType) {
        // TEXT is rejected with a warning and the current paint type stays as it is.
        if (paintType == PaintType.TEXT) {
            Log.w(tag, "setPaintType: TEXT not available not, coming soon!");
        } else {
            // Leaving text mode hides the text editor before the new type is stored.
            if (config.getPaintType() == PaintType.TEXT && textEditorListener != null) {
                // 如果退出文字输入，隐藏文字输入框
                textEditorListener.onTextHide();
            }
            // The config is updated first so handlers created later use it, then the current
            // handler is told directly.
            config.setPaintType(paintType);
            if (currentHandler != null) {
                currentHandler.setPaintType(paintType);
            }
        }
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        // The first holder creates the default board handler; later holders are only bound to the
        // existing current handler.
        if (currentHandler == null) {
            currentHandler = initDefaultHandler(surfaceHolder);
        } else {
            currentHandler.updateSurface(holder, appContext, this);
        }
    }

    public void setTextColor(int color) {
        config.setTextColor(color);
        notifyTextConfigChange();
    }

    public void setTextEditorEventListener(TextEditorListener listener) {
        this.textEditorListener = listener;
    }

    public void setTextSize(int size) {
        config.setTextSize(size);
        notifyTextConfigChange();
    }

    public void setTextStyle(int style) {
        config.setFontStyle(style);
        notifyTextConfigChange();
    }

    @Override
    public void setTimePeriod(int period) {
        config.setTimePeriod(period);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The new size is stored in the config before init and attach, so the current handler is
        // rebuilt at that size.
        this.surfaceHolder = holder;
        this.config.setSurfaceSize(width, height);
        if (currentHandler != null) {
            currentHandler.init(this.config);
            currentHandler.attachSurfaceWithSize(holder, config.getFormat(), config.getSurfaceWidth(), config.getSurfaceHeight());
        }
        Logger.i(tag, String.format(Locale.getDefault(), "surface size: %d x %d)", this.config.getSurfaceWidth(), this.config.getSurfaceHeight()));
    }

    public void surfaceDestroy() {
        // With the holder cleared, handlers created before the next surface is set get no surface.
        surfaceHolder = null;
        if (currentHandler != null) {
            currentHandler.onSurfaceDestroyed();
        }
    }

    /**
     * 以白板Handler id作为索引，切换白板
     */
    @Override
    public int switchBoardById(String boardId, boolean sync) {
        // Returns -1 for an empty id or for the board already current, and in those cases nothing
        // is sent to peers.
        if (TextUtils.isEmpty(boardId)) {
            Logger.e(tag, "switchBoardId: invalid board id ");
            return -1;
        } else if (currentHandler != null && currentHandler.getBoardId().equals(boardId)) {
            Logger.i(tag, "Already current page, no need to switch.");
            return -1;
        }
        Logger.i(tag, "switchBoardById: " + boardId + " sync: " + sync);

        // The old handler is paused, and the new one is fetched, initialized and attached, all
        // under switchLock, so setBackgroundBitmap sees either the old board or the fully set-up
        // new one.
        synchronized (switchLock) {
            if (currentHandler != null) {
                currentHandler.pause();
            }

            currentHandler = getOrCreateHandler(boardId, surfaceHolder);

            currentHandler.init(this.config);
            currentHandler.attachSurfaceWithSize(surfaceHolder, config.getFormat(), config.getSurfaceWidth(), config.getSurfaceHeight());
        }

        if (sync) {
            // With sync, peers get a page control carrying this board and no deletions.
            sendPageCtrlAction(boardId, Collections.EMPTY_LIST);
        }

        // The file manager's current page follows the switch, so nextPage and prePage start from
        // this board.
        fileManager.switchToBoardId(boardId);

        return 0;
    }

    public int switchFile(final String targetFileId) {
        // The file manager makes the target file current and returns its page to show; null means
        // the file is unknown.
        FileBoardInfo fileBoardInfo = fileManager.swithFile(targetFileId);
        if (fileBoardInfo == null) {
            Logger.e(tag, "switchFile failed, not found target board info.");
            return -1;
        }

        String targetBoardId = fileBoardInfo.getBoardId();
        if (TextUtils.isEmpty(targetBoardId) || targetBoardId.equals(getCurrentWhiteboardId())) {
            return -1;
        }

        switchBoardById(targetBoardId, true);

        // The page's recorded background is applied with the default fill mode and no callback,
        // and an empty URL clears the background instead.
        setBoardBackGround(fileBoardInfo.getBackgroundUrl(), FillMode.FILL_DEFAULT, null);

        handleDrawDataReport(Collections.singletonList(fileManager.getCurrentFile().buildFileInfoReport()));
        return 0;
    }

    @Override
    public int undo() {
        if (currentHandler != null) {
            currentHandler.undoLastOperation();
        }
        return 0;
    }

    @Override
    public int whiteboardPageCtrlById(String nextBoardId, List<String> deletedIds, boolean sync) {
        // The switch happens first, even when there is nothing to delete, in which case -1 is
        // returned right after it.
        switchBoardById(nextBoardId, sync); // 白板翻页
        if (deletedIds == null || deletedIds.isEmpty()) {
            return -1;
        }

        // 删除白板
        if (deletedIds.contains(DEFAULT_BOARD_ID)) {
            Logger.e(tag, "whiteboardPageCtrlById: not allow to delete default board.");
            deletedIds.remove(DEFAULT_BOARD_ID);
        }

        int retCode = -1;
        List<String> boardIds = new ArrayList<>();

        for (String boardId : deletedIds) {
            if (DEFAULT_BOARD_ID.equals(boardId)) {
                continue;
            }
            boardIds.add(boardId);
            // The return value is the result of the last deletion: with ["#DEFAULT", "b1"] the
            // default board is skipped, b1 is deleted, and 0 is returned.
            retCode = deleteHandler(boardId);
            if (currentHandler.getBoardId().equals(boardId) && TextUtils.isEmpty(nextBoardId)) {
                nextBoardId = DEFAULT_BOARD_ID;
            }
        }

        // An empty next id is sent as the default board, so peers always get a target.
        if (TextUtils.isEmpty(nextBoardId)) {
            nextBoardId = DEFAULT_BOARD_ID;
        }

        if (sync) {
            // When the switch above also ran with sync, peers get two page controls: the switch
            // with an empty deletion list, then this one with the deleted board ids.
            sendPageCtrlAction(nextBoardId, boardIds);
        }

        return retCode;
    }
}
