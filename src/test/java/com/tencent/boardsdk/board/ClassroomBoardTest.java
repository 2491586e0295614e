package com.tencent.boardsdk.board;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tencent.boardsdk.board.action.LineAction;
import com.tencent.boardsdk.board.action.PointAction;
import com.tencent.boardsdk.board.action.RectangleAction;
import com.tencent.boardsdk.board.action.ShapeDrawAction;
import com.tencent.boardsdk.board.action.ShapeType;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ticsdk.TICClassroomOption;
import com.tencent.ticsdk.TICManager;
import com.xp.yizhi.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The board in a class: a teacher played through the IM relay and the board server, a student
 * on the app's classroom SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassroomBoardTest {
    private static final int ROOM = 9301;
    private final OkHttpClient http = new OkHttpClient();

    private JSONObject post(String url, RequestBody body) throws Exception {
        return new JSONObject(http.newCall(new Request.Builder().url(TestServer.start() + url).post(body).build())
                .execute().body().string());
    }

    private JSONObject relay(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        return post("/yizhi/api/im/" + path, form.build());
    }

    private static ShapeDrawAction shape(ShapeDrawAction action, String userId) {
        action.setUserId(userId);
        action.setBoardId(WhiteboardManager.DEFAULT_BOARD_ID);
        return action;
    }

    private static PointAction point(ShapeType type, float x, float y) {
        return new PointAction(type, System.nanoTime(), x, y);
    }

    @Test
    public void studentSeesHistoryAndLiveDrawingAndTheTeacherGetsTheStudentsStrokes() throws Exception {
        JSONObject teacher = post("/yizhi/api/user/getVisitorId", new FormBody.Builder().build()).getJSONObject("data");
        String t = teacher.getString("userId");
        String tSig = teacher.getString("userSig");
        relay("login", "user", t, "sig", tSig);
        relay("join", "user", t, "room", String.valueOf(ROOM));
        // Before the class: a line on the board server.
        JSONObject report = new JSONObject().put("method", "report_board_data").put("conf_id", ROOM)
                .put("board_data_list", new JSONArray().put(shape(new LineAction(1, Color.RED, 30, 1, 1,
                        point(ShapeType.START, 1000, 1000), point(ShapeType.END, 3000, 1000)), t).toJson()));
        String board = "/v4/edu/whiteboard?sdkappid=0&identifier=" + t + "&usersig=" + tSig + "&contenttype=json";
        post(board, RequestBody.create(MediaType.parse("application/json"), report.toString()));

        // The student joins the class and its board.
        JSONObject student = post("/yizhi/api/user/getVisitorId", new FormBody.Builder().build()).getJSONObject("data");
        BoardSurface surface = new BoardSurface();
        WhiteboardView view = surface.open(student.getString("userId"));
        final List<Object> joined = new ArrayList<>();
        final ILiveCallBack callBack = new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                joined.add(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        };
        TICManager.getInstance().login(student.getString("userId"), student.getString("userSig"), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                TICManager.getInstance().joinClassroom(new TICClassroomOption().setRoomId(ROOM), callBack);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
        TestServer.waitUntil(() -> !joined.isEmpty());
        assertTrue(surface.awaitFrame("line"));

        // During the class: a rectangle through the relay.
        JSONObject data = new JSONObject().put("userId", t).put("boardId", WhiteboardManager.DEFAULT_BOARD_ID)
                .put("actions", new JSONArray().put(shape(new RectangleAction(2, Color.BLUE, 30, 1, 2,
                        point(ShapeType.START, 5000, 5000), point(ShapeType.END, 7000, 7000)), t).toJson()));
        relay("send", "user", t, "room", String.valueOf(ROOM), "kind", "custom", "data", data.toString(),
                "ext", "TXWhiteBoardExt");
        assertTrue(surface.awaitFrame("line", "rect"));

        // The student draws: the stroke reaches the teacher through the relay and the board server.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StringBuilder received = new StringBuilder();
        for (long end = System.currentTimeMillis() + 5000; !received.toString().contains("END")
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            received.append(relay("poll", "user", t, "room", String.valueOf(ROOM)).getJSONArray("data"));
        }
        assertTrue(received.toString().contains("TXWhiteBoardExt"));
        assertTrue(received.toString().contains("START"));
        JSONObject history = new JSONObject().put("method", "get_board_data").put("conf_id", ROOM);
        TestServer.waitUntil(() -> {
            try {
                JSONArray list = post(board, RequestBody.create(MediaType.parse("application/json"), history.toString()))
                        .getJSONArray("board_data_list");
                for (int i = 0; i < list.length(); i++) {
                    if ("END".equals(list.getJSONObject(i).getString("type"))
                            && student.getString("userId").equals(list.getJSONObject(i).getString("userId"))) {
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
