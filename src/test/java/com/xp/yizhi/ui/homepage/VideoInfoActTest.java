/*
 * Tests the video course page: playback controls on a free course opened from the tutorial list,
 * the teacher's course menu, joining and leaving a course, reporting the teacher, and the purchase
 * prompt for a paid course. open() starts the page directly for a course id and returns only once
 * the teacher's nickname has loaded, so each test begins on a filled-in page. entries() reads user
 * 2's records from a named server list, so a test can show an action reached the server. Elapsed
 * playback is driven through Screens.runFor, so the expected time labels follow from the seconds
 * passed to it.
 */
package com.xp.yizhi.ui.homepage;

import static com.xp.yizhi.ui.homepage.Screens.count;
import static com.xp.yizhi.ui.homepage.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.homepage.act.VideoTutorialAct;
import com.xp.yizhi.ui.homepage.fgm.VideoMenuFgm;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoActTest {

    private static VideoInfoAct open(int courseId) {
        VideoInfoAct.actionStart(RuntimeEnvironment.getApplication(), courseId, 1);
        VideoInfoAct act = Screens.started(VideoInfoAct.class);
        // The nickname is empty until the course details arrive, so a non-empty nickname marks the
        // page as loaded.
        TestServer.waitUntil(() -> !((TextView) act.findViewById(R.id.tv_nick)).getText().toString().isEmpty());
        return act;
    }

    /**
     * Collects the `key` field of each record in the named server list whose userId is 2. The
     * values are joined by spaces and trimmed, so no match gives "" and one join of course 9 gives
     * "9".
     */
    private static String entries(String list, String key) {
        JSONArray items = TestServer.state().optJSONArray(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("userId") == 2) {
                sb.append(items.optJSONObject(i).optString(key)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    public void playsPausesSeeksAndFinishesAFreeCourseFromTheList() throws Exception {
        Accounts.reset();
        VideoTutorialAct.actionStart(RuntimeEnvironment.getApplication());
        VideoTutorialAct list = Screens.started(VideoTutorialAct.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> count(rows) == 10);
        // Position 6 is the seventh course; the title check below confirms which course opened.
        row(rows, 6).findViewById(R.id.ll_click).performClick();
        VideoInfoAct act = Screens.started(VideoInfoAct.class);
        TextView title = Screens.titleBar(act).findViewById(R.id.title);
        TestServer.waitUntil(() -> title.getText().toString().equals("快速阅读回放7"));

        View controller = act.findViewById(R.id.controller_small);
        View start = controller.findViewById(R.id.tv_start_video);
        SeekBar seekBar = controller.findViewById(R.id.seekBar);
        TextView time = controller.findViewById(R.id.tv_time);
        start.performClick();
        // A max of 90 means a 90-second course, which the time label shows as 01:30.
        TestServer.waitUntil(() -> seekBar.getMax() == 90);
        // The start button hides once playback begins, and it comes back at the end.
        assertEquals(View.GONE, start.getVisibility());

        // Tapping the picture shows the controls, so the pause button is on screen for the click
        // below.
        controller.performClick();
        Screens.runFor(10);
        controller.findViewById(R.id.iv_pause).performClick();
        // 10 seconds of playback give 00:10 of 01:30.
        assertEquals("00:10/01:30", time.getText().toString());
        Screens.runFor(5);
        // While paused, 5 more seconds leave the label unchanged.
        assertEquals("00:10/01:30", time.getText().toString());

        seekBar.setProgress(85);
        // setProgress alone does not seek. The page acts when the listener's onStopTrackingTouch
        // fires, as it would when a finger lifts, so 85 becomes 01:25.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("01:25/01:30", time.getText().toString());
        // The pause button toggles, so this click resumes playback.
        controller.findViewById(R.id.iv_pause).performClick();
        Screens.runFor(6);
        // Starting from 85 s, 6 more seconds would pass 90. The label stops at 01:30, and the
        // start button showing again marks the end.
        assertEquals("01:30/01:30", time.getText().toString());
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void opensTheTeachersCoursesFromTheMenu() throws Exception {
        Accounts.reset();
        VideoInfoAct act = open(7);
        RecyclerView menu = null;
        // If no VideoMenuFgm is attached, menu stays null and the wait below fails.
        for (Fragment fragment : act.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoMenuFgm) {
                menu = fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView outer = menu;
        TestServer.waitUntil(() -> count(outer) == 1);
        // The outer list has a single row, which is itself the list of this teacher's courses;
        // here it holds two.
        RecyclerView courses = (RecyclerView) row(outer, 0);
        assertEquals(2, count(courses));
        TextView second = row(courses, 1).findViewById(R.id.tv_tietle);
        assertEquals("思维导图回放17", second.getText().toString());
        second.performClick();
        // Tapping a course in the menu starts another VideoInfoAct, with the course id in its
        // extras.
        assertEquals(17, Screens.started(VideoInfoAct.class).getIntent().getIntExtra("VideoInfoAct.courseId", 0));
    }

    @Test
    public void joinsAndLeavesAFreeCourse() throws Exception {
        Accounts.reset();
        Accounts.signIn("13800000002", "123456");
        VideoInfoAct act = open(9);
        TextView add = act.findViewById(R.id.tv_add);
        assertEquals("加入学习", add.getText().toString());
        add.performClick();
        // The label changes only after the server accepts the join; a second tap on the same
        // button leaves the course.
        TestServer.waitUntil(() -> add.getText().toString().equals("报名成功"));
        assertEquals("9", entries("learns", "courseId"));
        add.performClick();
        TestServer.waitUntil(() -> add.getText().toString().equals("加入学习"));
        assertEquals("", entries("learns", "courseId"));
    }

    @Test
    public void reportsTheTeacherAndRefusesAReportWithoutText() throws Exception {
        Accounts.reset();
        Accounts.signIn("13800000002", "123456");
        VideoInfoAct act = open(9);
        // The right icon of the title bar opens the report dialog.
        Screens.titleBar(act).findViewById(R.id.iv_title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The reason at position 4 is stored as type 5, as the last check shows.
        row((RecyclerView) dialog.findViewById(R.id.recyclerView), 4).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        // Without report text the submit is refused with a toast; the same dialog is then reused
        // with text filled in.
        assertEquals("请检查举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_report)).setText("课上骂人");
        dialog.findViewById(R.id.tv_submit).performClick();
        TestServer.waitUntil(() -> entries("reports", "content").equals("课上骂人"));
        assertEquals("5", entries("reports", "type"));
    }

    @Test
    public void aPaidCourseNotBoughtAsksToBeBought() throws Exception {
        Accounts.reset();
        Accounts.signIn("13800000002", "123456");
        VideoInfoAct act = open(8);
        View start = act.findViewById(R.id.controller_small).findViewById(R.id.tv_start_video);
        start.performClick();
        // The purchase dialog opens after a server round trip, so the test waits for it instead of
        // checking at once.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("家庭教育回放8", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The start button stays visible because playback never began for the unbought course.
        assertEquals(View.VISIBLE, start.getVisibility());
    }
}
