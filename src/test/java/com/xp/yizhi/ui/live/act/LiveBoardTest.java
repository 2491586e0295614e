/*
 * Runs the whiteboard of free live class 4 across three sources of drawing. A line is reported to
 * the board server before class, a rectangle is sent by the teacher through the IM relay during
 * class, and the student draws a stroke in LiveInfoAct. board() posts board-protocol JSON to the
 * board server as the teacher. shape() stamps an action with a user id and the default board id,
 * and point() stamps a point with the current time. BoardSurface follows the view so that rendered
 * frames can be awaited by shape kind. tearDown closes the screen, takes the teacher out of the
 * room and clears the signed-in user.
 */
package com.xp.yizhi.ui.live.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.BoardSurface;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.WhiteboardView;
import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.PointAction;
import com.tencent.boardsdk.board.action.RectangleAction;
import com.tencent.boardsdk.board.action.ShapeDrawAction;
import com.tencent.boardsdk.board.action.ShapeType;
import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The board of the free live class 4 (room 104): its teacher (user 12) played through the IM relay
 * and the board server, the student in the app's live screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBoardTest {

    /**
     * Stays null if a test fails before the screen opens, and tearDown then skips the close.
     */
    private ActivityController<LiveInfoAct> controller;
    private Relay teacher;

    @After
    public void tearDown() {
        if (controller != null) {
            // The screen is closed in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        if (teacher != null) {
            teacher.leave();
        }
        UserData.getInstance().clear();
    }

    /**
     * Changes the given action in place and returns it, so it can be chained into toJson().
     */
    private static ShapeDrawAction shape(ShapeDrawAction action, String userId) {
        action.setUserId(userId);
        action.setBoardId(WhiteboardManager.DEFAULT_BOARD_ID);
        return action;
    }

    private static PointAction point(ShapeType type, float x, float y) {
        // System.nanoTime never runs backwards, so an END point made after its START point never
        // carries an earlier stamp.
        return new PointAction(type, System.nanoTime(), x, y);
    }

    /** A request of the board SDK's protocol to the board server, as the teacher. */
    private static JSONObject board(JSONObject teacher, JSONObject body) throws Exception {
        // The teacher's id and userSig from the relay login serve as the board server's identifier
        // and usersig.
        String url = BoardSDK.WB_SERVER + "whiteboard?sdkappid=0&identifier=" + teacher.getString("id")
                + "&usersig=" + teacher.getString("userSig") + "&contenttype=json";
        // The request runs synchronously on the test thread. A reply that is not JSON makes the
        // JSONObject constructor throw and fails the test.
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build())
                .execute().body().string());
    }

    @Test
    public void studentSeesHistoryAndLiveDrawingAndTheTeacherGetsTheStudentsStrokes() throws Exception {
        JSONObject t = Relay.login("13900000012");
        String id = t.getString("id");
        // Before the class: a line on the board server.
        board(t, new JSONObject().put("method", "report_board_data").put("conf_id", 104)
                .put("board_data_list", new JSONArray().put(shape(new LineAction(1, Color.RED, 30, 1, 1,
                        point(ShapeType.START, 1000, 1000), point(ShapeType.END, 3000, 1000)), id).toJson())));

        // Capture is reset before the screen opens, so that only this screen's frames are matched.
        BoardSurface.reset();
        // The order matters. The student signs in to the app, the teacher joins room 104, and then
        // the screen opens; await("join") returns once the relay reports the student's arrival.
        Relay.loginApp("13800000001");
        teacher = new Relay("13900000012", 104);
        controller = LiveInfoActTest.open(4);
        teacher.await("join", "");
        WhiteboardView view = controller.get().findViewById(R.id.white_board_view);
        BoardSurface surface = new BoardSurface();
        surface.attach(view);
        // The line can only appear once the view has loaded the board server's history for room
        // 104.
        assertTrue(surface.awaitFrame("line"));

        // During the class: a rectangle through the relay.
        JSONObject data = new JSONObject().put("userId", id).put("boardId", WhiteboardManager.DEFAULT_BOARD_ID)
                .put("actions", new JSONArray().put(shape(new RectangleAction(2, Color.BLUE, 30, 1, 2,
                        point(ShapeType.START, 5000, 5000), point(ShapeType.END, 7000, 7000)), id).toJson()));
        // The ext "TXWhiteBoardExt" marks the message as board data rather than chat.
        teacher.send(data.toString(), "TXWhiteBoardExt");
        // The frame must hold both shapes, so the live rectangle is drawn on top of the history
        // rather than replacing it.
        assertTrue(surface.awaitFrame("line", "rect"));

        // The student draws on the enabled board: the stroke reaches the teacher through the relay
        // and the board server.
        view.setWhiteboardEnable(true);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp: a press at (100, 100), then a move and a release
        // at (200, 150).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 150, 0));
        // One second of main-looper time lets the view send the stroke.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The teacher must receive the stroke's END through the relay, tagged with the board ext.
        assertTrue(teacher.await("custom", "END").optString("ext").equals("TXWhiteBoardExt"));
        JSONObject history = new JSONObject().put("method", "get_board_data").put("conf_id", 104);
        // Polls the board server's history for an END action drawn by user "1", the student. The
        // lambda cannot throw checked exceptions, so request or parse failures are rethrown as
        // AssertionError.
        TestServer.waitUntil(() -> {
            try {
                JSONArray list = board(t, history).getJSONArray("board_data_list");
                for (int i = 0; i < list.length(); i++) {
                    if ("END".equals(list.getJSONObject(i).getString("type"))
                            && "1".equals(list.getJSONObject(i).getString("userId"))) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
