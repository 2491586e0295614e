/*
 * Robolectric tests that drive a WhiteboardView with synthetic MotionEvents and check the
 * "#DEFAULT" board of WhiteboardManager: the shapes in its committed operations, the frames the
 * BoardSurface draws, the events handed to the listener, and its scale. Each test begins with
 * setUp's board for "teacher". A test that needs a peer calls newBoard again, joins that board to
 * a room on the test server, and feeds it the first board's sent events through onReceive. join
 * has to run before drawing whenever sent events are checked, because join installs the listener
 * that collects them.
 */
package com.tencent.boardsdk.board;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.boardsdk.board.action.ShapeType;
import com.tencent.boardsdk.board.action.WhiteboardAction;
import com.tencent.boardsdk.board.report.WhiteboardReportConfig;
import com.xp.yizhi.TestServer;
import com.tencent.boardsdk.board.listener.TextEditorListener;
import com.tencent.boardsdk.board.operation.Operation;
import com.tencent.boardsdk.board.shape.BaseShape;
import com.tencent.boardsdk.board.shape.PathShape;
import com.tencent.boardsdk.config.TextConfig;
import com.tencent.boardsdk.config.PaintType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhiteboardViewTest {
    /**
     * Reassigned by newBoard together with view and surface, so after a second newBoard these
     * fields point at the peer board.
     */
    private WhiteboardManager manager;
    private WhiteboardView view;
    private BoardSurface surface;

    @Before
    public void setUp() {
        newBoard("teacher");
    }

    /**
     * Opens a fresh surface for userId and takes WhiteboardManager.getInstance() again; a test
     * that still needs the earlier board must keep its own references first.
     */
    private void newBoard(String userId) {
        surface = new BoardSurface();
        view = surface.open(userId);
        manager = WhiteboardManager.getInstance();
    }

    /**
     * Joins the board to a room as a visitor of the stand-in server, as the classroom does, and
     * returns what the board sends out. It returns once the board has taken in the room's history,
     * which sets the board's user to the visitor.
     */
    static List<WhiteboardEvent> join(WhiteboardManager manager, int roomId) throws Exception {
        // Posts an empty form to the server's visitor endpoint; the reply's "data" object gives
        // the userId and userSig that go into the report config along with roomId.
        JSONObject visitor = new JSONObject(new OkHttpClient().newCall(new Request.Builder()
                .url(TestServer.start() + "/yizhi/api/user/getVisitorId").post(new FormBody.Builder().build()).build())
                .execute().body().string()).getJSONObject("data");
        final WhiteboardReportConfig config = new WhiteboardReportConfig(visitor.getString("userId"), visitor.getString("userSig"), roomId);
        // A CopyOnWriteArrayList, so that iterating it in types during a wait does not fail if
        // onDrawData adds events at the same time.
        final List<WhiteboardEvent> sent = new CopyOnWriteArrayList<>();
        manager.setEventListener(new WhiteboardEventListener() {
            @Override
            public WhiteboardReportConfig getReportConfig() {
                return config;
            }

            @Override
            public void onDrawData(String boardId, List<WhiteboardEvent> events) {
                sent.addAll(events);
            }
        });
        final WhiteboardBusinessHandler board = manager.boardHandlers.get("#DEFAULT").get("#DEFAULT");
        // Kept so the wait can tell when taking in the history has swapped in a new
        // operationSender.
        final OperationSender before = board.operationSender;
        final List<Object> synced = new ArrayList<>();
        // The callback stores either the data or the error code, so the instanceof List check
        // after the wait fails when an error came back.
        manager.getBoardData(new IWbCallBack() {
            @Override
            public void onSuccess(Object data) {
                synced.add(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                synced.add(errCode);
            }
        });
        // Needs both signals, because the callback firing alone does not show the board has
        // finished taking in the history.
        TestServer.waitUntil(() -> !synced.isEmpty() && board.operationSender != before);
        assertTrue(synced.get(0) instanceof List);
        return sent;
    }

    /**
     * Flattens every action of every event into its type, in order, so a wait can ask which kinds
     * of action went out.
     */
    private static List<ShapeType> types(List<WhiteboardEvent> events) {
        List<ShapeType> types = new ArrayList<>();
        for (WhiteboardEvent event : events) {
            for (WhiteboardAction action : event.getActions()) {
                types.add(action.getType());
            }
        }
        return types;
    }

    /**
     * Reads xy as x,y pairs sharing one timestamp: the first pair is ACTION_DOWN, the last
     * ACTION_UP, the rest ACTION_MOVE. For example, stroke(150,121,150,121) sends a DOWN and then
     * an UP at one point, which is a tap. A single pair sends only a DOWN, because the i == 0 test
     * wins.
     */
    private void stroke(float... xy) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[i], xy[i + 1], 0));
        }
    }

    /**
     * Start x of the first PathShape among the committed shapes; throws AssertionError when there
     * is none.
     */
    private float pathStartX() {
        for (BaseShape shape : shapes()) {
            if (shape instanceof PathShape) {
                return shape.getStartX();
            }
        }
        throw new AssertionError("no path");
    }

    private WhiteboardBusinessHandler board() {
        return manager.boardHandlers.get("#DEFAULT").get("#DEFAULT");
    }

    /**
     * Shapes in commit order, skipping operations that have none, so shapes().get(0) is the first
     * shape drawn.
     */
    private List<BaseShape> shapes() {
        List<BaseShape> shapes = new ArrayList<>();
        for (Operation operation : board().committedOperations) {
            if (operation.getShape() != null) {
                shapes.add(operation.getShape());
            }
        }
        return shapes;
    }

    @Test
    public void touchDrawsEachToolOnTheSurface() throws Exception {
        // Drawn with the board's initial paint type, which the frame check expects to show as a
        // path.
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        manager.setPaintType(PaintType.LINE);
        stroke(300, 100, 350, 150, 400, 200);
        manager.setPaintType(PaintType.RECT);
        stroke(100, 300, 150, 350, 200, 400);
        manager.setPaintType(PaintType.CIRCLE);
        stroke(300, 300, 350, 350, 400, 400);

        assertEquals(4, shapes().size());
        // The circle tool is expected to draw as an oval.
        assertTrue(surface.awaitFrame("path", "line", "rect", "oval"));
    }

    @Test
    public void drawnActionsReachTheListenerAndReplayOnASecondBoard() throws Exception {
        // Joins first so the listener catches the strokes drawn next.
        List<WhiteboardEvent> sent = join(manager, 9101);
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        manager.setPaintType(PaintType.RECT);
        // The last point repeats, so a MOVE reaches 400,400 before the UP.
        stroke(300, 300, 350, 350, 400, 400, 400, 400);
        // Runs the main-looper tasks due within the next second, including any posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitUntil(() -> types(sent).containsAll(Arrays.asList(ShapeType.START, ShapeType.MOVE, ShapeType.END, ShapeType.RECTANGLE)));

        newBoard("student");
        join(manager, 9102);
        // The second board, in another room, gets a copy of everything the first one sent.
        manager.onReceive("#DEFAULT", new ArrayList<>(sent));
        assertTrue(surface.awaitFrame("path", "rect"));
        assertEquals(2, shapes().size());
    }

    @Test
    public void undoRedoAndEraser() throws Exception {
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        manager.setPaintType(PaintType.LINE);
        stroke(300, 100, 350, 150, 400, 200);
        assertTrue(surface.awaitFrame("path", "line"));

        // Undo drops the line from the frame, and redo brings it back.
        manager.undo();
        assertTrue(surface.awaitFrame("path"));
        manager.redo();
        assertTrue(surface.awaitFrame("path", "line"));

        manager.setPaintType(PaintType.LINE_ERASER);
        // A tap beside the first stroke's point 150,120 erases that path, which is shape 0, while
        // the line stays drawn.
        stroke(150, 121, 150, 121);
        assertFalse(shapes().get(0).isVisible());
        assertTrue(surface.awaitFrame("line"));

        // A board paused by a switch has released its sender; a redo there still redoes the erase.
        manager.undo();
        assertTrue(shapes().get(0).isVisible());
        board().pause();
        manager.redo();
        assertFalse(shapes().get(0).isVisible());
    }

    /**
     * Two fingers centred on the surface, span px apart.
     */
    private void fingers(int action, float span) {
        // Pointer ids are 0 and 1, at y 300 and x 500 ∓ span/2; with span 200 they sit at 400 and
        // 600. The action is passed through unchanged, so a POINTER_DOWN caller adds the
        // pointer-index bits itself.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 500 + (i == 0 ? -span : span) / 2;
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchZoomFollowsTheFingersAndHoldsWhileTheyRest() throws Exception {
        // The whiteboard is disabled for this test, which then reads only the scale.
        view.setWhiteboardEnable(false);
        long now = SystemClock.uptimeMillis();
        // The first finger goes down at 400,300, the spot fingers gives pointer 0 when span is
        // 200.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200);
        // The zoom starts once the fingers are 250 px apart; from there to 400 px is 1.6 times.
        for (float span : new float[]{250, 300, 350, 400, 400, 400, 400}) {
            fingers(MotionEvent.ACTION_MOVE, span);
        }
        // 400 / 250 = 1.6; the repeated 400 spans show the scale holds while the fingers rest.
        assertEquals(1.6, board().getScale(), 0.01);
    }

    @Test
    public void aGroupClearReceivedAfterReleaseLeavesTheBoardWorking() throws Exception {
        List<WhiteboardEvent> sent = join(manager, 9105);
        // Clears "#DEFAULT" before drawing, so the sent events hold a CLEAR_GROUP_DRAW followed by
        // a stroke.
        manager.clearFileDraws(Arrays.asList("#DEFAULT"));
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitUntil(() -> types(sent).containsAll(Arrays.asList(ShapeType.CLEAR_GROUP_DRAW, ShapeType.END)));

        newBoard("student");
        join(manager, 9106);
        manager.release();
        // Idling the worker looper runs the work posted there, so the release has taken effect
        // before the events arrive.
        shadowOf(manager.workerHandler.getLooper()).idle();
        manager.onReceive("#DEFAULT", new ArrayList<>(sent));
        // The board must come back under "#DEFAULT" holding exactly one committed operation.
        TestServer.waitUntil(() -> manager.boardHandlers.containsKey("#DEFAULT") && board() != null
                && board().committedOperations.size() == 1);
    }

    @Test
    public void aStrokeWhoseEndAloneArrivesIsFetchedFromItsOwner() throws Exception {
        // This board is in the room before the other one draws there.
        join(manager, 9107);
        // Held because newBoard is about to replace manager and the board fields.
        WhiteboardManager earlier = manager;
        WhiteboardBusinessHandler board = board();
        newBoard("teacher");
        List<WhiteboardEvent> sent = join(manager, 9107);
        stroke(100, 100, 150, 120, 200, 150, 220, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitUntil(() -> types(sent).contains(ShapeType.END));

        // One event per END action, carrying the sender's user and board ids, so the earlier board
        // receives the stroke's end without its start or moves.
        List<WhiteboardEvent> ends = new ArrayList<>();
        for (WhiteboardEvent event : sent) {
            for (WhiteboardAction action : event.getActions()) {
                if (action.getType() == ShapeType.END) {
                    WhiteboardEvent end = new WhiteboardEvent(event.getUserId(), event.getBoardId());
                    end.addAction(action);
                    ends.add(end);
                }
            }
        }
        earlier.onReceive("#DEFAULT", ends);
        shadowOf(earlier.workerHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One committed, started shape shows the earlier board has the whole stroke, although it
        // was handed only the end.
        TestServer.waitUntil(() -> board.committedOperations.size() == 1 && board.committedOperations.get(0).getShape().isStarted());
    }

    @Test
    public void selectorDragMovesShapeAndUndoMovesItBack() throws Exception {
        manager.setPaintType(PaintType.RECT);
        // A rectangle from 100,100 to 200,200, whose centre 150,150 is tapped next to select it.
        stroke(100, 100, 150, 150, 200, 200, 200, 200);
        BaseShape rect = shapes().get(0);
        float startX = rect.getStartX();
        float startY = rect.getStartY();

        manager.setPaintType(PaintType.POINT_SELECTOR);
        stroke(150, 150, 150, 150);
        stroke(150, 160, 200, 160, 250, 160, 250, 160);
        // A 100 px drag along x moves the shape by 1000, so shape coordinates here run ten times
        // the touch pixels; y stays put because the drag is level.
        assertEquals(startX + 1000, rect.getStartX(), 1);
        assertEquals(startY, rect.getStartY(), 1);

        manager.undo();
        assertEquals(startX, rect.getStartX(), 1);
    }

    @Test
    public void leavingTheSelectorOrTheTextToolDropsItsState() throws Exception {
        List<WhiteboardEvent> sent = join(manager, 9103);
        manager.setPaintType(PaintType.RECT);
        stroke(100, 100, 150, 150, 200, 200, 200, 200);
        stroke(300, 300, 350, 350, 400, 400, 400, 400);

        // Deleting a selection by its icon leaves no selection box behind.
        manager.setPaintType(PaintType.POINT_SELECTOR);
        // Taps the first rectangle's centre to select it, then taps its corner at 200,100 to
        // delete it.
        stroke(150, 150, 150, 150);
        stroke(200, 100, 200, 100);
        assertTrue(surface.awaitFrame("rect"));

        // A stroke right after leaving a selection starts at its first point, here and on a peer.
        stroke(350, 350, 350, 350);
        manager.setPaintType(PaintType.PATH);
        stroke(500, 300, 550, 320, 600, 350, 620, 360);
        assertEquals(5000, pathStartX(), 1);
        // The next selection's box spans the path alone, not the rectangle selected before.
        manager.setPaintType(PaintType.BOX_SELECTOR);
        // Drags a box from 480,280 to 640,380, around the path only; 350,350 lies in the second
        // rectangle.
        stroke(480, 280, 560, 330, 640, 380, 640, 380);
        assertFalse(board().containsPoint(350, 350));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitUntil(() -> types(sent).contains(ShapeType.END));
        newBoard("student");
        join(manager, 9104);
        manager.onReceive("#DEFAULT", new ArrayList<>(sent));
        // The peer waits for three shapes from the replayed events, then checks the path's start
        // matches the sender's.
        TestServer.waitUntil(() -> shapes().size() == 3);
        assertEquals(5000, pathStartX(), 1);

        // Leaving TEXT hides the text editor.
        final List<String> hidden = new ArrayList<>();
        manager.setTextEditorEventListener(new TextEditorListener() {
            @Override
            public void onTextConfigChagne(TextConfig config) {
            }

            @Override
            public void onTextHide() {
                hidden.add("hide");
            }

            @Override
            public void onTextInputLayoutChange(int x, int y, TextConfig config) {
            }

            @Override
            public void onTextReEdit(String text, long seq, int x, int y, TextConfig config) {
            }
        });
        // TEXT is set on the config directly, so the one expected onTextHide must come from the
        // manager's switch to PATH.
        manager.getConfig().setPaintType(PaintType.TEXT);
        manager.setPaintType(PaintType.PATH);
        assertEquals(1, hidden.size());
    }
}
