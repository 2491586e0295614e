/*
 * Tests the live tab of the main screen. The tab holds a page of past classes and a page of
 * classes live now, with teacher and fee filters shared by both, and a class refuses to open for a
 * user on its blacklist. openLiveTab() builds Main2Act and switches to the live tab. page()
 * fetches a child page by type, filter() opens a filter and taps an option, and titles() reads one
 * text view from every row. A filter chosen while one page shows is expected to apply to the other
 * page when it is shown.
 */
package com.xp.yizhi.ui.live;

import static com.xp.yizhi.ui.homepage.Screens.count;
import static com.xp.yizhi.ui.homepage.Screens.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.live.fgm.VideoIngFgm;
import com.xp.yizhi.ui.live.fgm.VideoPlayBackFgm;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.main.act.Main2Act;
import com.xp.yizhi.ui.main.fgm.LiveFgm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveFgmTest {

    /**
     * Returns the first child fragment of the given type. When none is attached, it throws an
     * AssertionError carrying the type's simple name, so the failure names the missing page.
     */
    private static <T extends Fragment> T page(LiveFgm live, Class<T> type) {
        for (Fragment fragment : live.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * `title` is the id of the text view read from each row. The texts are joined by spaces and
     * trimmed, so an empty list gives "".
     */
    private static String titles(RecyclerView list, int title) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            sb.append(((TextView) row(list, i).findViewById(title)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /** Picks an option of the filter opened by tab. */
    /** The app's main screen, on its live tab. */
    private static LiveFgm openLiveTab() {
        // setup() takes the activity through resume, so its fragments exist before the tab is
        // switched.
        Main2Act main = Robolectric.buildActivity(Main2Act.class).setup().get();
        // Clicking ll_two switches to the live tab. If no LiveFgm is found, null is returned and
        // the caller fails on its first use.
        Accounts.click(main, R.id.ll_two);
        LiveFgm live = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveFgm) {
                live = (LiveFgm) fragment;
            }
        }
        return live;
    }

    /**
     * `option` is a row position in the drop-down list under ll_video_type, and the click goes to
     * that row's tv_name.
     */
    private static void filter(View live, int tab, int option) {
        live.findViewById(tab).performClick();
        row((RecyclerView) live.findViewById(R.id.ll_video_type).findViewById(R.id.recyclerView), option)
                .findViewById(R.id.tv_name).performClick();
    }

    @Test
    public void filtersPagesAndOpensTheMatchingClasses() throws Exception {
        Accounts.reset();
        LiveFgm live = openLiveTab();
        View view = live.getView();
        RecyclerView past = page(live, VideoPlayBackFgm.class).getView().findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> count(past) == 10);
        ((SmartRefreshLayout) page(live, VideoPlayBackFgm.class).getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        // One load-more adds the last 3 past classes to the first 10, giving 13.
        TestServer.waitUntil(() -> count(past) == 13);

        view.findViewById(R.id.tv_video_play_back).performClick();
        // Teacher option 1 narrows the list to three classes.
        filter(view, R.id.tv_teach, 1);
        TestServer.waitUntil(() -> titles(past, R.id.tv_name).equals("回放付费课程5 思维导图回放11 思维导图回放17"));
        // Fee option 1 applies on top of the teacher filter and keeps only the paid class of the
        // three; fee option 2 keeps the other two.
        filter(view, R.id.tv_toll, 1);
        TestServer.waitUntil(() -> titles(past, R.id.tv_name).equals("回放付费课程5"));
        filter(view, R.id.tv_toll, 2);
        TestServer.waitUntil(() -> titles(past, R.id.tv_name).equals("思维导图回放11 思维导图回放17"));

        // The live page gets the filters on the way in: no free mind-map class is live.
        RecyclerView ing = page(live, VideoIngFgm.class).getView().findViewById(R.id.recyclerView);
        view.findViewById(R.id.tv_video_ing).performClick();
        // The live page opens with both filters still set (teacher 1 and fee option 2), and
        // nothing matches.
        TestServer.waitUntil(() -> count(ing) == 0);
        // Changing only the teacher, to option 0, keeps the fee option and leaves one live class.
        filter(view, R.id.tv_teach, 0);
        TestServer.waitUntil(() -> titles(ing, R.id.tv_teach_content_one).equals("直播免费课程4"));
        row(ing, 0).performClick();
        Intent opened = Accounts.nextStarted();
        assertEquals(LiveInfoAct.class.getName(), opened.getComponent().getClassName());
        // The extra key is the fully qualified one used by LiveInfoAct.
        assertEquals(4, opened.getIntExtra("com.xp.yizhi.ui.live.act.LiveInfoAct.liveId", 0));
    }

    @Test
    public void aClassOnTheUsersBlackListDoesNotOpen() throws Exception {
        Accounts.reset();
        // A freshly registered user is blacklisted for record 104 by the assistant account. The
        // last sign-in switches the session back to that user, and that is the user the live tab
        // runs as.
        Accounts.register("13700000009", "123456");
        int userId = Accounts.signIn("13700000009", "123456").getId();
        String assistant = Accounts.signIn("13900000013", "123456").getSessionId();
        Accounts.post("black/addBlack", "sessionId", assistant, "toUserId", String.valueOf(userId),
                "recordId", "104", "camera", "0", "msg", "");
        Accounts.signIn("13700000009", "123456");

        LiveFgm live = openLiveTab();
        RecyclerView ing = page(live, VideoIngFgm.class).getView().findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> titles(ing, R.id.tv_teach_content_one).equals("直播付费课程3 直播免费课程4"));
        // Row 1 is free class 4, the class the blacklist names. It is refused with a toast, while
        // row 0, another class, still opens.
        row(ing, 1).performClick();
        assertEquals("你已被拉黑", ShadowToast.getTextOfLatestToast());
        row(ing, 0).performClick();
        assertEquals(LiveInfoAct.class.getName(), Accounts.nextStarted().getComponent().getClassName());
    }
}
