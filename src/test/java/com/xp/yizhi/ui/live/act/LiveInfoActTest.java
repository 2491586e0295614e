/*
 * Tests LiveInfoAct for the free course 4, once as a signed-in user and once as a guest, with a
 * teacher played through Relay in room 104. open starts the screen the way the app does, through
 * LiveInfoAct.actionStart, and builds the activity from the intent that call records. page, text
 * and rows read the views of the fragments the screen holds. Each test waits for the teacher to
 * see a join before it reads the screen, and tearDown destroys the activity and clears the saved
 * user.
 */
package com.xp.yizhi.ui.live.act;

import static com.xp.yizhi.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.live.fgm.AboutTeachFgm;
import com.xp.yizhi.ui.live.fgm.AnchorInfoFgm;
import com.xp.yizhi.ui.live.fgm.PlayBackFgm;
import com.xp.yizhi.ui.live.fgm.VideoChatFgm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveInfoActTest {

    /**
     * Set by each test so tearDown can close the activity even after a failed assertion.
     */
    private ActivityController<LiveInfoAct> controller;

    /** Opens the live class as the lists do, through actionStart. */
    static ActivityController<LiveInfoAct> open(int liveId) {
        Application app = RuntimeEnvironment.getApplication();
        LiveInfoAct.actionStart(app, liveId);
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent and gets the same extras the app would pass.
        return Robolectric.buildActivity(LiveInfoAct.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Returns the root view of the first attached fragment of the given type; it fails with an
     * AssertionError instead of returning null when none is attached.
     */
    static View page(LiveInfoAct act, Class<? extends Fragment> type) {
        for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int rows(View root) {
        // Throws when root has no recyclerView or that view has no adapter yet, so callers poll it
        // inside waitUntil.
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserData.getInstance().clear();
    }

    @Test
    public void freeClassShowsItsTabsAndOnlineCountAndGoesIntoTheClassroom() {
        Relay.loginApp("13800000002");
        // A signature the IM refuses (70001) is fetched again.
        UserData.getInstance().setUserSig("expired");
        Relay teacher = new Relay("13900000012", 104);
        controller = open(4);
        final LiveInfoAct act = controller.get();

        teacher.await("join", "");
        final View anchor = page(act, AnchorInfoFgm.class);
        assertEquals("直播免费课程4", text(anchor, R.id.tv_title));
        assertEquals("免费", text(anchor, R.id.tv_price));
        assertEquals("李老师", text(anchor, R.id.tv_nick));
        // Rows in PlayBackFgm and AboutTeachFgm arrive after server replies, so both counts are
        // polled together.
        waitUntil(() -> rows(page(act, PlayBackFgm.class)) == 1 && rows(page(act, AboutTeachFgm.class)) == 2);

        // The next poll of the online count shows the room's users on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The label is compared with the server's own audience figure, and the next assertion pins
        // that figure at 2.
        waitUntil(() -> text(act.getWindow().getDecorView(), R.id.tv_live_count).equals(String.valueOf(Relay.audience(4))));
        assertEquals(2, Relay.audience(4));

        // Share: the link entry copies the class's link.
        act.getRightTextView().performClick();
        LiveInfoActPayTest.dialogWith(R.id.rl_link).findViewById(R.id.rl_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // TestServer.start() supplies the server's base URL, so the expected share link is built
        // from it.
        assertEquals(TestServer.start() + "/yizhi/api/share/4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        teacher.leave();
    }

    @Test
    public void aGuestEntersAFreeClassByAVisitorId() {
        Relay teacher = new Relay("13900000012", 104);
        controller = open(4);
        // Nobody is signed in here, so the join reaches the teacher from an id starting with
        // visitor.
        assertTrue(teacher.await("join", "").optString("from").startsWith("visitor"));
        teacher.sendText("欢迎");
        // One text message from the teacher must give exactly one chat row.
        waitUntil(() -> rows(page(controller.get(), VideoChatFgm.class)) == 1);
        teacher.leave();
    }
}
