/*
 * Keeps the state of one shared whiteboard, turning local touches into shapes and outgoing actions
 * and merging action batches received from other participants into the same operation lists.
 * Finished work sits in committedOperations, remote strokes still receiving points sit in
 * pendingOperations, and the local shape, drag or text in progress is currentOperation. A Timer
 * thread paints the background bitmap and then those three onto the SurfaceHolder. Positions sent
 * and received are surface-relative values scaled by 10000, mapped through viewScale and
 * viewOffsetX/Y. Sending needs init first and drawing needs an attach call; undo and redo act on
 * this user's committed operations.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.tencent.boardsdk.R;
import com.tencent.boardsdk.board.action.CircleAction;
import com.tencent.boardsdk.board.action.ClearAction;
import com.tencent.boardsdk.board.action.ClearDrawAction;
import com.tencent.boardsdk.board.action.EndAction;
import com.tencent.boardsdk.board.action.EraseAction;
import com.tencent.boardsdk.board.action.LaserEndAction;
import com.tencent.boardsdk.board.action.LaserPointAction;
import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.MoveAction;
import com.tencent.boardsdk.board.action.PointAction;
import com.tencent.boardsdk.board.action.RectangleAction;
import com.tencent.boardsdk.board.action.ShapeDrawAction;
import com.tencent.boardsdk.board.action.ShapeMoveAction;
import com.tencent.boardsdk.board.action.ShapeType;
import com.tencent.boardsdk.board.action.StartAction;
import com.tencent.boardsdk.board.action.TextAction;
import com.tencent.boardsdk.board.action.ViewportAction;
import com.tencent.boardsdk.board.action.WhiteboardAction;
import com.tencent.boardsdk.board.callback.ActionReceiver;
import com.tencent.boardsdk.board.listener.BoardListener;
import com.tencent.boardsdk.board.operation.GroupOperation;
import com.tencent.boardsdk.board.operation.Operation;
import com.tencent.boardsdk.board.operation.SelectionOperation;
import com.tencent.boardsdk.board.operation.ShapeOperation;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.CircleShape;
import com.tencent.boardsdk.board.shape.LaserShape;
import com.tencent.boardsdk.board.shape.LineShape;
import com.tencent.boardsdk.board.shape.PathShape;
import com.tencent.boardsdk.board.shape.RectShape;
import com.tencent.boardsdk.board.shape.ShapeRef;
import com.tencent.boardsdk.board.shape.StrokePoint;
import com.tencent.boardsdk.board.shape.StrokeShape;
import com.tencent.boardsdk.board.shape.TextShape;
import com.tencent.boardsdk.board.report.core.ReportEvent;
import com.tencent.boardsdk.board.report.core.ReportManager;
import com.tencent.boardsdk.config.FillMode;
import com.tencent.boardsdk.config.PaintType;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.WhiteboardConfig;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Remote batches arrive through the ActionReceiver callback onReceived. Two threads touch the
 * state: the Timer thread that draws, and whichever thread delivers touches and received actions.
 * The byte-array lock serializes drawing with bitmap changes and surface attach or detach. The
 * operation lists are synchronized lists that readers copy before iterating, so a concurrent
 * insert or sort does not break a frame in progress.
 */
public final class WhiteboardBusinessHandler implements ActionReceiver {
    private static final String TAG = "WhiteboardBusinessHanlder";
    /**
     * Upper and lower bounds for viewScale during pinch zoom; onScale clamps to them, while
     * setScale and applyViewportAction store any value unchecked.
     */
    private static final float MAX_SCALE = 4.0f;
    private static final float MIN_SCALE = 1.0f;
    /**
     * Used only as a monitor. drawCacheShapes holds it for a whole frame, so taking it elsewhere
     * (attach, pause, release, onSurfaceDestroyed, bitmap replacement) first waits for any frame
     * in progress to end before the surface or bitmaps change.
     */
    private final byte[] lock = new byte[1];
    /**
     * Created by init, then released and set to null by pause and release. Most send sites check
     * it for null, so actions produced while it is absent are dropped rather than queued.
     */
    OperationSender operationSender;
    // 提交队列
    List<Operation> committedOperations = Collections.synchronizedList(new LinkedList<Operation>());
    /**
     * Shared comparator for sorting both operation lists; the order itself comes from
     * Operation.compareTo.
     */
    OperationComparator operationComparator = new OperationComparator();
    /**
     * Sequence generated on the last local touch-down. Move and end actions for a freehand stroke
     * carry it as their start sequence, so receivers can attach those points to the stroke that
     * the StartAction created.
     */
    private long currentSeq;
    /**
     * The one local operation in progress: a shape being drawn, a selection drag, a rubber-band
     * box or a text being typed. It is drawn after both lists, so it appears on top, and it is set
     * to null once committed or discarded.
     */
    Operation currentOperation = null;
    // 缓存队列
    List<Operation> pendingOperations = Collections.synchronizedList(new LinkedList<Operation>());
    /**
     * Paint color and size per remote user, recorded from start actions. Strokes whose start has
     * not arrived are created with the recorded style, or with red and width 6 when none is known
     * yet.
     */
    HashMap<String, WhiteboardConfig> boardConfigs = new HashMap<>();
    /**
     * Operations taken back by undo, newest on top. Committing a new local operation clears it, so
     * redo only works until the user draws again.
     */
    Stack<Operation> redoStack = new Stack<Operation>();
    /**
     * Surface size over bitmap size per axis, set in updateBackgroundLayout; resizeBitmap may
     * overwrite one with the other to keep the bitmap's aspect ratio.
     */
    float scaleX;
    float scaleY;
    /**
     * Pinch detector, built on the first touch event by initScaleDetector.
     */
    ScaleGestureDetector scaleDetector;
    /**
     * Last single-finger position used for panning; each pan move shifts the view by the distance
     * from this point and then moves the point to the new position.
     */
    float touchDownX = 0.0f;
    float touchDownY = 0.0f;
    /**
     * True after a single-finger down. The scale listener clears it, so after a pinch one-finger
     * moves do not pan until a new down arrives.
     */
    boolean touching = false;
    /**
     * viewScale at the previous zoom step; recalculateScale divides the new scale by it to get the
     * change ratio for this step.
     */
    float lastScale = 1.0f;
    /**
     * Maps the cache bitmap onto the surface: scale by viewScale, then translate by
     * offsetX/offsetY. It is rebuilt after every pan, zoom and background layout.
     */
    Matrix viewMatrix = new Matrix();
    /**
     * Shapes picked by a selector tool. While it is non-empty a selection is active, and
     * touch-down checks the delete icon and the box instead of starting a new shape.
     */
    List<BaseShape> selectedShapes = new ArrayList<>();
    /**
     * Screen-space bounds of the selected shapes, used for the selection box, the delete-icon
     * position and the inside-box test. All four sides zero means empty, as expandDirtyRect and
     * resetSelection treat it.
     */
    RectF dirtyRect = new RectF(0, 0, 0, 0);
    /**
     * Scratch rectangle for the delete-icon hit area, rewritten on each test.
     */
    RectF selectionRect = new RectF(0, 0, 0, 0);
    /**
     * The single laser pointer shown, whether local or remote. It is drawn after all operations
     * and becomes null when the laser ends, so the next laser point starts a new shape.
     */
    private BaseShape laserShape;
    /**
     * Tool, colors, sizes, fill mode and timer period for this board; replaced by init.
     */
    WhiteboardConfig boardConfig = new WhiteboardConfig("");
    /**
     * Explicit background color; 0 means use the board config's color, which each frame checks.
     */
    int backgroundColor = 0;
    Context appContext;
    private String userId = "test";
    private String boardId = "";
    /**
     * Size of the scaled background bitmap, or of the surface when there is none; clampOffsets
     * substitutes the surface size while either is 0.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Translation of the background cache bitmap in viewMatrix. After clampOffsets it equals the
     * view offset plus the background centering offset times viewScale.
     */
    private float offsetX = 0f;
    private float offsetY = 0f;
    // view实际应该拥有的offset
    private float viewOffsetX = 0;
    // view实际应该拥有的offset
    private float viewOffsetY = 0;
    // 背景缩放后的偏移量
    private float bgOffsetX = 0;
    // 背景缩放后的偏移量
    private float bgOffsetY = 0;
    // 绘图缩放
    private float viewScale = 1.0f;
    // 背景bitmap
    private volatile Bitmap backgroundBitmap = null;
    /**
     * Background scaled to the surface by resizeBitmap and drawn first in each frame through
     * viewMatrix. It is recycled and rebuilt whenever the layout is recomputed.
     */
    private Bitmap cacheBitmap = null;
    /**
     * Delete icon decoded once in the constructor, attached to each selection box and used by
     * isPointInDeleteIcon for its hit size.
     */
    private volatile Bitmap deleteIconBitmap = null;
    // 上一次手指的坐标
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * The timer and its task are recreated by every startTimer call, since a cancelled Timer
     * cannot schedule again.
     */
    private RedrawTask redrawTask = null;
    private Timer redrawTimer = null;
    /**
     * True while the timer runs. The frame loop checks it before each operation, so stopTimer also
     * cuts short a frame already in progress.
     */
    private AtomicBoolean drawing = new AtomicBoolean(false);
    private SurfaceHolder surfaceHolder;
    /**
     * Set when an attach completes and cleared by onSurfaceDestroyed; frames are skipped while it
     * is false.
     */
    private boolean surfaceReady = false;
    /**
     * Receives requests this handler cannot serve itself: text editing positions, refetching
     * strokes with missing starts, downloading a background again, hiding text input.
     */
    BoardListener listener;

