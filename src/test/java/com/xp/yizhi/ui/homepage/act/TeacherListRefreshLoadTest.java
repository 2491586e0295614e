/*
 * Checks the pull gestures on the teacher list. A pull-up at the bottom of the first 10 rows loads
 * the next page and gives 12 rows. A pull-down at the top reloads page one and leaves 10 rows, so
 * a refresh replaces the list rather than appending to it. The SmartRefreshLayout is driven with
 * synthetic touch events from swipe(), so the gesture handling itself is covered. The activity is
 * built from the intent that actionStart queued, so it receives the same extras as a real start.
 */
package com.xp.yizhi.ui.homepage.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.xp.yizhi.MyApplication;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gold-teacher list pages through XPRefreshLoadUtil in its SmartRefreshLayout: 12 teachers
 * in the seed, 10 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherListRefreshLoadTest {

    @Test
    public void pullUpLoadsTheNextPageAndPullDownLoadsPageOneAgain() {
        TestServer.start();
        TeacherListAct.actionStart(RuntimeEnvironment.getApplication());
        // The intent comes from the application's queue of started activities, and setup() runs
        // the activity through create, start and resume.
        TeacherListAct act = Robolectric.buildActivity(TeacherListAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Confirms that Robolectric ran the app's own Application class.
        assertTrue(act.getApplication() instanceof MyApplication);
        final RecyclerView list = act.findViewById(R.id.recyclerView);
        View refreshLayout = act.findViewById(R.id.refreshLayout);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // The list first scrolls to its last row and the main looper is drained, so the layout is
        // at the list's end before the pull-up begins.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The finger moves from y 400 up to y 100, which is a pull-up.
        swipe(refreshLayout, 400, 100);
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The finger moves from y 100 down to y 400 at the top of the list, which is a pull-down.
        swipe(refreshLayout, 100, 400);
        // 10 rather than 22 shows that page one replaced the 12 rows instead of being added to
        // them.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    /**
     * Sends a down event, two moves (the midpoint, then the end) and an up event at 50 ms steps
     * along x = 50. For example, 400 to 100 passes through 250. The looper is then drained so
     * posted callbacks run before the caller checks.
     */
    private static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
