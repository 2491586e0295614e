/*
 * Tests the search screen. A fresh screen lists 10 courses, a title word narrows the grid, a word
 * with no match empties it, and tapping a result opens VideoInfoAct with that course's id. The
 * second test checks that rows first bound to paid courses, which show a price, show the free
 * label once they are rebound to free courses. open() resets accounts and returns the screen's
 * grid. search() types a word and taps search, and text() reads one view of a row.
 */
package com.xp.yizhi.ui.live;

import static com.xp.yizhi.ui.homepage.Screens.count;
import static com.xp.yizhi.ui.homepage.Screens.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.homepage.Screens;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.SearchAct;
import com.xp.yizhi.ui.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    /** The search screen as opened from the live page, with its result grid. */
    private static RecyclerView open() throws Exception {
        Accounts.reset();
        SearchAct.actionStart(RuntimeEnvironment.getApplication());
        return Screens.started(SearchAct.class).findViewById(R.id.recyclerView);
    }

    private static void search(RecyclerView results, String word) {
        // The grid's context is the SearchAct itself, which lets the helper reach the screen's
        // input through the list alone.
        SearchAct search = (SearchAct) results.getContext();
        ((EditText) search.findViewById(R.id.et_content)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
    }

    private static String text(RecyclerView results, int position, int id) {
        return ((TextView) row(results, position).findViewById(id)).getText().toString();
    }

    @Test
    public void findsTheCoursesWhoseTitlesHoldTheWordAndNoneForAnother() throws Exception {
        RecyclerView results = open();
        // Before any search the grid already holds 10 courses.
        TestServer.waitUntil(() -> count(results) == 10);

        search(results, "思维导图");
        // Only two titles hold the word; they are listed as course 11, then course 17.
        TestServer.waitUntil(() -> count(results) == 2);
        assertEquals("思维导图回放11", text(results, 0, R.id.tv_teach_content_one));
        assertEquals("思维导图回放17", text(results, 1, R.id.tv_teach_content_one));
        row(results, 1).performClick();
        Intent opened = Accounts.nextStarted();
        assertEquals(VideoInfoAct.class.getName(), opened.getComponent().getClassName());
        // The row's course id travels in the extras of the started intent.
        assertEquals(17, opened.getIntExtra("VideoInfoAct.courseId", 0));

        search(results, "没有这个词");
        TestServer.waitUntil(() -> count(results) == 0);
    }

    @Test
    public void rowsReusedForFreeCoursesShowThemFree() throws Exception {
        RecyclerView results = open();
        search(results, "付费");
        // The wait covers both the count and the first price, so the paid results are fully bound
        // before the next search reuses those rows.
        TestServer.waitUntil(() -> count(results) == 3 && "￥99.0".equals(text(results, 0, R.id.tv_teach_price_one)));

        // The rows that showed the paid courses now show the free ones.
        search(results, "免费");
        // The wait is on a title that only the free search shows, so the prices below are read
        // after the rebind.
        TestServer.waitUntil(() -> "预约免费课程2".equals(text(results, 0, R.id.tv_teach_content_one)));
        // All three rows that showed prices must now show the free label; a row still holding a
        // price from the paid search fails here.
        for (int i = 0; i < 3; i++) {
            assertEquals("免费", text(results, i, R.id.tv_teach_price_one));
        }
    }
}