    /**
     * Stores the application context derived from the given context and decodes the delete icon so
     * selection boxes can show it. init must follow to set the config, the user id and the sender,
     * and an attach call starts drawing.
     */
    public WhiteboardBusinessHandler(String boardId, SurfaceHolder holder, Context context, BoardListener listener) {
        Logger.i(TAG, "WhiteboardBusinessHanlder constructor: " + boardId);
        this.boardId = boardId;
        this.surfaceHolder = holder;
        this.appContext = context.getApplicationContext();
        deleteIconBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.delete);
        this.listener = listener;
    }

    /**
     * Recycles the cache bitmap if it is still live and drops the reference; a null or already
     * recycled bitmap is left as it is. Reached through releaseBitmaps, whose callers hold the
     * lock.
     */
    private void recycleCacheBitmap() {
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    /**
     * Body of each timer tick, run on the Timer's thread.
     */
    private void drawFrameTick() {
        drawCacheShapes();
    }

    /**
     * Draws one frame. It waits for the lock and returns early unless a surface is attached and
     * this board is the manager's current board. It then snapshots the operations and paints
     * background color, cache bitmap, operations and laser. The canvas is posted in finally, so a
     * throw mid-frame still releases it.
     */
    private void drawCacheShapes() {
        synchronized (lock) {
            if (surfaceReady && surfaceHolder != null) {
                // A handler whose board is not the manager's current one skips every frame, while
                // its timer keeps running.
                if (!getBoardId().equals(WhiteboardManager.getInstance().getCurrentWhiteboardId())) {
                    Log.e(TAG, "drawBackgroundBitmap: this boardId::::" + getBoardId() + " ::::" + WhiteboardManager.getInstance().getCurrentWhiteboardId());
                    return;
                }
            } else {
                return;
            }

            // Copy order sets paint order: committed first, then pending remote strokes, then the
            // local operation on top. The copy also lets other threads add to or sort the lists
            // during the frame.
            List<Operation> copiedOperations = new CopyOnWriteArrayList<>();
            copiedOperations.addAll(committedOperations);
            copiedOperations.addAll(pendingOperations);
            if (currentOperation != null) {
                copiedOperations.add(currentOperation);
            }
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface cannot be drawn; the early return then
                // skips the post, since canvas is still null in finally.
                canvas = surfaceHolder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                // Filling the whole canvas first erases the previous frame, since each frame
                // redraws everything.
                int color = backgroundColor == 0 ? boardConfig.getBackgroundColor() : backgroundColor;
                canvas.drawColor(color);
                drawCacheBitmap(canvas);
                for (Operation operation : copiedOperations) {
                    if (!drawing.get()) {
                        // 定时器停止后就要停止绘制
                        break;
                    }
                    // Hidden ShapeOperations stay in the lists so erase, undo and redo can show
                    // them again. GroupOperations draw nothing themselves, and a
                    // SelectionOperation draws only its box, not its drag line.
                    if (operation instanceof ShapeOperation) {
                        BaseShape shape = operation.getShape();
                        if (shape.isVisible()) {
                            shape.draw(canvas, getViewOffsetX(), getViewOffsetY(), viewScale);
                        }
                    } else if (operation instanceof SelectionOperation) {
                        BaseShape shape = ((SelectionOperation) operation).getSelectionBox();
                        // A released box is skipped; clearSelection sets the box to null, which
                        // the null check covers.
                        if (shape != null && !shape.isReleased()) {
                            shape.draw(canvas, getViewOffsetX(), getViewOffsetY(), viewScale);
                        }
                    }
                }
                // The laser is painted last so it stays above every shape.
                if (laserShape != null) {
                    laserShape.draw(canvas, getViewOffsetX(), getViewOffsetY(), viewScale);
                }
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "drawCacheShapes: ", e);
            } catch (Exception e) {
                Logger.e(TAG, "drawCacheShapes: ", e);
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Scales the background to the surface and sets bgOffsetX/Y and offsetX/Y as a side effect.
     * Example: a 1000x1000 bitmap on a 1920x1080 surface with FILL_DEFAULT has ratio 1.0, not
     * above 16/9, so FILL_VERTICAL applies. With scaleX 1.92 and scaleY 1.08, scaleY is smaller,
     * so bgOffsetX = (1920 - 1080) / 2 = 420. scaleX becomes 1.08, giving a 1080x1080 bitmap
     * centered horizontally. Returns null when no live background exists.
     */
    private Bitmap resizeBitmap(int bitmapWidth, int bitmapHeight, int surfaceWidth, int surfaceHeight, FillMode fillMode) {
        if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
            Log.i(TAG, "resizeBitmap: backgroundBitmap is null or recycled.");
            return null;
        }
        // The three non-stretching modes are all resolved by aspect ratio: wider than 16/9 uses
        // FILL_HORIZONTAL, otherwise FILL_VERTICAL, so a requested mode can be switched. Example:
        // 2000x1000 has ratio 2.0, giving FILL_HORIZONTAL. Every other mode becomes FILL_FILL.
        if (fillMode == FillMode.FILL_HORIZONTAL || fillMode == FillMode.FILL_VERTICAL || fillMode == FillMode.FILL_DEFAULT) {
            if (backgroundBitmap != null) {
                float ratio = 16.0f / 9.0f;
                float bitmapRatio = backgroundBitmap.getWidth() * 1.0f / backgroundBitmap.getHeight();
                if (bitmapRatio > ratio) {
                    fillMode = FillMode.FILL_HORIZONTAL;
                } else {
                    fillMode = FillMode.FILL_VERTICAL;
                }
            }
        } else {
            fillMode = FillMode.FILL_FILL;
        }
        Matrix matrix = new Matrix();
        if (fillMode == FillMode.FILL_DEFAULT) {
            if (backgroundBitmap != null) {
                float ratio = 16.0f / 9.0f;
                float bitmapRatio = backgroundBitmap.getWidth() * 1.0f / backgroundBitmap.getHeight();
                if (bitmapRatio > ratio) {
                    fillMode = FillMode.FILL_HORIZONTAL;
                } else {
                    fillMode = FillMode.FILL_VERTICAL;
                }
            }
        }

        // 设置偏移量
        switch (fillMode) {
            // Fit height: both axes use the height ratio. If that ratio is the smaller one, the
            // scaled width is narrower than the surface and is centered; otherwise it is at least
            // as wide and starts at x = 0.
            case FILL_VERTICAL:
                bgOffsetY = 0.0f;
                if (scaleY < scaleX) {
                    bgOffsetX = (surfaceWidth - bitmapWidth * scaleY) * 0.5f;
                } else {
                    bgOffsetX = 0;
                }
                scaleX = scaleY;
                break;
            // Fit width, the mirror case: both axes use the width ratio, and a shorter scaled
            // image is centered vertically.
            case FILL_HORIZONTAL:
                bgOffsetX = 0.0f;
                if (scaleX < scaleY) {
                    bgOffsetY = (surfaceHeight - bitmapHeight * scaleX) * 0.5f;
                } else {
                    bgOffsetY = 0;
                }
                scaleY = scaleX;
                break;
            // Stretch: each axis keeps its own ratio, so the bitmap fills the surface exactly and
            // needs no offset.
            case FILL_FILL:
                bgOffsetX = bgOffsetY = 0.0f;
                break;
        }
        // The centering offset becomes the cache bitmap's translation; clampOffsets later adds the
        // view offset and scales it.
        offsetX = bgOffsetX;
        offsetY = bgOffsetY;

        // Passing filter true smooths the scaled bitmap; backgroundBitmap itself stays as the
        // source for later relayouts.
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(backgroundBitmap, 0, 0,
            bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * Builds the outgoing action for a finished line, rectangle or circle, or returns null. The
     * start point is read from the current shape as stored, while the release point goes from
     * screen to world to surface-relative times 10000. Example: width 1000, viewScale 2,
     * viewOffsetX -200, release x 600 gives world (600 + 200) / 2 = 400, sent as 4000.
     */
    private WhiteboardAction buildNormalShapeAction(ShapeType shapeType, long seq, float x, float y) {
        if (currentOperation == null) {
            Logger.i(TAG, "buildNormalShapeAction: invalid operation");
            return null;
        }
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float startWorldX = currentOperation.getShape().getStartX();
        float startWorldY = currentOperation.getShape().getStartY();
        float endWorldX = toWorldX(x) * 10000.0f / width;
        float endWorldY = toWorldY(y) * 10000.0f / height;
        // A shape whose end equals its start is discarded: currentOperation is cleared, so the
        // caller commits nothing and sends nothing.
        if (startWorldX == endWorldX && startWorldY == endWorldY) {
            Logger.i(TAG, "invalid shape, begin point equals end point");
            currentOperation = null;
            return null;
        }
        // The start keeps the touch-down sequence and the end gets the release sequence; receivers
        // use the start sequence as the shape's own sequence.
        PointAction start = new PointAction(ShapeType.START, currentOperation.getShape().getSeq(), startWorldX, startWorldY);
        PointAction end = new PointAction(ShapeType.END, seq, endWorldX, endWorldY);
        ShapeDrawAction operation = null;
        // Stroke width is sent relative to surface height. Example: paint size 8 on height 800
        // gives 8 x 10000 / 800 = 100.
        float strokeWidth = boardConfig.getPaintSize() * 10000 / height;
        // Shape types other than these three leave operation null.
        switch (shapeType) {
            case LINE:
                operation = new LineAction(seq, boardConfig.getPaintColor(), strokeWidth, viewScale, getTimestamp(), start, end);
                break;
            case RECTANGLE:
                operation = new RectangleAction(seq, boardConfig.getPaintColor(), strokeWidth, viewScale, getTimestamp(), start, end);
                break;
            case CIRCLE:
                operation = new CircleAction(seq, boardConfig.getPaintColor(), strokeWidth, viewScale, getTimestamp(), start, end);
                break;
        }
        Log.i(TAG, "buildNormalShapeAction: ");
        return operation;
    }

    /**
     * Point eraser. It walks the snapshot from its end, so committed operations are tried newest
     * first and then pending ones. Every visible shape that contains the point is hidden, not just
     * the topmost. The hidden shapes are collected into one GroupOperation, committed so undo can
     * show them again, and returned as refs for the EraseAction.
     */
    private List<ShapeRef> findIntersectingShapes(String ownerId, float x, float y, float circleRadius) {
        List<Operation> copiedOperations = new CopyOnWriteArrayList<>();
        copiedOperations.addAll(pendingOperations);
        copiedOperations.addAll(committedOperations);
        List<ShapeRef> result = new ArrayList<>();
        GroupOperation groupOperation = null;
        for (int i = copiedOperations.size() - 1; i >= 0; i--) {
            Operation operation = copiedOperations.get(i);
            if (operation instanceof ShapeOperation) {
                BaseShape shape = operation.getShape();
                if (shape.isVisible()) {
                    // Hit testing happens in screen space, so the shape is given the current view
                    // offset and scale.
                    if (shape.contains(x, y, getViewOffsetX(), getViewOffsetY(), viewScale)) {
                        shape.setVisible(false);
                        if (groupOperation == null) {
                            groupOperation = new GroupOperation(ownerId, shape);
                            groupOperation.setSequence(Utils.generateSequence());
                            groupOperation.setTimestamp(getTimestamp());
                        } else {
                            groupOperation.addShape(shape);
                        }
                        result.add(new ShapeRef(shape.getUserId(), shape.getSeq()));
                    }
                }
            }
        }
        // With no hit the lists stay untouched and an empty list is returned, which the caller
        // treats as nothing to send.
        if (groupOperation != null) {
            committedOperations.add(groupOperation);
            Collections.sort(committedOperations, operationComparator);
        }
        return result;
    }

    /**
     * Extends the current operation on a local move. The deltas are taken before
     * hasMovedSignificantly because that call overwrites lastTouchX/Y with this point; reversing
     * the order would make every delta zero.
     */
    private void onActionMove(float x, float y, long seq) {
        float deltaX = x - lastTouchX;
        float deltaY = y - lastTouchY;
        // Moves of 0.1 px or less on both axes are dropped, though lastTouchX/Y are still updated.
        if (!hasMovedSignificantly(x, y)) {
            Logger.i(TAG, "onActionMove: same point.");
            return;
        }
        if (currentOperation != null) {
            // A SelectionOperation without a shape marks the first move of a drag. It is replaced
            // by one holding a drag line, whose start and end later give the total drag offset for
            // the move action and for undo.
            if (currentOperation instanceof SelectionOperation) {
                if (currentOperation.getShape() == null) {
                    // 刚从选中状态进入到拖动状态,需要新建拖动线; it starts where the finger was before this move.
                    BaseShape box = ((SelectionOperation) currentOperation).getSelectionBox();
                    BaseShape line = new LineShape(seq, x - deltaX, getViewOffsetX(),
                        y - deltaY, getViewOffsetY(), boardConfig.getPaintColor(), boardConfig.getPaintSize(), viewScale, userId);
                    currentOperation = new SelectionOperation(userId, line);
                    currentOperation.setSequence(seq);
                    currentOperation.setTimestamp(getTimestamp());
                    ((SelectionOperation) currentOperation).setSelectionBox(box);
                    ((SelectionOperation) currentOperation).getShapes().addAll(selectedShapes);
                }
            }
            currentOperation.getShape().addPoint(x, y, seq);
        } else if (currentOperation == null
            && boardConfig.getPaintType() != PaintType.BOX_SELECTOR
            && boardConfig.getPaintType() != PaintType.POINT_SELECTOR) {
            // With no current operation and a drawing tool, a move starts a freehand path at this
            // point by itself.
            currentOperation = new ShapeOperation(userId,
                new PathShape(seq, x, getViewOffsetX(),
                    y, getViewOffsetY(), boardConfig.getPaintColor(), boardConfig.getPaintSize(), viewScale, userId));
            currentOperation.getShape().addPoint(x, y, seq);
        }

        // 拖动里选中的图形
        if (currentOperation != null && currentOperation instanceof SelectionOperation) {
            // Box and shapes move by the same delta on each event, so they stay aligned. Shapes
            // are matched by equals against a snapshot of both lists; the current operation is not
            // searched.
            List<Operation> cacheCopiedOperations = new CopyOnWriteArrayList<>();
            cacheCopiedOperations.addAll(committedOperations);
            cacheCopiedOperations.addAll(pendingOperations);

            // 先处理自己的选择框
            SelectionOperation selection = (SelectionOperation) currentOperation;
            selection.getSelectionBox().moveBy(deltaX, deltaY, viewScale);
            for (Operation cacheOperation : cacheCopiedOperations) {
                for (BaseShape shape : selection.getShapes()) {
                    if (shape != null && shape.equals(cacheOperation.getShape())) {
                        // 移动图形
                        cacheOperation.getShape().moveBy(deltaX, deltaY, viewScale);
                    }
                }
            }
        }
    }

    /**
     * Turns selectedShapes into a SelectionOperation. A black stroked RectShape spanning dirtyRect
     * carries the delete icon and serves as the box. The operation's shape stays null until the
     * first drag move adds the drag line. The shapes' selected flags are cleared, so the box alone
     * shows the selection.
     */
    private void beginSelection(float rawX, float rawY, long seq, long timestamp) {
        currentOperation = new SelectionOperation(userId, null);
        currentOperation.setSequence(seq);
        currentOperation.setTimestamp(timestamp);
        // 选择框
        BaseShape shape = new RectShape(0, dirtyRect.left, getViewOffsetX(),
            dirtyRect.top, getViewOffsetY(), Color.BLACK, 3, viewScale, userId);
        ((RectShape) shape).setDeleteIcon(deleteIconBitmap);
        shape.setStyle(Paint.Style.STROKE);
        // The box starts at dirtyRect's top-left corner, and this point gives its bottom-right
        // corner.
        shape.addPoint(dirtyRect.right, dirtyRect.bottom, 0);
        shape.setSelectionFrame(true);
        ((SelectionOperation) currentOperation).setSelectionBox(shape);
        for (BaseShape selectedShape : selectedShapes) {
            selectedShape.setSelected(false);
        }
        ((SelectionOperation) currentOperation).getShapes().addAll(selectedShapes);
    }

    /**
     * Creates a remote stroke for a start action that matched no existing stroke and puts it in
     * pendingOperations. Visibility comes from notify. Started ends up true, so end handling does
     * not request a refetch for this stroke.
     */
    private void addRemoteStroke(
        long operationSeq, long pathSeq,
        float x, float y, int color, int width,
        float scale, String ownerId, long timestamp, boolean notify
    ) {

        StrokeShape stroke = new PathShape(pathSeq, x, getViewOffsetX(), y, getViewOffsetY(), color, width, viewScale, ownerId);
        stroke.setTimestamp(timestamp);
        stroke.setVisible(notify);
        stroke.setStarted(false);
        stroke.addPoint(x, y, operationSeq);
        stroke.setStarted(true);

        ShapeOperation operation = new ShapeOperation(ownerId, stroke);
        operation.setSequence(pathSeq);
        operation.setTimestamp(stroke.getTimestamp());
        pendingOperations.add(operation);
        Collections.sort(pendingOperations, operationComparator);
    }

    /**
     * Called from drawCacheShapes, which already holds the lock; Java monitors are reentrant, so
     * the nested synchronized block does not block.
     */
    private void drawCacheBitmap(final Canvas canvas) {
        synchronized (lock) {
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                canvas.drawBitmap(cacheBitmap, viewMatrix, null);
            }
        }
    }

    /**
     * Grows dirtyRect to cover rect. An empty dirtyRect copies rect as it is. Otherwise each side
     * moves only when rect reaches past it, and then goes 12 px beyond rect's edge. Example: left
     * 100 with rect left 80 becomes 68; with rect left 120 it stays 100.
     */
    private void expandDirtyRect(RectF rect) {
        if (dirtyRect.left == 0 && dirtyRect.right == 0 && dirtyRect.top == 0 && dirtyRect.bottom == 0) {
            dirtyRect.set(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            float left = dirtyRect.left < rect.left ? dirtyRect.left : rect.left - 12.0f;
            float top = dirtyRect.top < rect.top ? dirtyRect.top : rect.top - 12.0f;
            float right = dirtyRect.right > rect.right ? dirtyRect.right : rect.right + 12.0f;
            float bottom = dirtyRect.bottom > rect.bottom ? dirtyRect.bottom : rect.bottom + 12.0f;
            dirtyRect.set(left, top, right, bottom);
        }
    }

    /**
     * Shows a remote laser point, converting surface-relative times 10000 to world and then
     * screen, with size relative to height. Example: width 1000 and x 2500 give world 250; with
     * viewScale 2 and offset -100 that is screen 400. The first point creates the red laser shape,
     * later points extend it and update its size, and a sequence older than the last point is only
     * logged.
     */
    private void drawLaserPen(WhiteboardAction action) {
        LaserPointAction laserAction = (LaserPointAction) action;
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float worldX = width * laserAction.getX() / 10000.0f;
        float worldY = laserAction.getY() * height / 10000.0f;
        float x = toScreenX(worldX);
        float y = toScreenY(worldY);
        float size = laserAction.getSize() * height / 10000.0f;
        if (laserShape == null) {
            laserShape = new LaserShape(laserAction.getSeq(), x, y, Color.RED, size, size, userId);
        } else {
            ((LaserShape) laserShape).setSize(size);
            laserShape.addPoint(x, y, laserAction.getSeq());
            if (action.getSeq() < laserShape.getLastPointSeq()) {
                Log.e(TAG, "drawLaserPen: invalid seq");
            }
        }
    }

    /**
     * Applies a received erase or show. Each ShapeOperation matching a ref by sequence and
     * case-insensitive user id becomes visible when isDisplay is true and hidden when it is false,
     * with one report per matched shape. The current local operation is not searched.
     */
    private void handleEraseAction(EraseAction eraseAction) {
        if (eraseAction == null) {
            Logger.e(TAG, "handleDisplayAction: invalid metadata");
            return;
        }

        List<ShapeRef> shapes = eraseAction.getShapeRefs();
        if (shapes == null || shapes.isEmpty()) {
            Logger.e(TAG, "handleDisplayAction: empty shapes, nothing to do");
            return;
        }

        List<Operation> copiedOperations = new LinkedList<>();
        copiedOperations.addAll(committedOperations);
        copiedOperations.addAll(pendingOperations);
        for (Operation operation : copiedOperations) {
            if (operation instanceof ShapeOperation) {
                for (ShapeRef shapeRef : shapes) {
                    BaseShape shape = operation.getShape();
                    if (shapeRef.getSeq() == shape.getSeq()
                        && shapeRef.getUserId().equalsIgnoreCase(shape.getUserId())) {
                        operation.getShape().setVisible(eraseAction.isDisplay());
                        // 上报
                        ReportEvent reportEvent = new ReportEvent("display_line", 0)
                            .setBoardId(getBoardId()).setUserId(eraseAction.getUserId()).setSeq(eraseAction.getSeq());
                        ReportManager.getInstance().report(reportEvent);
                    }
                }
            }
        }
    }

    /**
     * Applies a received viewport: surface-relative offsets become pixels and the setters store
     * them negated. Example: offset 2500 on width 1000 gives 250, so viewOffsetX becomes -250. No
     * clamping and no matrix update happen here.
     */
    private void applyViewportAction(ViewportAction action) {
        setViewOffsetX(action.getOffsetX() * WhiteboardManager.getInstance().getConfig().getSurfaceWidth() / 10000.0f);
        setViewOffsetY(action.getOffsetY() * WhiteboardManager.getInstance().getConfig().getSurfaceHeight() / 10000.0f);
        setScale(action.getScale());
    }

    // 起始序号为0时按旧协议处理
    private void handleEndAction(EndAction end) {
        if (end.getStartSeq() == 0) {
            handleEndActionOld(end);
        } else {
            handleEndActionNew(end);
        }
    }

    /**
     * Same split as for end actions: start sequence 0 uses the older protocol, which finds strokes
     * by sequence ranges; otherwise the stroke is found by its start sequence.
     */
    private void handleMoveAction(MoveAction move) {
        if (move.getStartSeq() == 0) {
            handleMoveActionOld(move);
        } else {
            handleMoveActionNew(move);
        }
    }

    /**
     * Adds or replaces a remote line, rectangle or circle. Both points go from surface-relative to
     * world to screen, and identical points are ignored. The shape takes the start point's
     * sequence, the sender's scale and the action's visibility. It is committed directly since it
     * arrives complete.
     */
    private void handleShapeDrawAction(ShapeDrawAction shapeAction) {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        PointAction start = shapeAction.getStart();
        PointAction end = shapeAction.getEnd();
        if (start == null || end == null) {
            Logger.e(TAG, "handleNormalShapeDrawAction: invalid data.");
            return;
        }
        float worldX = start.getX() * width / 10000;
        float worldY = start.getY() * height / 10000;
        float startX = toScreenX(worldX);
        float startY = toScreenY(worldY);

        worldX = width * end.getX() / 10000;
        worldY = end.getY() * height / 10000;
        float endX = toScreenX(worldX);
        float endY = toScreenY(worldY);
        if (startX == endX && startY == endY) {
            Log.i(TAG, "handleShapeDrawAction: ignore shape");
            return;
        }

        int shapeColor = shapeAction.getColor();
        // Stroke width back to pixels. Example: 100 on height 800 gives 8.0, and Math.round(8.5)
        // is 9.
        int shapeStrokeWidth = Math.round(shapeAction.getStrokeWidth() * height / 10000.0f + 0.5f);
        BaseShape shape = null;
        String ownerId = shapeAction.getUserId();
        long operationSeq = end.getSeq();
        switch (shapeAction.getType()) {
            case LINE:
                shape = new LineShape(start.getSeq(), startX, getViewOffsetX(),
                    startY, getViewOffsetY(), shapeColor, shapeStrokeWidth, shapeAction.getScale(), ownerId);
                break;
            case RECTANGLE:
                shape = new RectShape(start.getSeq(), startX, getViewOffsetX(),
                    startY, getViewOffsetY(), shapeColor, shapeStrokeWidth, shapeAction.getScale(), ownerId);
                shape.setStyle(((RectangleAction) shapeAction).getFillStyle());
                ((RectShape) shape).setCornerRadius(((RectangleAction) shapeAction).getCornerRadius() * height / 10000.0f);
                break;
            case CIRCLE:
                shape = new CircleShape(start.getSeq(), startX, getViewOffsetX(),
                    startY, getViewOffsetY(), shapeColor, shapeStrokeWidth, shapeAction.getScale(), ownerId);
                shape.setStyle(((CircleAction) shapeAction).getFillStyle());
                break;
            default:
                return;
        }

        if (shape == null) {
            Logger.i(TAG, "handleShapeDrawAction: wrong operation");
            return;
        }

        shape.setSeq(start.getSeq());
        shape.setTimestamp(shapeAction.getTimestamp());
        shape.addPoint(endX, endY, operationSeq);
        shape.setVisible(shapeAction.isVisible());
        ShapeOperation operation = new ShapeOperation(shapeAction.getUserId(), shape);
        operation.setSequence(shapeAction.getSeq());
        operation.setTimestamp(shapeAction.getTimestamp());
        // Any entry equal to this one by Operation.equals is removed first, so receiving the same
        // shape twice does not leave two equal entries.
        committedOperations.remove(operation);
        committedOperations.add(operation);
        Collections.sort(committedOperations, operationComparator);
    }

    /**
     * Applies a remote selection move. Each matched shape is shifted by the difference between its
     * stored start and the ref's new start, both treated as surface-relative times 10000 and
     * turned into screen pixels. Example: width 1000, scale 1, offset 0, stored start 2000 and ref
     * 3000 give 200 and 300, a move of 100 px.
     */
    private void handleShapeMoveAction(ShapeMoveAction moveAction) {
        if (moveAction == null) {
            Logger.e(TAG, "handleDisplayAction: invalid metadata");
            return;
        }

        List<ShapeRef> shapes = moveAction.getShapeRefs();
        if (shapes == null || shapes.isEmpty()) {
            Logger.e(TAG, "handleDisplayAction: empty shapes, nothing to do");
            return;
        }

        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        List<Operation> copiedOperations = new LinkedList<>();
        copiedOperations.addAll(committedOperations);
        copiedOperations.addAll(pendingOperations);
        // currentOperation may be null here; instanceof is false for null, so the loop skips it.
        copiedOperations.add(currentOperation);

        for (Operation operation : copiedOperations) {
            if (operation instanceof ShapeOperation) {
                for (ShapeRef shapeRef : shapes) {
                    BaseShape shape = operation.getShape();
                    if (shapeRef.getUserId().equalsIgnoreCase(shape.getUserId())
                        && shapeRef.getSeq() == shape.getSeq()) {
                        float oldWorldX = operation.getShape().getStartX();
                        float oldWorldY = operation.getShape().getStartY();

                        float oldX = oldWorldX * width / 10000.0f;
                        float oldY = oldWorldY * height / 10000.0f;
                        oldX = toScreenX(oldX);
                        oldY = toScreenY(oldY);
                        float newX = shapeRef.getX() * width / 10000.0f;
                        float newY = shapeRef.getY() * height / 10000.0f;
                        newX = toScreenX(newX);
                        newY = toScreenY(newY);

                        operation.getShape().moveBy(newX - oldX, newY - oldY, viewScale);
                        // The local selection is reset after each match, since its box and bounds
                        // no longer fit the moved shapes.
                        resetSelection();
                    }
                }
            }
        }
    }

    /**
     * Same split for start actions: start sequence 0 selects the older protocol.
     */
    private void handleStartAction(StartAction start) {
        if (start.getStartSeq() == 0) {
            handleStartActionOld(start);
        } else {
            handleStartActionNew(start);
        }
    }

    /**
     * Applies received text. A text found from the end by owner and text sequence, the local
     * current operation included, gets the new string. Otherwise a new TextShape is built at the
     * converted position, with its size relative to height, and committed. Repeated TextActions
     * for one text therefore update a single shape.
     */
    private void handleTextAction(TextAction textAction) {
        long operationSeq = textAction.getTextSeq();
        String ownerId = textAction.getUserId();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float worldX = width * textAction.getX() / 10000;
        float worldY = textAction.getY() * height / 10000;
        float x = toScreenX(worldX);
        float y = toScreenY(worldY);
        List<Operation> copied = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            copied.add(currentOperation);
        }
        copied.addAll(pendingOperations);
        copied.addAll(committedOperations);
        boolean found = false;
        for (int i = copied.size() - 1; i >= 0; i--) {
            Operation operation = copied.get(i);
            if (operation == null || !ownerId.equalsIgnoreCase(operation.getOwnerId())) {
                Logger.e(TAG, "handleTextAction: operation == null");
                continue;
            }
            if (operationSeq == operation.getSequence()) {
                ((TextShape) operation.getShape()).setText(textAction.getText(), operationSeq, viewScale);
                Logger.i(TAG, "handleTextAction: textAction: " + textAction.toString()
                    + ", textShape: " + operation.getShape().toString());
                found = true;
                break;
            }
        }
        if (found) {
            Log.d(TAG, "handleTextAction: not found");
        } else {
            Log.d(TAG, "handleTextAction: not found");
            TextShape shape = new TextShape(operationSeq, x, 0, y, 0, textAction.getColor(), boardConfig.getPaintSize(), viewScale, textAction.getUserId(), textAction.getText());
            shape.setTextSize(textAction.getTextSize() * height / 10000);
            shape.setFontStyle(textAction.getFontStyle());
            shape.setVisible(textAction.isVisible());
            shape.setTimestamp(textAction.getTimestamp());
            Logger.i(TAG, "handleTextAction: textAction: " + textAction.toString() + ", textShape: " + shape.toString());
            ShapeOperation operation = new ShapeOperation(ownerId, shape);
            operation.setSequence(operationSeq);
            operation.setTimestamp(shape.getTimestamp());
            committedOperations.add(operation);
            Collections.sort(committedOperations, operationComparator);
        }
    }

    /**
     * Eraser test for one shape against a circle of the given radius: a visible shape that
     * intersects it is hidden and true is returned, and an invisible shape is never hit.
     */
    private boolean checkImpact(BaseShape shape, float x, float y, float circleRadius) {
        boolean result;
        Logger.d(TAG, "handleImpactChecking: x = " + x + "  y = " + y + " circleRadius = " + circleRadius + " scale = " + viewScale);
        if (!shape.isVisible()) {
            result = false;
        } else {
            if (shape.intersectsCircle(x, getViewOffsetX(), y, getViewOffsetY(), circleRadius, viewScale)) {
                // 触发了橡皮点,标记删除
                shape.setVisible(false);
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Stores the negation: callers pass how far the view has scrolled, while toScreenX adds a
     * value that is 0 or negative after clamping.
     */
    private void setViewOffsetX(float viewOffsetX) {
        this.viewOffsetX = -viewOffsetX;
    }

    /**
     * Local touch-down. Eraser and text act only on release, and the laser draws at once. With a
     * selection active, a tap on the delete icon erases the selection, a tap outside the box ends
     * it, and a tap inside keeps it for dragging. Otherwise a new shape for the tool becomes
     * currentOperation; a leftover current operation is committed first and the redo stack
     * cleared. The point selector reaches the default branch and starts nothing on down.
     */
    private void handleMotionDown(float x, float y) {
        this.lastTouchX = x;
        this.lastTouchY = y;
        if (boardConfig.getPaintType() == PaintType.LINE_ERASER
            || boardConfig.getPaintType() == PaintType.TEXT) {
            Logger.i(TAG, "handleMotionActionDown: LINE_ERASER now");
            return;
        } else if (boardConfig.getPaintType() == PaintType.LASER) {
            handleLaserMove(x, y);
            return;
        }

        long seq = Utils.generateSequence();
        // 记录当前的序号
        this.currentSeq = seq;
        long timestamp = getTimestamp();
        if (selectedShapes.size() > 0) {
            if (isPointInDeleteIcon(x, y)) {
                groupSelectedShapes();
                return;
            }
            if (!containsPoint(x, y)) {
                resetSelection();
            }
        } else {
            BaseShape shape = null;
            switch (boardConfig.getPaintType()) {
                case PATH:
                    shape = new PathShape(seq, x, getViewOffsetX(),
                        y, getViewOffsetY(), boardConfig.getPaintColor(), boardConfig.getPaintSize(),
                        viewScale, userId);
                    break;
                case LINE:
                    shape = new LineShape(seq, x, getViewOffsetX(),
                        y, getViewOffsetY(), boardConfig.getPaintColor(), boardConfig.getPaintSize(),
                        viewScale, userId);
                    break;
                case RECT:
                    shape = new RectShape(seq, x, getViewOffsetX(),
                        y, getViewOffsetY(), boardConfig.getPaintColor(), boardConfig.getPaintSize(),
                        viewScale, userId);
                    shape.setStyle(boardConfig.getFillStyle());
                    ((RectShape) shape).setCornerRadius(boardConfig.getCornerRadius());
                    break;
                case CIRCLE:
                    shape = new CircleShape(seq, x, getViewOffsetX(),
                        y, getViewOffsetY(), boardConfig.getPaintColor(), boardConfig.getPaintSize(),
                        viewScale, userId);
                    shape.setStyle(boardConfig.getFillStyle());
                    break;
                case BOX_SELECTOR:
                    shape = new RectShape(seq, x, getViewOffsetX(),
                        y, getViewOffsetY(), Color.BLACK, 3, viewScale, userId);
                    shape.setStyle(Paint.Style.STROKE);
                    shape.setSelectionFrame(true);
                    break;
                default:
                    return;
            }

            shape.setTimestamp(timestamp);
            if (currentOperation != null) {
                committedOperations.add(currentOperation);
                redoStack.clear();
                currentOperation = null;
            }
            currentOperation = new ShapeOperation(userId, shape);
            currentOperation.setSequence(seq);
            currentOperation.setTimestamp(timestamp);

            Logger.i(TAG, "handleMotionActionDown: x = " + x + " y = " + y
                + " seq = " + currentSeq);

            // 针对自由曲线,才需要发消息到远端的,其余的形状不需要
            if (boardConfig.getPaintType() == PaintType.PATH) {
                // The StartAction opens the stream: its sequence is what later MoveAction and
                // EndAction carry as start sequence. Size is sent relative to surface height, and
                // scale as 1.
                StartAction start = new StartAction(seq,
                    shape.getStartX(), shape.getStartY(),
                    1.0f, boardConfig.getPaintColor(),
                    boardConfig.getPaintSize() * 10000 / WhiteboardManager.getInstance().getConfig().getSurfaceHeight(), timestamp);
                if (operationSender != null) {
                    operationSender.send(start);
                }
            }
        }
    }

    /**
     * Handles received non-drawing actions. Clears run with update false, so a received clear is
     * not sent out again; other types are ignored here.
     */
    private void dispatchAction(WhiteboardAction data) {
        switch (data.getType()) {
            case DISPLAY:
                handleEraseAction((EraseAction) data);
                break;
            case CLEAR:
                clearCanvas(false);
                break;
            case CLEAR_DRAW:
                clearAll(false);
                break;
            case SHAPE_MOVE:
                handleShapeMoveAction((ShapeMoveAction) data);
                break;
            default:
                break;
        }
    }

    /**
     * Old-protocol end, where only sequences link points to strokes. The sender's pending strokes
     * are checked from the end. An end after a stroke's last point closes the stroke and moves it
     * to committedOperations. An end inside a stroke's range means two strokes were merged by
     * early points, so points after the end go to a new path and the old stroke keeps the rest
     * plus the end point. Otherwise the next stroke is checked.
     */
    private void handleEndActionOld(EndAction end) {
        long operation_seq = end.getSeq();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

        float worldX = width * end.getX() / 10000;
        float worldY = end.getY() * height / 10000;

        for (int i = pendingOperations.size() - 1; i >= 0; i--) {
            Operation operation = pendingOperations.get(i);
            if (operation != null
                && operation.getOwnerId().equalsIgnoreCase(end.getUserId())) {
                // 如果seq在start和lastpoint之间,就需要拆线
                long startSeq = operation.getShape().getSeq();
                long lastPointSequence = operation.getShape().getLastPointSeq();
                if (operation_seq > lastPointSequence) {
                    float x = toScreenX(worldX);
                    float y = toScreenY(worldY);
                    operation.getShape().addPoint(x, y, operation_seq);
                    operation.getShape().setEnded(true);
                    // The closed stroke leaves pendingOperations, and any copy in
                    // committedOperations is removed before adding, so it ends up in one list
                    // once.
                    pendingOperations.remove(operation);

                    // 转移到提交队列中
                    committedOperations.remove(operation);
                    committedOperations.add(operation);
                    Logger.i(TAG, "handleEndAction: add 1");
                    Collections.sort(committedOperations, operationComparator);
                    return;
                } else if (operation_seq > startSeq
                    && operation_seq < lastPointSequence) {
                    Logger.d(TAG, "handleEndAction: 两条线段拼接在一起了，需要解开::" + String.format(Locale.getDefault(),
                        "seq: %d, startSeq: %d, lastPointSequence: %d", operation_seq, startSeq, lastPointSequence));
                    List<StrokePoint> remove = new ArrayList<>();
                    StrokeShape shape = (StrokeShape) operation.getShape();
                    List<StrokePoint> strokePoints = shape.getPoints();
                    PathShape newShape = null;
                    for (StrokePoint point : strokePoints) {
                        long pointSeq = point.getSeq();
                        if (pointSeq > operation_seq) {
                            if (newShape == null) {
                                // The split-off path uses the sender's recorded style, or red and
                                // width 6 when none was recorded.
                                WhiteboardConfig config = boardConfigs.get(end.getUserId());
                                int color = Color.RED;
                                int strokeWidth = 6;
                                if (config != null) {
                                    color = config.getPaintColor();
                                    strokeWidth = config.getPaintSize();
                                }
                                newShape = new PathShape(operation_seq,
                                    toScreenX(worldX), getViewOffsetX(), toScreenY(worldY), getViewOffsetY(), color, strokeWidth, viewScale, end.getUserId());
                            } else {
                                newShape.addPoint(point.getStartX(), point.getStartY(), point.getSeq());
                            }
                            remove.add(point);
                        }
                    }
                    Operation newOperation = new ShapeOperation(end.getUserId(), newShape);
                    newOperation.setSequence(operation_seq);
                    newOperation.setTimestamp(getTimestamp());
                    if (operation.getShape().isEnded()) {
                        Logger.i(TAG, "handleEndAction: add 2");
                        // 已经结束的笔画
                        committedOperations.add(operation);
                        Collections.sort(committedOperations, operationComparator);
                    } else {
                        Logger.i(TAG, "handleEndAction: add 3");
                        pendingOperations.add(newOperation);
                        Collections.sort(pendingOperations, operationComparator);
                    }
                    // 老的点数据删除
                    shape.getPoints().removeAll(remove);
                    operation.getShape().setDirty(true);
                    // 最后一个点
                    operation.getShape().addPoint(toScreenX(worldX), toScreenY(worldY), operation_seq);
                    return;
                } else {
                    Logger.i(TAG, "handleEndAction: add 4");
                }
            }
        }
    }

    /**
     * Old-protocol move. The sender's pending strokes are tried from the end: the point joins a
     * stroke when it comes after its last point or falls inside its range. Committed strokes are
     * tried next, for moves that arrive after their end. Failing both, the move is taken as
     * arriving before its start and opens a new unstarted pending path, styled from the sender's
     * record or red and width 6.
     */
    private void handleMoveActionOld(MoveAction move) {
        long operation_seq = move.getSeq();
        String ownerId = move.getUserId();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

        float worldX = width * move.getX() / 10000;
        float worldY = move.getY() * height / 10000;

        for (int i = pendingOperations.size() - 1; i >= 0; i--) {
            Operation operation = pendingOperations.get(i);
            if (operation == null) {
                Logger.e(TAG, "handleMoveActionWithOldProtocal: operation == null");
                continue;
            }
            if (ownerId.equalsIgnoreCase(operation.getOwnerId())) {
                long startSequence = operation.getShape().getSeq();
                long lastPointSequence = operation.getShape().getLastPointSeq();
                if (operation_seq > lastPointSequence
                    || (operation_seq > startSequence
                    && operation_seq < lastPointSequence)) {
                    float x = toScreenX(worldX);
                    float y = toScreenY(worldY);
                    operation.getShape().addPoint(x, y, operation_seq);
                    return;
                }
            }
        }

        for (int i = committedOperations.size() - 1; i >= 0; i--) {
            Operation operation = committedOperations.get(i);
            if (ownerId.equalsIgnoreCase(operation.getOwnerId())) {
                long startSequence = operation.getShape().getSeq();
                long lastPointSequence = operation.getShape().getLastPointSeq();
                if (operation_seq > startSequence
                    && operation_seq < lastPointSequence) {
                    Logger.i(TAG, "handleMoveAction: move比end晚到了");
                    float x = toScreenX(worldX);
                    float y = toScreenY(worldY);
                    operation.getShape().addPoint(x, y, operation_seq);
                    return;
                }
            }
        }
        Logger.i(TAG, "handleMoveAction: Move 比 Start早到" + operation_seq);
        // 注册一个新的path图形
        WhiteboardConfig config = boardConfigs.get(ownerId);
        int color = Color.RED;
        int strokeWidth = 6;
        if (config != null) {
            color = config.getPaintColor();
            strokeWidth = config.getPaintSize();
        }
        StrokeShape newShape = new PathShape(operation_seq, toScreenX(worldX), getViewOffsetX(), toScreenY(worldY), getViewOffsetY(), color, strokeWidth, viewScale, ownerId);
        newShape.setTimestamp(move.getLocalTimestamp());
        newShape.setStarted(false);
        newShape.addPoint(toScreenX(worldX), toScreenY(worldY), operation_seq);
        Operation newOperation = new ShapeOperation(ownerId, newShape);
        newOperation.setSequence(operation_seq);
        newOperation.setTimestamp(newShape.getTimestamp());
        pendingOperations.add(newOperation);
        Collections.sort(pendingOperations, operationComparator);
    }

    /**
     * Old-protocol start. The sender's style is recorded on the first start, then a started path
     * is built. The sender's pending strokes are scanned from the front. A started stroke whose
     * range contains this start gives up its later points to the new path. An unstarted stroke
     * with a higher sequence is taken as this start's own points, absorbed and removed, which ends
     * the scan. The new path then joins pendingOperations.
     */
    private void handleStartActionOld(StartAction start) {
        long operation_seq = start.getSeq();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float worldX = width * start.getX() / 10000;
        float worldY = start.getY() * height / 10000;
        float startX = toScreenX(worldX);
        float startY = toScreenY(worldY);

        WhiteboardConfig config = boardConfigs.get(start.getUserId());
        if (config == null) {
            config = new WhiteboardConfig(start.getUserId());
            config.setPaintColor(start.getColor());
            // Paint size back to pixels: size 100 on height 800 gives Math.round(8.5) = 9.
            config.setPaintSize(Math.round(start.getSize() * height / 10000.0f + 0.5f));
            boardConfigs.put(start.getUserId(), config);
        }

        BaseShape newShape = new PathShape(operation_seq,
            toScreenX(worldX), getViewOffsetX(), toScreenY(worldY), getViewOffsetY(), start.getColor(),
            height * start.getSize() / 10000, start.getScale(), start.getUserId());
        newShape.setStarted(true);
        newShape.setTimestamp(start.getTimestamp());
        newShape.addPoint(startX, startY, operation_seq);
        newShape.setVisible(start.isVisible());
        for (int i = 0; i < pendingOperations.size(); i++) {
            Operation operation = pendingOperations.get(i);
            if (operation == null) {
                continue;
            }
            if (operation.getOwnerId().equalsIgnoreCase(start.getUserId())) {
                long startSeq = operation.getSequence();
                if (operation.getShape().isStarted()) {
                    if (operation_seq > startSeq && operation_seq < operation.getShape().getLastPointSeq()) {
                        Logger.i(TAG, "handleStartAction: 两条线段拼接在一起了，需要解开");
                        for (StrokePoint point : ((StrokeShape) operation.getShape()).getPoints()) {
                            long pointSeq = point.getSeq();
                            if (pointSeq > operation_seq) {
                                newShape.addPoint(point.getStartX(), point.getStartY(), point.getSeq());
                                // 把比现在的这条线的start的时间戳大的点数据抽过去
                                ((StrokeShape) operation.getShape()).getPoints().remove(point);
                            }
                        }
                        // 标脏
                        operation.getShape().setDirty(true);
                    }
                } else if (operation_seq < startSeq && !operation.getShape().isStarted()) {
                    Logger.i(TAG, "handleStartAction: 找到该用户最早的还没收到start时间的笔画，并且当前的这条线的start的seq小于最早的那条线的seq，则判定这个start是该条线的");
                    for (StrokePoint point : ((StrokeShape) operation.getShape()).getPoints()) {
                        newShape.addPoint(point.getStartX(), point.getStartY(), point.getSeq());
                    }
                    pendingOperations.remove(i);
                    break;
                }
            }
        }
        Operation newOperation = new ShapeOperation(start.getUserId(), newShape);
        newOperation.setSequence(operation_seq);
        newOperation.setTimestamp(start.getTimestamp());
        pendingOperations.add(newOperation);
        Collections.sort(pendingOperations, operationComparator);
    }

    /**
     * Keeps arrival order across kinds: draw actions are buffered, and the buffer is flushed
     * before each non-draw action and at the end. Example: [START, MOVE, CLEAR, START] draws the
     * first two, then clears, then draws the last start. Null entries are skipped, and an empty
     * batch only logs.
     */
    private void handleReceivedActions(List<WhiteboardAction> dataList) {
        if (dataList.size() <= 0) {
            Logger.e(TAG, "onReceived: not found any data.");
            return;
        }
        List<WhiteboardAction> drawActions = new LinkedList<>();
        for (WhiteboardAction data : dataList) {
            if (data != null) {
                if (!data.isDrawAction()) {
                    handleMultiChannelDraw(drawActions);
                    dispatchAction(data);
                } else {
                    drawActions.add(data);
                }
            }
        }
        if (drawActions.size() > 0) {
            handleMultiChannelDraw(drawActions);
        }
    }

    private void setViewOffsetY(float viewOffsetY) {
        this.viewOffsetY = -viewOffsetY;
    }

    /**
     * New-protocol end. The stroke with the same owner and start sequence is searched from the end
     * of a snapshot of current, pending and committed, so committed entries are tried first. A
     * found stroke gets the end point, is marked ended and moves to committedOperations, and if
     * its start never arrived the listener is asked to refetch it. Otherwise a stroke holding only
     * the end point is created unstarted, committed if it is this user's and pending if not, and a
     * refetch is always requested.
     */
    private void handleEndActionNew(EndAction end) {
        long operation_seq = end.getSeq();
        long startSeq = end.getStartSeq();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

        float worldX = width * end.getX() / 10000;
        float worldY = height * end.getY() / 10000;

        float endX = toScreenX(worldX);
        float endY = toScreenY(worldY);

        List<Operation> copied = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            copied.add(currentOperation);
        }
        copied.addAll(pendingOperations);
        copied.addAll(committedOperations);
        boolean found = false;
        for (int i = copied.size() - 1; i >= 0; i--) {
            Operation operation = copied.get(i);
            if (operation.getOwnerId().equalsIgnoreCase(end.getUserId())
                && startSeq == operation.getSequence()) {
                found = true;
                operation.getShape().addPoint(endX, endY, operation_seq);
                operation.getShape().setEnded(true);

                // Removal from both lists before adding leaves the stroke in exactly one place,
                // whichever list held it.
                pendingOperations.remove(operation);
                // 转移到提交队列中
                committedOperations.remove(operation);
                committedOperations.add(operation);
                Collections.sort(committedOperations, operationComparator);
                if (!operation.getShape().isStarted() && listener != null) {
                    listener.onDataRefetch(end.getUserId(), boardId, startSeq);
                }
                break;
            }
        }
        // 没有找到对应的线段,就创建一个新的线段
        if (!found) {
            Logger.e(TAG, "handleEndActionWithNewrotocol: not found::" + end.toString());
            WhiteboardConfig config = boardConfigs.get(end.getUserId());
            int color = Color.RED;
            int strokeWidth = 6;
            if (config != null) {
                color = config.getPaintColor();
                strokeWidth = config.getPaintSize();
            }
            StrokeShape newShape = new PathShape(startSeq, 0, getViewOffsetX(), 0, getViewOffsetY(), color, strokeWidth, viewScale, end.getUserId());
            newShape.setTimestamp(end.getTimestamp());
            newShape.setVisible(end.isVisible());
            newShape.setStarted(false);
            newShape.addPoint(endX, endY, operation_seq);
            Operation newOperation = new ShapeOperation(end.getUserId(), newShape);
            newOperation.setSequence(startSeq);
            newOperation.setTimestamp(newShape.getTimestamp());
            if (userId.equals(end.getUserId())) {
                committedOperations.add(newOperation);
                Collections.sort(committedOperations, operationComparator);
            } else {
                pendingOperations.add(newOperation);
                Collections.sort(pendingOperations, operationComparator);
            }
            if (listener != null) {
                listener.onDataRefetch(end.getUserId(), boardId, startSeq);
            }
        }
    }

    /**
     * New-protocol move: the point joins the stroke with this owner and start sequence. With none
     * yet, a visible unstarted pending path is created under the start sequence, so the later
     * start and end find it.
     */
    private void handleMoveActionNew(MoveAction move) {
        long operation_seq = move.getSeq();
        long startSeq = move.getStartSeq();
        String ownerId = move.getUserId();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();

        float worldX = width * move.getX() / 10000;
        float worldY = height * move.getY() / 10000;

        float x = toScreenX(worldX);
        float y = toScreenY(worldY);
        List<Operation> copied = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            copied.add(currentOperation);
        }
        copied.addAll(pendingOperations);
        copied.addAll(committedOperations);
        boolean found = false;
        for (int i = copied.size() - 1; i >= 0; i--) {
            Operation operation = copied.get(i);
            if (operation == null) {
                Logger.e(TAG, "handleMoveActionWithNewProtocal: operation == null");
                continue;
            }
            // 找到用户和起始序号都对应的图形
            if (ownerId.equalsIgnoreCase(operation.getOwnerId()) && startSeq == operation.getSequence()) {
                found = true;
                operation.getShape().addPoint(x, y, operation_seq);
                break;
            }
        }

        // 没有找到时注册一个新的path图形
        if (!found) {
            Logger.e(TAG, "handleMoveActionWithNewProtocal: found target shape::" + move.toString());
            int color = Color.RED;
            int strokeWidth = 6;
            WhiteboardConfig config = boardConfigs.get(ownerId);
            if (config != null) {
                color = config.getPaintColor();
                strokeWidth = config.getPaintSize();
            }
            StrokeShape newShape = new PathShape(startSeq, 0, getViewOffsetX(), 0, getViewOffsetY(), color, strokeWidth, viewScale, ownerId);
            newShape.setTimestamp(move.getTimestamp());
            newShape.setVisible(true);
            newShape.setStarted(false);
            newShape.addPoint(x, y, operation_seq);
            Operation newOperation = new ShapeOperation(ownerId, newShape);
            newOperation.setSequence(startSeq);
            newOperation.setTimestamp(newShape.getTimestamp());
            pendingOperations.add(newOperation);
            Collections.sort(pendingOperations, operationComparator);
        }
    }

    /**
     * New-protocol start. If moves arrived first, their stroke is found by sequence and gets the
     * color, scale, rounded width and start point, and is marked started. Otherwise the sender's
     * style is recorded, replacing any earlier record, and a new pending stroke is created.
     */
    private void handleStartActionNew(StartAction start) {
        long operation_seq = start.getSeq();
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float worldX = width * start.getX() / 10000;
        float worldY = start.getY() * height / 10000;
        float startX = toScreenX(worldX);
        float startY = toScreenY(worldY);

        List<Operation> copied = new CopyOnWriteArrayList<>();
        if (currentOperation != null) {
            copied.add(currentOperation);
        }
        copied.addAll(pendingOperations);
        copied.addAll(committedOperations);
        boolean found = false;
        for (int i = copied.size() - 1; i >= 0; i--) {
            Operation operation = copied.get(i);
            if (operation == null) {
                Logger.e(TAG, "handleStartActionWithNewProtocol: operation == null");
                continue;
            }
            if (start.getUserId().equalsIgnoreCase(operation.getOwnerId())
                && operation_seq == operation.getSequence()) {
                found = true;
                Logger.i(TAG, "handleStartActionWithNewProtocol: arrivied late" + start.toString());
                operation.getShape().setColor(start.getColor());
                operation.getShape().setScale(start.getScale());
                operation.getShape().setStrokeWidth(Math.round(start.getSize() * height / 10000.0f + 0.5f));
                operation.getShape().addPoint(startX, startY, operation_seq);
                operation.getShape().setStarted(true);
                break;
            }
        }
        if (!found) {
            Log.e(TAG, "handleStartActionWithNewProtocol: not found:::" + start.toString());
            WhiteboardConfig config = boardConfigs.get(start.getUserId());
            if (config == null) {
                config = new WhiteboardConfig(start.getUserId());
            }
            int strokeWidth = Math.round(start.getSize() * height / 10000.0f + 0.5f);
            config.setPaintColor(start.getColor());
            config.setPaintSize(strokeWidth);
            boardConfigs.put(start.getUserId(), config);

            addRemoteStroke(operation_seq, operation_seq, startX, startY, start.getColor(), strokeWidth, start.getScale(), start.getUserId(), start.getTimestamp(), start.isVisible());
        }
    }

    /**
     * Shape, stroke and text actions go through dispatchRemoteActions; laser actions are handled
     * here. The list is cleared afterwards because handleReceivedActions reuses the same buffer for
     * the next batch.
     */
    private void handleMultiChannelDraw(List<WhiteboardAction> parsedData) {
        if (parsedData == null || parsedData.size() == 0) {
            Logger.i(TAG, "handleMultiChannelDraw: nothing to draw");
            return;
        }
        // Shapes, strokes and text go first, under the handler's monitor; laser points follow
        // outside it.
        dispatchRemoteActions(parsedData);
        for (WhiteboardAction action : parsedData) {
            switch (action.getType()) {
                case LASER_PEN:
                    drawLaserPen(action);
                    break;
                case LASER_PEN_END:
                    // Dropping the laser shape ends the pointer; the next LASER_PEN creates a
                    // fresh one.
                    laserShape = null;
                    break;
            }
        }
        parsedData.clear();
    }

    /**
     * Ends a selection drag. The selection box is removed and dirtyRect is rebuilt around the
     * moved shapes. Only when update is set and the drag line moved at all is the
     * ShapeMoveAction sent and the selection committed for undo. Without update, the selected
     * shapes are dropped and dirtyRect emptied, as a selector is left.
     */
    private void clearSelection(boolean update) {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        long seq = Utils.generateSequence();
        ShapeMoveAction moveAction = new ShapeMoveAction(seq, getTimestamp());
        moveAction.setSurfaceSize(width, height);
        if (currentOperation != null
            && currentOperation instanceof SelectionOperation) {
            // 清除选择框
            ((SelectionOperation) currentOperation).setSelectionBox(null);
            dirtyRect.set(0, 0, 0, 0);
            for (BaseShape shape : ((SelectionOperation) currentOperation).getShapes()) {
                // Each ref carries the shape's current start, which receivers turn into a shift in
                // handleShapeMoveAction.
                moveAction.getShapes().add(shape);
                moveAction.addShapeRef(new ShapeRef(shape.getUserId(), shape.getSeq(), shape.getStartX(), shape.getStartY()));
                expandDirtyRect(shape.getBounds(getViewOffsetX(), getViewOffsetY(), viewScale));
            }
            float offsetX = 0;
            float offsetY = 0;
            BaseShape shape = currentOperation.getShape();
            if (shape != null) {
                // The drag line's end minus its start is the total drag; a selection that was
                // never dragged has no line and gives 0.
                offsetX = shape.getEndX() - shape.getStartX();
                offsetY = shape.getEndY() - shape.getStartY();
            }
            if (update && (offsetX != 0 || offsetY != 0)) {
                // 发送到服务器更新
                operationSender.send(moveAction);
                committedOperations.add(currentOperation);
            }
            currentOperation = null;
        }

        // handle the extra selected operations to unselect state
        if (!update && selectedShapes.size() > 0) {
            for (BaseShape shape : selectedShapes) {
                shape.setSelected(false);
            }
            selectedShapes.clear();
            dirtyRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Hit test for the delete icon, which is centered on dirtyRect's top-right corner, with 20 px
     * of slack on every side. Example: a 48x48 icon with right 300 and top 100 spans x 276..324
     * and y 76..124, so touches at x 256..344, y 56..144 count.
     */
    private boolean isPointInDeleteIcon(float x, float y) {
        int width = deleteIconBitmap.getWidth();
        int height = deleteIconBitmap.getHeight();
        selectionRect.set(
            dirtyRect.right - width * 0.5f, dirtyRect.top - height * 0.5f,
            dirtyRect.right + width * 0.5f, dirtyRect.top + height * 0.5f
        );
        if (x >= selectionRect.left - 20 && x <= selectionRect.right + 20 &&
            y >= selectionRect.top - 20 && y <= selectionRect.bottom + 20) {
            return true;
        }
        return false;
    }

    /**
     * Inverse of toScreenX. Example: with viewScale 2 and viewOffsetX -200, screen 600 gives world
     * 400, and toScreenX(400) = 800 - 200 = 600.
     */
    private float toWorldX(float screenX) {
        return (screenX - viewOffsetX) / viewScale;
    }

    /**
     * Local move. Eraser and text ignore moves, and the laser streams points. Each move gets a
     * fresh sequence so receivers can order points; for freehand strokes the MoveAction also
     * carries currentSeq, so it joins the right stroke even when actions arrive out of order.
     */
    private void handleMotionMove(float x, float y) {
        if (boardConfig.getPaintType() == PaintType.LINE_ERASER
            || boardConfig.getPaintType() == PaintType.TEXT) {
            return;
        } else if (boardConfig.getPaintType() == PaintType.LASER) {
            handleLaserMove(x, y);
            return;
        }

        long operationSeq = Utils.generateSequence();
        onActionMove(x, y, operationSeq);

        // 只有自由曲线需要把移动点发送到远端
        if (boardConfig.getPaintType() == PaintType.PATH) {
            int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
            float subWorldX = toWorldX(x);
            float subWorldY = toWorldY(y);
            MoveAction move = new MoveAction(operationSeq, currentSeq,
                subWorldX * 10000.0f / width,
                subWorldY * 10000.0f / height);
            if (operationSender != null) {
                operationSender.send(move);
            }
        }
    }

    /**
     * Routes each shape, stroke and text action to its handler in batch order; other types pass
     * through untouched. It is synchronized on the handler instance, so two batches cannot
     * interleave here.
     */
    private synchronized void dispatchRemoteActions(List<WhiteboardAction> parsedData) {
        // 遍历数据列表
        for (WhiteboardAction data : parsedData) {
            switch (data.getType()) {
                case LINE:
                case RECTANGLE:
                case CIRCLE:
                    handleShapeDrawAction((ShapeDrawAction) data);
                    break;
                case START:
                    handleStartAction((StartAction) data);
                    break;
                case MOVE:
                    handleMoveAction((MoveAction) data);
                    break;
                case END:
                    handleEndAction((EndAction) data);
                    break;
                case TEXT:
                    handleTextAction((TextAction) data);
                    break;
            }
        }
    }

    private float toWorldY(float screenY) {
        return (screenY - viewOffsetY) / viewScale;
    }

    /**
     * Local laser: the first call creates a red laser of size 10 at the last touch, and later
     * calls add the point. Each call sends the laser's newest point and size.
     */
    private void handleLaserMove(float x, float y) {
        if (laserShape == null) {
            laserShape = new LaserShape(Utils.generateSequence(), lastTouchX, lastTouchY, Color.RED, 10, 10, userId);
        } else {
            laserShape.addPoint(x, y, Utils.generateSequence());
        }
        LaserPointAction action = new LaserPointAction(laserShape.getSeq(), laserShape.getEndX(), laserShape.getEndY(), laserShape.getSize());
        if (operationSender != null) {
            operationSender.send(action);
        }
    }

    /**
     * World to screen: scale, then add the view offset. Example: world 400, scale 2, offset -200
     * gives 600.
     */
    private float toScreenX(float worldX) {
        return worldX * viewScale + viewOffsetX;
    }

    /**
     * Reports a move when either axis changed by more than 0.1 px. Example: last (10, 10) and new
     * (10.05, 10.2): x moved 0.05 and y 0.2, so true. The last touch is updated either way.
     */
    private boolean hasMovedSignificantly(float x, float y) {
        boolean moved = !(Math.abs(x - lastTouchX) <= 0.1f) || !(Math.abs(y - lastTouchY) <= 0.1f);
        lastTouchX = x;
        lastTouchY = y;
        return moved;
    }

    private float toScreenY(float worldY) {
        return worldY * viewScale + viewOffsetY;
    }

    /**
     * Local release. Freehand sends the EndAction, and line, rectangle and circle send their whole
     * shape. Selector, text and laser are handled and return without committing. The eraser sends
     * only when something was hit. The current operation is committed before sending.
     */
    private void handleMotionUp(float x, float y) {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        long seq = Utils.generateSequence();
        WhiteboardAction action = null;
        long timestamp = getTimestamp();
        switch (boardConfig.getPaintType()) {
            case PATH: {
                float subWorldX = toWorldX(x);
                float subWorldY = toWorldY(y);
                action = new EndAction(seq, currentSeq,
                    subWorldX * 10000.0f / width,
                    subWorldY * 10000.0f / height);
                break;
            }
            case LINE: {
                action = buildNormalShapeAction(ShapeType.LINE, seq, x, y);
                break;
            }
            case RECT: {
                action = buildNormalShapeAction(ShapeType.RECTANGLE, seq, x, y);
                // Fill style and corner radius are added only when a shape was built; the radius
                // is sent relative to height, like stroke width.
                if (action != null) {
                    ((RectangleAction) action).setFillStyle(boardConfig.getFillStyle());
                    ((RectangleAction) action).setCornerRadius(boardConfig.getCornerRadius() * 10000.0f / height);
                }
                break;
            }
            case CIRCLE: {
                action = buildNormalShapeAction(ShapeType.CIRCLE, seq, x, y);
                if (action != null) {
                    ((CircleAction) action).setFillStyle(boardConfig.getFillStyle());
                }
                break;
            }
            case BOX_SELECTOR:
            case POINT_SELECTOR:
                handleSelectTouch(x, y);
                // 选择框不需要走通道发送指令
                return;
            case TEXT:
                handleTextTouch(x, y);
                return;
            case LASER:
                handleLaserMove(x, y);
                return;
            case LINE_ERASER: {
                // findIntersectingShapes already commits the erase group for undo, which is why
                // commitCurrentOperation skips the eraser.
                List<ShapeRef> shapes = findIntersectingShapes(userId, x, y, boardConfig.getPaintSize());
                // 没有找到橡皮擦有效区域的图形
                if (shapes == null || shapes.isEmpty()) {
                    return;
                }
                action = new EraseAction(seq, false, timestamp);
                ((EraseAction) action).getShapeRefs().addAll(shapes);
                break;
            }
            default:
                return;
        }
        commitCurrentOperation();

        if (action != null && operationSender != null) {
            operationSender.send(action);
        }
    }

    /**
     * Text tool tap. The last visible TextShape under the point becomes currentOperation and
     * leaves committedOperations, so finishing the edit re-commits it once; a text that was being
     * edited is shown again first. The hit text is hidden while the listener reopens editing at
     * its start position with its color, size and style. A miss asks the listener to place a new
     * input at the tap.
     */
    private void handleTextTouch(float x, float y) {
        List<Operation> copied = new CopyOnWriteArrayList<>();
        copied.addAll(pendingOperations);
        copied.addAll(committedOperations);
        BaseShape shape = null;
        TextShape realShape = null;
        for (int i = copied.size() - 1; i >= 0; i--) {
            Operation operation = copied.get(i);
            if (operation instanceof ShapeOperation) {
                shape = operation.getShape();
                if (shape instanceof TextShape) {
                    if (shape.isVisible()) {
                        if (shape.contains(x, y, getViewOffsetX(), getViewOffsetY(), viewScale)) {
                            realShape = (TextShape) shape;
                            if (currentOperation != null) {
                                if (currentOperation.getShape() instanceof TextShape) {
                                    currentOperation.getShape().setVisible(true);
                                }
                            }
                            currentOperation = operation;
                            if (committedOperations.contains(currentOperation)) {
                                committedOperations.remove(currentOperation);
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (realShape != null) {
            float minX = toScreenX(realShape.getStartX() * realShape.getSurfaceWidth() / 10000.0f);
            float minY = toScreenY(realShape.getStartY() * realShape.getSurfaceHeight() / 10000.0f);
            currentOperation.getShape().setVisible(false);
            // Text size is turned into on-screen pixels. Example: 500 on height 800 at viewScale 2
            // gives 500 x 800 / 10000 x 2 = 80.
            TextConfig config = new TextConfig.Builder()
                .textColor(realShape.getColor())
                .textSize((int) (realShape.getTextSize() * realShape.getSurfaceHeight() / 10000.0f * viewScale))
                .textStyle(realShape.getFontStyle()).build();
            listener.onTextReEdit(realShape.getText(), realShape.getSeq(),
                (int) minX, (int) minY, config);
        } else {
            listener.onTextInputeLayoutChange((int) x, (int) y);
        }
    }

    /**
     * Zooms about the screen center. ratio is new scale over old; the content point at mid-screen
     * is scaled by ratio and the offset solved again to keep it there. Example: width 1000, offset
     * 0, scale 1 to 2: center 500 becomes 1000, the offset becomes -(1000 - 500) = -500, and
     * toScreenX(500) = 1000 - 500 = 500. The background offset gets the same treatment.
     */
    private void recalculateScale() {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float ratio = viewScale / lastScale;
        float centerX = -viewOffsetX + width * 0.5f;
        float centerY = -viewOffsetY + height * 0.5f;
        viewOffsetX = -(centerX * ratio - width * 0.5f);
        viewOffsetY = -(centerY * ratio - height * 0.5f);

        centerX = -offsetX + width * 0.5f;
        centerY = -offsetY + height * 0.5f;
        offsetX = -(centerX * ratio - width * 0.5f);
        offsetY = -(centerY * ratio - height * 0.5f);

        lastScale = viewScale;
    }

    /**
     * Selector release. With a selection active, the drag ends and its move is sent; the shapes
     * stay in selectedShapes, so a new box is built around their new place. Otherwise the point
     * selector takes the first visible shape from the end that contains the point, and the box
     * selector takes every visible shape inside the rubber band held in currentOperation. The
     * rubber band is then discarded.
     */
    private void handleSelectTouch(float x, float y) {
        if (selectedShapes.size() > 0) {
            // 存在选中图形
            clearSelection(true);
        } else {
            List<Operation> copiedOperations = new CopyOnWriteArrayList<>();
            copiedOperations.addAll(pendingOperations);
            copiedOperations.addAll(committedOperations);
            for (int i = copiedOperations.size() - 1; i >= 0; i--) {
                Operation operation = copiedOperations.get(i);
                if (operation instanceof ShapeOperation) {
                    BaseShape shape = operation.getShape();
                    if (shape.isVisible()) {
                        boolean added = false;
                        if (boardConfig.getPaintType() == PaintType.POINT_SELECTOR) {
                            // 检查是否点在范围内
                            added = shape.contains(x, y, getViewOffsetX(), getViewOffsetY(), viewScale);
                            // 同一时间只有一个图形将会被选中,选中就退出循环
                            if (added) {
                                shape.setSelected(false);
                                expandDirtyRect(shape.getBounds(getViewOffsetX(), getViewOffsetY(), viewScale));
                                selectedShapes.add(shape);
                                break;
                            }
                        } else if (boardConfig.getPaintType() == PaintType.BOX_SELECTOR) {
                            // 检查图形是否在框的范围内
                            if (currentOperation == null || !(currentOperation instanceof ShapeOperation)) {
                                continue;
                            }
                            added = shape.isInside(((RectShape) currentOperation.getShape()).getBounds(getViewOffsetX(),
                                getViewOffsetY(), viewScale), getViewOffsetX(), getViewOffsetY(), viewScale);
                            if (added) {
                                shape.setSelected(false);
                                expandDirtyRect(shape.getBounds(getViewOffsetX(), getViewOffsetY(), viewScale));
                                selectedShapes.add(shape);
                                // 框选择会选中多个,所以不用退出循环
                            }
                        }
                    }
                }
            }
            currentOperation = null;
        }
        if (!selectedShapes.isEmpty()) {
            beginSelection(x, y, Utils.generateSequence(), getTimestamp());
        }
    }

    /**
     * Recomputes the background layout after a new bitmap or surface: fresh axis ratios, a rebuilt
     * cache bitmap, and canvas size from the cache or the surface. A failed rebuild asks the
     * listener to download the background again. The matrix is reset from the current zoom and
     * offset.
     */
    private void updateBackgroundLayout() {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        if (backgroundBitmap != null) {
            int bitmapWidth = backgroundBitmap.getWidth();
            int bitmapHeight = backgroundBitmap.getHeight();
            scaleX = width / (bitmapWidth * 1.0f);
            scaleY = height / (bitmapHeight * 1.0f);

            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
                cacheBitmap = null;
            }

            // 重新计算背景图
            cacheBitmap = resizeBitmap(bitmapWidth, bitmapHeight, width, height, boardConfig.getFillMode());
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                if (listener != null) {
                    listener.onRedownloadBackground(getBoardId());
                }
            } else {
                canvasWidth = cacheBitmap.getWidth();
                canvasHeight = cacheBitmap.getHeight();
            }
        } else {
            canvasWidth = width;
            canvasHeight = height;
        }
        viewMatrix.reset();
        viewMatrix.setScale(viewScale, viewScale);
        viewMatrix.postTranslate(offsetX, offsetY);
    }

    /**
     * Undoes this user's newest committed operation. A drawn shape is hidden, an erase group is
     * shown again, and a selection drag is moved back. The matching action is sent so other
     * clients follow. The operation goes on redoStack even when no shape matched, but then nothing
     * is sent.
     */
    private void undoOperation() {
        Operation operation = null;
        List<ShapeRef> originShapes = new LinkedList<>();
        if (!committedOperations.isEmpty()) {
            for (int i = committedOperations.size() - 1; i >= 0; i--) {
                Operation cacheOperation = committedOperations.get(i);
                // Only this user's operations can be undone; those of others are skipped and stay.
                if (cacheOperation == null || !cacheOperation.getOwnerId().equalsIgnoreCase(userId)) {
                    continue;
                }
                operation = committedOperations.remove(i);
                break;
            }
            if (operation != null) {
                int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                WhiteboardAction action = null;
                if (operation instanceof ShapeOperation) {
                    operation.getShape().setVisible(false);
                    action = new EraseAction(Utils.generateSequence(), false, getTimestamp());
                    ShapeRef shapeRef = new ShapeRef(operation.getShape().getUserId(), operation.getShape().getSeq());
                    ((EraseAction) action).addShapeRef(shapeRef);
                    originShapes.add(shapeRef);
                } else if (operation instanceof GroupOperation) {
                    // Undoing an erase group shows its shapes again and sends a show action for
                    // them.
                    action = new EraseAction(Utils.generateSequence(), true, getTimestamp());
                    GroupOperation groupOperation = (GroupOperation) operation;
                    if (groupOperation.getShapes() == null || groupOperation.getShapes().isEmpty()) {
                        return;
                    }
                    for (Operation cacheOperation : committedOperations) {
                        if (cacheOperation == null || !(cacheOperation instanceof ShapeOperation)) {
                            continue;
                        }
                        for (BaseShape shape : groupOperation.getShapes()) {
                            if (cacheOperation.getShape() != null && cacheOperation.getShape().equals(shape)) {
                                cacheOperation.getShape().setVisible(true);
                                ShapeRef shapeRef = new ShapeRef(shape.getUserId(), shape.getSeq());
                                ((EraseAction) action).addShapeRef(shapeRef);
                                originShapes.add(shapeRef);
                            }
                        }
                    }
                } else if (operation instanceof SelectionOperation) {
                    // Undoing a drag shifts each selected shape opposite to the drag line and
                    // sends their refs with the shapes' new starts.
                    action = new ShapeMoveAction(Utils.generateSequence(), getTimestamp());
                    SelectionOperation selectionOperation = (SelectionOperation) operation;
                    if (selectionOperation.getShapes() == null || selectionOperation.getShapes().isEmpty()) {
                        return;
                    }
                    for (Operation cacheOperation : committedOperations) {
                        if (cacheOperation == null || !(cacheOperation instanceof ShapeOperation)) {
                            continue;
                        }
                        for (BaseShape shape : selectionOperation.getShapes()) {
                            if (shape != null && shape.equals(cacheOperation.getShape())) {
                                BaseShape boxShape = selectionOperation.getShape();
                                float oldX = toScreenX(boxShape.getStartX()) * width / 10000.0f;
                                float oldY = toScreenY(boxShape.getStartY()) * height / 10000.0f;
                                float newX = toScreenX(boxShape.getEndX()) * width / 10000.0f;
                                float newY = toScreenY(boxShape.getEndY()) * height / 10000.0f;
                                cacheOperation.getShape().moveBy(oldX - newX, oldY - newY, viewScale);
                                ShapeRef shapeRef = new ShapeRef(shape.getUserId(), shape.getSeq(), shape.getStartX(), shape.getStartY());
                                ((ShapeMoveAction) action).addShapeRef(shapeRef);
                                originShapes.add(shapeRef);
                            }
                        }
                    }
                }
                // Pushed before the empty check, so an operation that matched nothing can still be
                // redone.
                redoStack.push(operation);
                if (originShapes.isEmpty()) {
                    Logger.i(TAG, "undo: nothing to undo");
                    return;
                }
                if (operationSender != null) {
                    operationSender.send(action);
                }
            }
        } else {
            Logger.i(TAG, "handleRevokeAction: nothing to undo");
        }
    }

    /**
     * Redoes the newest undone operation: a shape is shown again, an erase group is hidden again,
     * a drag is reapplied, each with the matching action sent. The operation goes back into
     * committedOperations and is re-sorted even when the search matches no shape; then nothing is
     * sent. An empty redo stack only logs.
     */
    private void redoOperation() {
        List<ShapeRef> originShapes = new LinkedList<>();
        if (redoStack.isEmpty()) {
            Logger.w(TAG, "handleUndoRevoke: nothing to redo");
        } else {
            Operation operation = redoStack.pop();
            if (operation == null) {
                Logger.e(TAG, "handleUndoRevoke: nothing to redo: operation == null");
            } else {
                WhiteboardAction action = null;
                if (operation instanceof ShapeOperation) {
                    operation.getShape().setVisible(true);
                    action = new EraseAction(Utils.generateSequence(), true, getTimestamp());
                    ShapeRef shapeRef = new ShapeRef(operation.getShape().getUserId(), operation.getShape().getSeq());
                    ((EraseAction) action).addShapeRef(shapeRef);
                    originShapes.add(shapeRef);
                } else if (operation instanceof GroupOperation) {
                    action = new EraseAction(Utils.generateSequence(), false, getTimestamp());
                    GroupOperation groupOperation = (GroupOperation) operation;
                    if (groupOperation.getShapes() == null || groupOperation.getShapes().isEmpty()) {
                        return;
                    }
                    for (Operation cacheOperation : committedOperations) {
                        if (cacheOperation == null) {
                            Logger.e(TAG, "handleUndoRevoke: cacheOperation == null");
                            continue;
                        }
                        for (BaseShape shape : groupOperation.getShapes()) {
                            if (cacheOperation.getShape() != null && cacheOperation.getShape().equals(shape)) {
                                cacheOperation.getShape().setVisible(false);
                                ShapeRef shapeRef = new ShapeRef(shape.getUserId(), shape.getSeq());
                                ((EraseAction) action).addShapeRef(shapeRef);
                                originShapes.add(shapeRef);
                            }
                        }
                    }
                } else if (operation instanceof SelectionOperation) {
                    action = new ShapeMoveAction(Utils.generateSequence(), getTimestamp());
                    SelectionOperation selectionOperation = (SelectionOperation) operation;
                    if (selectionOperation.getShapes() == null || selectionOperation.getShapes().isEmpty()) {
                        return;
                    }
                    int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
                    int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
                    for (Operation cacheOperation : committedOperations) {
                        if (cacheOperation == null || !(cacheOperation instanceof ShapeOperation)) {
                            continue;
                        }
                        for (BaseShape shape : selectionOperation.getShapes()) {
                            if (shape != null && shape.equals(cacheOperation.getShape())) {
                                BaseShape boxShape = selectionOperation.getShape();
                                float oldX = toScreenX(boxShape.getStartX()) * width / 10000.0f;
                                float oldY = toScreenY(boxShape.getStartY()) * height / 10000.0f;
                                float newX = toScreenX(boxShape.getEndX()) * width / 10000.0f;
                                float newY = toScreenY(boxShape.getEndY()) * height / 10000.0f;
                                cacheOperation.getShape().moveBy(newX - oldX, newY - oldY, viewScale);
                                ShapeRef shapeRef = new ShapeRef(shape.getUserId(), shape.getSeq(), shape.getStartX(), shape.getStartY());
                                ((ShapeMoveAction) action).addShapeRef(shapeRef);
                                originShapes.add(shapeRef);
                            }
                        }
                    }
                }
                committedOperations.add(operation);
                Collections.sort(committedOperations, operationComparator);
                if (originShapes.isEmpty()) {
                    Logger.i(TAG, "undo: nothing to undo");
                    return;
                }
                if (operationSender != null) {
                    operationSender.send(action);
                }
            }
        }
    }

    /**
     * Paints one frame of plain background color; used on attach before the timer's first frame
     * and on release to blank the surface.
     */
    private void initBackground() {
        if (surfaceHolder != null) {
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                if (canvas == null) {
                    Logger.i(TAG, "no canvas available.");
                    return;
                }
                int bgColor = backgroundColor == 0 ? boardConfig.getBackgroundColor() : backgroundColor;
                canvas.drawColor(bgColor);
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "initBackground: ", e);
            } catch (Exception e) {
                Logger.e(TAG, "initBackground: ", e);
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Replaces any running timer, then schedules redraws with the configured period as both delay
     * and interval. Timer.schedule rejects a negative delay or a period of 0 or less. drawing is
     * set after scheduling; the first tick comes one period later.
     */
    private void startTimer() {
        stopTimer();
        redrawTimer = new Timer("drawTimer");
        redrawTask = new RedrawTask();
        redrawTimer.schedule(redrawTask,
            boardConfig.getInvalidatePeriod(), boardConfig.getInvalidatePeriod());
        drawing.set(true);
        Logger.i(TAG, "initTimer: " + boardConfig.toString());
    }

    /**
     * Cancels both timer and task; setting drawing to false also ends the loop of a frame already
     * running.
     */
    private void stopTimer() {
        if (redrawTimer != null) {
            redrawTimer.cancel();
            redrawTimer.purge();
        }
        if (redrawTask != null) {
            redrawTask.cancel();
        }
        drawing.set(false);
        Logger.i(TAG, "stopTimer");
    }

    /**
     * Flags every shape in both lists and the current operation, visible or not, plus a live
     * selection box and the laser, as dirty; used on attach after the layout is recomputed.
     */
    private void markAllDirty() {
        List<Operation> copiedOperations = new CopyOnWriteArrayList<>();
        copiedOperations.addAll(committedOperations);
        copiedOperations.addAll(pendingOperations);
        if (currentOperation != null) {
            copiedOperations.add(currentOperation);
        }

        for (Operation operation : copiedOperations) {
            if (operation instanceof ShapeOperation) {
                operation.getShape().setDirty(true);
            } else if (operation instanceof SelectionOperation) {
                BaseShape selectionShape = ((SelectionOperation) operation).getSelectionBox();
                if (selectionShape != null && !selectionShape.isReleased()) {
                    selectionShape.setDirty(true);
                }
            }
        }
        if (laserShape != null) {
            laserShape.setDirty(true);
        }
    }

    /**
     * Keeps the view inside the content: viewOffsetX stays within [width - width x viewScale, 0].
     * Example: width 1000 at scale 2 allows [-1000, 0], so 50 becomes 0 and -1200 becomes -1000.
     * At scale 1 the range is only 0, so panning has no effect. The background translation is then
     * rebuilt from the view offset and the scaled centering offset.
     */
    private void clampOffsets() {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        if (canvasWidth == 0) {
            canvasWidth = width;
        }
        if (canvasHeight == 0) {
            canvasHeight = height;
        }
        // 边界处理
        if (viewOffsetX <= width - width * viewScale) {
            viewOffsetX = width - width * viewScale;
        } else if (viewOffsetX > 0) {
            viewOffsetX = 0;
        }
        if (viewOffsetY <= height - height * viewScale) {
            viewOffsetY = height - height * viewScale;
        } else if (viewOffsetY > 0) {
            viewOffsetY = 0;
        }
        offsetX = viewOffsetX + bgOffsetX * viewScale;
        offsetY = viewOffsetY + bgOffsetY * viewScale;
    }

    /**
     * Inverse of applyViewportAction: offsets are sent positive and relative to size. Example:
     * viewOffsetX -250 on width 1000 is sent as 2500.
     */
    private void sendViewportAction() {
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        ViewportAction action = new ViewportAction(Utils.generateSequence(),
            viewScale, -viewOffsetX * 10000.0f / width, -viewOffsetY * 10000.0f / height, getTimestamp());
        operationSender.send(action);
    }

    /**
     * A null bitmap drops the background and resets zoom and canvas size to the surface. Otherwise
     * the fill mode is stored, the old bitmap recycled and the new one laid out under the lock.
     * The handler recycles the bitmap it holds when it is replaced or released. Returns a freshly
     * generated sequence.
     */
    public long setBackgroundBitmap(Bitmap bitmap, FillMode mode) {
        Logger.i(TAG, "setBackgroundBitmap: " + mode);
        if (bitmap == null) {
            synchronized (lock) {
                releaseBitmaps();
            }
            offsetX = 0f;
            offsetY = 0f;
            viewScale = 1.0f;
            canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        } else {
            if (mode != null) {
                boardConfig.setFillMode(mode);
            }
            recycleBackgroundBitmap();
            backgroundBitmap = bitmap;
            synchronized (lock) {
                updateBackgroundLayout();
            }
        }
        return Utils.generateSequence();
    }

    /**
     * Releases bitmaps and the sender and stops drawing, keeping all operations. Drawing resumes
     * only after init creates a sender again and an attach restarts the timer.
     */
    public void pause() {
        synchronized (lock) {
            releaseBitmaps();
            if (operationSender != null) {
                operationSender.release();
                operationSender = null;
            }
            stopTimer();
            Log.i(TAG, "pause: ");
        }
    }

    /**
     * Shapes use the new value from the next frame; no clamping or offset recalculation happens,
     * and the background matrix follows only after the next pan, zoom or layout.
     */
    public void setScale(float scale) {
        viewScale = scale;
    }

    /**
     * 0 means the board config's color is used at each frame.
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        Logger.i(TAG, "setBackgroundColor: " + backgroundColor + " boardid :" + getBoardId());
    }

    /**
     * With send false, each keystroke creates, updates or replaces the hidden current text and
     * sends a TextAction keyed by seq, so receivers keep updating the same text. With send
     * true, the text is made visible and committed once, with the remove-first avoiding a
     * duplicate.
     */
    public void handleTextInput(long seq, String text, int x, int y, boolean send) {
        if (send) {
            // 文本输入完毕,文本Operation对象push到提交列表中
            if (currentOperation != null && currentOperation.getShape() != null) {
                currentOperation.getShape().setVisible(true);
                if (committedOperations.contains(currentOperation)) {
                    committedOperations.remove(currentOperation);
                }
                committedOperations.add(currentOperation);
                currentOperation = null;
            } else {
                currentOperation = null;
            }
        } else {
            if (currentOperation == null) {
                // A first keystroke creates a hidden TextShape keyed by seq, with the config's
                // text color, size and style.
                TextShape newShape = new TextShape(seq, x, getViewOffsetX(), y, getViewOffsetY(),
                    boardConfig.getTextColor(), boardConfig.getPaintSize(), viewScale, userId, text);
                newShape.setTextSize(boardConfig.getTextSize());
                newShape.setFontStyle(boardConfig.getFontStyle());
                newShape.setVisible(false);
                currentOperation = new ShapeOperation(userId, newShape);
                currentOperation.setSequence(seq);
                currentOperation.setTimestamp(getTimestamp());
            } else if (currentOperation.getShape() instanceof TextShape
                && seq == currentOperation.getShape().getSeq()) {
                ((TextShape) currentOperation.getShape()).setText(text, seq, viewScale);
                currentOperation.setTimestamp(getTimestamp());
            } else {
                // A keystroke for another seq commits the previous current operation and starts a
                // new text.
                committedOperations.add(currentOperation);
                TextShape newShape = new TextShape(seq, x, getViewOffsetX(), y, getViewOffsetY(),
                    boardConfig.getTextColor(), boardConfig.getTextSize(), viewScale, userId, text);
                newShape.setTextSize(boardConfig.getTextSize());
                newShape.setFontStyle(boardConfig.getFontStyle());
                currentOperation = new ShapeOperation(userId, newShape);
                currentOperation.setSequence(seq);
                currentOperation.setTimestamp(getTimestamp());
            }
            // 输入中的文本shape不显示
            currentOperation.getShape().setVisible(false);
            int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
            int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
            // Position sent as surface-relative times 10000: with width 1000, scale 1 and offset
            // 0, x 250 is sent as 2500.
            float worldX = toWorldX(x) * 10000.0f / width;
            float worldY = toWorldY(y) * 10000.0f / height;
            TextAction textAction = new TextAction(Utils.generateSequence(), text, worldX, worldY);
            textAction.setTextSeq(seq);
            textAction.setFontStyle(boardConfig.getFontStyle());
            textAction.setColor(boardConfig.getTextColor());
            // Text size relative to height: size 40 on height 800 gives 500.
            textAction.setTextSize(boardConfig.getTextSize() * 10000 / height);
            if (operationSender != null) {
                operationSender.send(textAction);
            }
        }
    }

    /**
     * Navigation input, separate from the drawing input of handlePointerEvent. Two or more
     * pointers go to the pinch detector. A single pointer pans by the distance between successive
     * events, clamped, and the matrix is rebuilt after each single-pointer event.
     */
    public void onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            initScaleDetector();
        }
        float touchSecondX;
        float touchSecondY;
        int action = event.getAction();
        int count = event.getPointerCount();
        if (count > 1) {
            scaleDetector.onTouchEvent(event);
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (count == 1) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touching = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (count == 1 && touching) {
                        touchSecondX = event.getX();
                        touchSecondY = event.getY();
                        float differentialX = touchSecondX - touchDownX;
                        float differentialY = touchSecondY - touchDownY;
                        // View and background translation move by the same distance; clampOffsets
                        // then recomputes the background from the clamped view.
                        viewOffsetX += differentialX;
                        viewOffsetY += differentialY;

                        offsetX += differentialX;
                        offsetY += differentialY;
                        clampOffsets();

                        touchDownX = touchSecondX;
                        touchDownY = touchSecondY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchDownX = 0.0f;
                    touchDownY = 0.0f;
                    break;
            }
            viewMatrix.setScale(viewScale, viewScale);
            viewMatrix.postTranslate(offsetX, offsetY);
        }
    }

    /**
     * Same as attachSurfaceWithSize except that the canvas size is not set here. The whole
     * sequence runs under the lock, so a timer tick firing meanwhile waits, then sees surfaceReady
     * true and a complete layout.
     */
    @Deprecated
    public void attachSurface(SurfaceHolder surfaceHolder) {
        synchronized (lock) {
            this.surfaceHolder = surfaceHolder;
            initBackground();
            updateBackgroundLayout();
            markAllDirty();
            startTimer();
            this.surfaceReady = true;
        }
    }

    /**
     * Attaches a surface: blanks it, lays out the background, marks shapes dirty, starts the timer
     * and marks it ready, all under the lock for the same reason as attachSurface.
     */
    public void attachSurfaceWithSize(SurfaceHolder surfaceHolder, int format, int width, int height) {
        synchronized (lock) {
            this.surfaceHolder = surfaceHolder;
            canvasWidth = width;
            canvasHeight = height;
            initBackground();
            updateBackgroundLayout();
            markAllDirty();
            startTimer();
            this.surfaceReady = true;
        }
    }

    @Override
    public void onReceived(List<WhiteboardAction> dataList) {
        handleReceivedActions(dataList);
    }

    /**
     * Swaps references only; it does not attach the surface, start the timer or mark the surface
     * ready.
     */
    public void updateSurface(SurfaceHolder surfaceHolder, Context context, BoardListener listener) {
        this.surfaceHolder = surfaceHolder;
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Side effects of switching tools; boardConfig's paint type, which the touch handlers read, is
     * not changed here. Choosing the laser shows and sends a laser point at the last touch.
     * Leaving the laser sends LaserEndAction and drops the pointer. Leaving the selectors drops
     * any selection without sending a move.
     */
    public void setPaintType(PaintType paintType) {
        if (paintType == PaintType.LASER) {
            handleLaserMove(lastTouchX, lastTouchY);
        } else {
            // 切换到其他工具时结束激光笔
            if (laserShape != null) {
                LaserEndAction action = new LaserEndAction(laserShape.getSeq());
                if (operationSender != null) {
                    operationSender.send(action);
                }
                laserShape = null;
            }
            if (paintType != PaintType.POINT_SELECTOR
                && paintType != PaintType.BOX_SELECTOR) {
                if (selectedShapes != null && selectedShapes.size() > 0) {
                    clearSelection(false);
                }
            } else if (paintType != PaintType.TEXT) {
                listener.onTextHide();
            }
        }
    }

    /**
     * Takes the config, its user id and a new OperationSender for this board; local actions are
     * sent only once this has run.
     */
    public void init(WhiteboardConfig config) {
        this.boardConfig = config;
        this.userId = config.getUserId();
        this.operationSender = new OperationSender(boardId, userId, config.getTimePeriod(), appContext);
        Logger.i(TAG, "init: " + config.toString());
    }

    /**
     * Full reset: bitmaps released, operations and selection cleared, background color and zoom
     * reset, canvas sized to the surface. With update a ClearAction is sent; received clears call
     * this with false. The redo stack is left as it is.
     */
    public void clearCanvas(boolean update) {
        synchronized (lock) {
            releaseBitmaps();
        }
        clearAll(false);
        backgroundColor = boardConfig.getBackgroundColor();
        offsetX = 0f;
        offsetY = 0f;
        viewScale = 1.0f;
        canvasWidth = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        canvasHeight = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        if (update && operationSender != null) {
            ClearAction clearAction = new ClearAction(Utils.generateSequence());
            operationSender.send(clearAction);
        }
    }

    /**
     * Inclusive test against dirtyRect; while dirtyRect is empty only (0, 0) passes.
     */
    public boolean containsPoint(float x, float y) {
        if (x >= dirtyRect.left && x <= dirtyRect.right &&
            y >= dirtyRect.top && y <= dirtyRect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Stops drawing, empties both lists and the redo stack, releases the sender and the
     * background, and blanks the surface. init and an attach are needed before the handler draws
     * or sends again.
     */
    public void release() {
        Log.i(TAG, "release");
        synchronized (lock) {
            stopTimer();
            committedOperations.clear();
            pendingOperations.clear();
            redoStack.clear();
            if (operationSender != null) {
                operationSender.release();
                operationSender = null;
            }
            recycleBackgroundBitmap();
            initBackground();
        }
    }

    /**
     * Drawing input. Coordinates are clamped to the surface, e.g. x -5 becomes 0 and x 1100 on
     * width 1080 becomes 1080. getAction is compared unmasked, so a pointer-up for a pointer index
     * above 0 matches no case. Cancel and pointer-up end the operation as a release does.
     */
    public void handlePointerEvent(MotionEvent event) {
        if (scaleDetector == null) {
            initScaleDetector();
        }
        int width = WhiteboardManager.getInstance().getConfig().getSurfaceWidth();
        int height = WhiteboardManager.getInstance().getConfig().getSurfaceHeight();
        float eventX = event.getX();
        if (eventX < 0) {
            eventX = 0;
        } else if (eventX > width) {
            eventX = width;
        }
        float eventY = event.getY();
        if (eventY < 0) {
            eventY = 0;
        } else if (eventY > height) {
            eventY = height;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                handleMotionDown(eventX, eventY);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMotionMove(eventX, eventY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                handleMotionUp(eventX, eventY);
                break;
        }
    }

    /**
     * Drops all operations, the selection and the current operation, while the background stays.
     * With update a ClearDrawAction carrying the board id is sent; received ones call this with
     * false.
     */
    public void clearAll(boolean update) {
        resetSelection();
        pendingOperations.clear();
        committedOperations.clear();
        currentOperation = null;
        if (update && operationSender != null) {
            ClearDrawAction clearDrawAction = new ClearDrawAction(Utils.generateSequence());
            clearDrawAction.setBoardId(getBoardId());
            operationSender.send(clearDrawAction);
        }
    }

    public String getBoardId() {
        return boardId;
    }

    /**
     * The selection is reset after undo, since undone moves and erases leave its box and bounds
     * stale.
     */
    public void undoLastOperation() {
        undoOperation();
        resetSelection();
    }

    public void redoLastOperation() {
        redoOperation();
    }

    /**
     * Taking the lock waits for a frame in progress to finish; after return no tick draws until an
     * attach sets the surface ready again.
     */
    public void onSurfaceDestroyed() {
        Logger.i(TAG, "surfaceDestroy");
        synchronized (lock) {
            stopTimer();
            this.surfaceReady = false;
        }
    }

    public float getScale() {
        return viewScale;
    }

    /**
     * Timestamps come from the manager, so every board handler uses the same clock.
     */
    public long getTimestamp() {
        return WhiteboardManager.getInstance().getTimestamp();
    }

    /**
     * Pinch listener: it scales with clamping, keeps the center fixed, clamps the offsets and
     * rebuilds the matrix. onScaleBegin and onScaleEnd clear touching, so a finger left down after
     * a pinch does not pan from a stale position.
     */
    private void initScaleDetector() {
        scaleDetector = new ScaleGestureDetector(appContext, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each event multiplies by the gesture factor since the last event, as returning
                // true below makes the detector measure from this event on. At scale 2, factor
                // 1.10 gives 2.2, while factor 1.0 keeps 2. The result is held within [1, 4].
                viewScale *= detector.getScaleFactor();
                if (viewScale > MAX_SCALE) {
                    viewScale = MAX_SCALE;
                } else if (viewScale < MIN_SCALE) {
                    viewScale = MIN_SCALE;
                }

                // 以屏幕中心点为轴进行缩放
                recalculateScale();
                // Clamping after the re-centering keeps a zoom-out from exposing area beyond the
                // content; at scale 1 both view offsets return to 0.
                clampOffsets();
                viewMatrix.setScale(viewScale, viewScale);
                viewMatrix.postTranslate(offsetX, offsetY);
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                touching = false;
                return super.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                touching = false;
                super.onScaleEnd(detector);
            }
        });
    }

    /**
     * Clears dirtyRect and selectedShapes and drops a current SelectionOperation without
     * committing it; the shapes keep their positions.
     */
    private void resetSelection() {
        dirtyRect.set(0, 0, 0, 0);
        selectedShapes.clear();
        if (currentOperation != null && currentOperation instanceof SelectionOperation) {
            currentOperation = null;
        }
    }

    /**
     * Delete-icon action: every committed shape in the selection is hidden and grouped, the group
     * is committed for undo, an EraseAction is sent for all selected shapes, and the selection is
     * reset. Without a match in committedOperations nothing is sent.
     */
    private void groupSelectedShapes() {
        if (selectedShapes == null || selectedShapes.isEmpty()) {
            return;
        }
        GroupOperation groupOperation = null;
        for (Operation operation : committedOperations) {
            if (operation instanceof ShapeOperation) {
                BaseShape shape = operation.getShape();
                if (selectedShapes.contains(shape)) {
                    shape.setVisible(false);
                    if (groupOperation == null) {
                        groupOperation = new GroupOperation(userId, shape);
                        groupOperation.setSequence(Utils.generateSequence());
                        groupOperation.setTimestamp(getTimestamp());
                    } else {
                        groupOperation.addShape(shape);
                    }
                }
            }
        }
        if (groupOperation != null) {
            List<ShapeRef> originShapes = new ArrayList<>();
            for (BaseShape shape : selectedShapes) {
                originShapes.add(new ShapeRef(shape.getUserId(), shape.getSeq()));
            }
            EraseAction eraseAction = new EraseAction(Utils.generateSequence(), false, getTimestamp());
            eraseAction.getShapeRefs().addAll(originShapes);
            if (operationSender != null) {
                operationSender.send(eraseAction);
            }
            committedOperations.add(groupOperation);
            Collections.sort(committedOperations, operationComparator);
            resetSelection();
        }
    }

    private float getViewOffsetX() {
        return viewOffsetX;
    }

    private float getViewOffsetY() {
        return viewOffsetY;
    }

    /**
     * Ends a local operation on release. The eraser's current operation is dropped because its
     * group was already committed; any other is committed and clears the redo stack.
     */
    private void commitCurrentOperation() {
        if (currentOperation == null) {
            Logger.e(TAG, "onActionUp: no  channel or currentOperation available");
            return;
        }
        if (boardConfig.getPaintType() != PaintType.LINE_ERASER) {
            committedOperations.add(currentOperation);

            // 清除撤销列表
            redoStack.clear();
        }
        currentOperation = null;
    }

    /**
     * Frees both bitmaps; every caller holds the lock.
     */
    private void releaseBitmaps() {
        recycleBackgroundBitmap();
        recycleCacheBitmap();
    }

    /**
     * Called on replace, pause, release and clear; afterwards updateBackgroundLayout falls back to
     * the surface size.
     */
    private void recycleBackgroundBitmap() {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Raw Comparator used for both lists, ordering by Operation.compareTo; a null first operand
     * compares equal to anything.
     */
    private class OperationComparator implements Comparator {
        public int compareOperations(Operation op1, Operation op2) {
            return op1 == null ? 0 : op1.compareTo(op2);
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareOperations((Operation) obj1, (Operation) obj2);
        }
    }

    /**
     * Runs each tick on the Timer's own background thread, so drawing happens apart from the
     * thread that handles touches.
     */
    private class RedrawTask extends TimerTask {
        @Override
        public void run() {
            drawFrameTick();
        }
    }
}
