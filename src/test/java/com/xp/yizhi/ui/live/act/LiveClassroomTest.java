/*
 * Runs free live class 4 with a teacher played through the relay against LiveInfoAct. The tests
 * cover chat both ways, gifts paid in beans, raising a hand with the teacher's answer or a
 * timeout, the teacher's mute and blacklist commands, an assistant muting and blacklisting a
 * student, and the full-screen switch. Each test calls enter() first: it signs in, has the teacher
 * join room 104, opens the screen, and waits for the join and a first chat line, so chat row
 * counts start at 1. Tests that close the screen themselves set controller to null, so tearDown
 * does not close it twice.
 */
package com.xp.yizhi.ui.live.act;

import static com.xp.yizhi.TestServer.waitUntil;
import static com.xp.yizhi.ui.live.act.LiveInfoActPayTest.dialogWith;
import static com.xp.yizhi.ui.live.act.LiveInfoActTest.page;
import static com.xp.yizhi.ui.live.act.LiveInfoActTest.rows;
import static com.xp.yizhi.ui.live.act.LiveInfoActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.live.fgm.VideoChatFgm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The free live class 4 (room 104), its teacher (user 12) played through the IM relay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassroomTest {

    private ActivityController<LiveInfoAct> controller;
    private LiveInfoAct act;
    private Relay teacher;

    /**
     * The teacher joins before the screen opens, so the student's join can be awaited.
     */
    private void enter(String mobile) {
        Relay.loginApp(mobile);
        teacher = new Relay("13900000012", 104);
        controller = LiveInfoActTest.open(4);
        act = controller.get();
        teacher.await("join", "");
        // Seen in the chat once the student is in the classroom.
        teacher.sendText("上课了");
        // One row, the teacher's greeting, proves the student is in the room before any test
        // counts rows.
        waitUntil(() -> rows(chat()) == 1);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (teacher != null) {
            teacher.leave();
        }
        UserData.getInstance().clear();
    }

    private View chat() {
        return page(act, VideoChatFgm.class);
    }

    /**
     * `list` is any view that contains a recyclerView, such as the chat page or a dialog's
     * content. The helper waits until a holder is bound at the position, because rows arrive
     * asynchronously.
     */
    private static View row(View list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        waitUntil(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int hand() {
        // getCreatedFromResId gives the drawable's resource id, so the hand state can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) act.findViewById(R.id.iv_hand)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the hand, confirms in the dialog, waits for the teacher to receive the request as a
     * custom "data" message, then waits for the toast that confirms the request was sent.
     */
    private void raiseHand() {
        act.findViewById(R.id.iv_hand).performClick();
        dialogWith(R.id.tv_specific_right).findViewById(R.id.tv_specific_right).performClick();
        teacher.await("custom", "data");
        waitUntil(() -> "连麦请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads a user's bean balance from the server state and fails with the user's id if that user
     * is absent.
     */
    private static int beans(int userId) {
        JSONArray users = TestServer.state().optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optInt("id") == userId) {
                return users.optJSONObject(i).optInt("bean");
            }
        }
        throw new AssertionError("no user " + userId);
    }

    @Test
    public void chatBothWaysAGiftAndLeaving() {
        enter("13800000001");
        ((EditText) chat().findViewById(R.id.et_live_message)).setText("老师好");
        chat().findViewById(R.id.tv_send_text).performClick();
        teacher.await("text", "老师好");
        // Two rows: the greeting and the student's own line, which is row 1.
        waitUntil(() -> rows(chat()) == 2);
        assertEquals("老师好", text(row(chat(), 1), R.id.tv_message));

        // The keyboard's send key sends too.
        ((EditText) chat().findViewById(R.id.et_live_message)).setText("听得见");
        ((EditText) chat().findViewById(R.id.et_live_message)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        teacher.await("text", "听得见");

        teacher.sendText("同学们好");
        // Four rows: the greeting, two student lines and the teacher's reply at row 3, whose name
        // label carries a trailing full-width colon.
        waitUntil(() -> rows(chat()) == 4);
        assertEquals("李老师：", text(row(chat(), 3), R.id.tv_name));
        assertEquals("同学们好", text(row(chat(), 3), R.id.tv_message));

        int beans = beans(1);
        chat().findViewById(R.id.tv_reward).performClick();
        Dialog gifts = dialogWith(R.id.tv_money);
        // The gift at position 0 costs 1 bean, as the balance check shows. It reaches the teacher
        // as a custom message whose ext has type 2, and it adds a fifth chat row.
        row(gifts.findViewById(android.R.id.content), 0).performClick();
        JSONObject gift = teacher.await("custom", "/upload/gift1.png");
        assertEquals("{\"type\":2 }", gift.optString("ext"));
        assertEquals(beans - 1, beans(1));
        waitUntil(() -> rows(chat()) == 5);

        // Closing the screen makes the student quit the room. controller is set to null so
        // tearDown does not destroy it a second time.
        controller.pause().stop().destroy();
        controller = null;
        teacher.await("quit", "");
        assertEquals(1, Relay.audience(4));
    }

    @Test
    public void aGiftWithTooFewBeansAsksForARecharge() {
        enter("13800000002");
        int beans = beans(2);
        chat().findViewById(R.id.tv_reward).performClick();
        // The gift at position 2 costs more than user 2 holds. The recharge dialog opens and the
        // balance is left unchanged.
        row(dialogWith(R.id.tv_money).findViewById(android.R.id.content), 2).performClick();
        waitUntil(() -> "您当前直播豆不足！请充值！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialogWith(R.id.tv_alipay).isShowing());
        assertEquals(beans, beans(2));
    }

    @Test
    public void aRaisedHandGetsTheTeachersAnswerOrTimesOut() {
        enter("13800000001");
        raiseHand();
        teacher.send("video", "{\"videoType\":1}");
        waitUntil(() -> "教师同意连麦申请".equals(ShadowToast.getTextOfLatestToast()));
        // An accepted request switches the hand icon to a026_center_btndown.
        assertEquals(R.drawable.a026_center_btndown, hand());

        // Leaving the mic puts the hand button back.
        act.findViewById(R.id.iv_hand).performClick();
        dialogWith(R.id.tv_specific_right).findViewById(R.id.tv_specific_right).performClick();
        assertEquals(R.drawable.a025_center_btnnor_2, hand());

        raiseHand();
        teacher.send("video", "{\"videoType\":2}");
        waitUntil(() -> "教师拒绝连麦申请".equals(ShadowToast.getTextOfLatestToast()));

        // A later request that gets no answer times out 15 s after it, not on an answered one's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        raiseHand();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("连麦请求发送成功", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("连麦超时", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** A teacher's command, then a chat line: once the line shows, the command was handled. */
    private void command(String data, String ext) {
        // Rows are counted before sending, so the wait needs exactly one new line after the
        // command.
        int rows = rows(chat());
        teacher.send(data, ext);
        teacher.sendText(data);
        waitUntil(() -> rows(chat()) == rows + 1);
    }

    @Test
    public void theTeacherMutesUnmutesAndBlacklists() {
        enter("13800000001");
        // With shutup 1 the hand only toasts the ban. With shutup 0 it opens the dialog again,
        // offering to keep the hand raised.
        command("shutup", "{\"shutup\":1}");
        act.findViewById(R.id.iv_hand).performClick();
        assertEquals("教师已禁止全员连麦", ShadowToast.getTextOfLatestToast());
        command("shutup", "{\"shutup\":0}");
        act.findViewById(R.id.iv_hand).performClick();
        assertEquals("继续举手", text(dialogWith(R.id.tv_specific_right).getWindow().getDecorView(), R.id.tv_specific_right));

        // addBlack ends the screen with a toast. The test then closes the controller itself and
        // waits for the quit to reach the teacher.
        teacher.send("addBlack", "{\"black\":1}");
        waitUntil(() -> act.isFinishing());
        assertEquals("您已被拉黑", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        controller = null;
        teacher.await("quit", "");
    }

    @Test
    public void anAssistantMutesAndBlacklistsAChatter() {
        // The student joins the relay before the assistant enters, so the student's line lands as
        // row 1, after the greeting.
        Relay student = new Relay("13800000002", 104);
        enter("13900000013");
        student.sendText("捣乱");
        waitUntil(() -> rows(chat()) == 2);

        // For the assistant, tapping a chat line opens a dialog of actions on its author.
        row(chat(), 1).performClick();
        dialogWith(R.id.tv_banned).findViewById(R.id.tv_banned).performClick();
        dialogWith(R.id.tv_30_min).findViewById(R.id.tv_30_min).performClick();
        waitUntil(() -> "小红：已被禁言半小时".equals(ShadowToast.getTextOfLatestToast()));
        // After the mute, the relay itself answers an im/send from the student with status 10017.
        assertEquals(10017, Relay.post("im/send", "room", "104", "user", student.userId, "kind", "text", "data", "再捣乱").optInt("status"));

        row(chat(), 1).performClick();
        // Blacklisting goes through a report step: the reason at position 4 is picked, text is
        // filled in, then the report is submitted.
        dialogWith(R.id.tv_black).findViewById(R.id.tv_black).performClick();
        Dialog black = dialogWith(R.id.tv_black_nick);
        black.findViewById(R.id.tv_report).performClick();
        row(black.findViewById(android.R.id.content), 4).performClick();
        ((EditText) black.findViewById(R.id.et_report)).setText("持续刷屏");
        black.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "成功拉黑小红：".equals(ShadowToast.getTextOfLatestToast()));
        // The student is a local relay, so tearDown does not remove it and it leaves here.
        student.leave();
    }

    @Test
    public void fullScreenAndBack() {
        enter("13800000001");
        act.findViewById(R.id.tv_full_screan).performClick();
        // Full screen requests landscape and hides the lower panel rl_live_room_frag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        assertEquals(View.GONE, act.findViewById(R.id.rl_live_room_frag).getVisibility());
        // Back leaves full screen rather than the screen: it restores portrait and shows the panel
        // again.
        act.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_live_room_frag).getVisibility());
        // One tap on the picture shows the controls that the switch hid.
        act.findViewById(R.id.controller_small).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_full_screan).getVisibility());
    }
}
