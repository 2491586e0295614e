/*
 * Drives the gold-teacher list against the test server as the signed-in user 1. The test pages
 * from 10 to 12 rows, follows the teacher in row 2 from the list, then opens that teacher's page,
 * checks the follow there and undoes it. follows() reads the server's stored "collects", so every
 * step is checked both on screen and on the server. The order matters: the unfollow happens on the
 * teacher page, and the list row is expected to pick it up only after that page finishes.
 */
package com.xp.yizhi.ui.homepage;

import static com.xp.yizhi.ui.homepage.Screens.count;
import static com.xp.yizhi.ui.homepage.Screens.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.homepage.act.TeacherInfoAct;
import com.xp.yizhi.ui.homepage.act.TeacherListAct;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeacherListActTest {

    /** Follows of user 1 (id 1) held by the server. */
    private static String follows() {
        // optJSONArray gives null when the server state holds no "collects" entry; the loop
        // condition then stops at once and the result is "".
        JSONArray collects = TestServer.state().optJSONArray("collects");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; collects != null && i < collects.length(); i++) {
            // Only records whose userId is 1 count, so follows made by other seeded users never
            // appear in the result.
            if (collects.optJSONObject(i).optInt("userId") == 1) {
                sb.append(collects.optJSONObject(i).optInt("targetUserId")).append(' ');
            }
        }
        // The target ids are joined by spaces and the trailing space is trimmed: one follow of
        // teacher 14 gives "14", and no follows give "".
        return sb.toString().trim();
    }

    @Test
    public void pagesTeachersAndAFollowSticksOnTheTeacherPage() throws Exception {
        Accounts.reset();
        Accounts.signIn("13800000001", "123456");
        TeacherListAct.actionStart(RuntimeEnvironment.getApplication());
        TeacherListAct list = Screens.started(TeacherListAct.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 12 seeded teachers.
        TestServer.waitUntil(() -> count(rows) == 10);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore();
        // 10 rows from page one plus the last 2 teachers give 12. This shows the load appended
        // rows rather than replacing them.
        TestServer.waitUntil(() -> count(rows) == 12);

        // Row 2 is teacher 14: follow it from the list.
        TextView follow = row(rows, 2).findViewById(R.id.btn_fol);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Row 2's button is looked up again on each poll, so the check still holds if the list
        // rebinds that row to another view.
        TestServer.waitUntil(() -> ((TextView) row(rows, 2).findViewById(R.id.btn_fol)).getText().toString().equals("已关注"));
        // Confirms the click reached the server, not just the label.
        assertEquals("14", follows());

        // The teacher page shows the follow and its count; unfollowing there updates the list.
        row(rows, 2).performClick();
        TeacherInfoAct info = Screens.started(TeacherInfoAct.class);
        TextView collect = info.findViewById(R.id.tv_collect);
        // The count in the label comes from the server, and 1 means only the follow made above.
        TestServer.waitUntil(() -> collect.getText().toString().equals("收藏(1)"));
        // In the followed state the label is drawn in colorBC1318.
        assertEquals(info.getResources().getColor(R.color.colorBC1318), collect.getCurrentTextColor());
        collect.performClick();
        TestServer.waitUntil(() -> collect.getText().toString().equals("收藏(0)"));
        // Unfollowing on the teacher page removed the server record as well.
        assertEquals("", follows());
        info.finish();
        // After the teacher page closes, the list row must show the change made there and revert
        // to the unfollowed label.
        TestServer.waitUntil(() -> ((TextView) row(rows, 2).findViewById(R.id.btn_fol)).getText().toString().equals("关注"));
    }
}
