/*
 * Covers user-center screens: the course tabs, a failed load, followed teachers, the contact
 * picture, both agreements, feedback and about-us. Activities are entered through their
 * actionStart methods or by clicking UserCenterFgm's buttons, and each started screen is fetched
 * with the started helper from UserCenterTests. Results are checked on views, on the activities
 * that clicks start, on files written to external storage and on TestServer's state.
 */
package com.xp.yizhi.ui.usercenter;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.live.act.Protocol3Act;
import com.xp.yizhi.ui.main.fgm.UserCenterFgm;
import com.xp.yizhi.ui.setting.act.AboutUsAct;
import com.xp.yizhi.ui.setting.act.SubmitSuggestAct;
import com.xp.yizhi.ui.usercenter.act.CallCustomService;
import com.xp.yizhi.ui.usercenter.act.MyCollectionAct;
import com.xp.yizhi.ui.usercenter.act.MyCourseAct;
import com.xp.yizhi.ui.usercenter.act.Protocol2Act;
import com.xp.yizhi.ui.usercenter.fgm.MyLiveFgm;
import com.xp.yizhi.ui.usercenter.fgm.MyReservationFgm;
import com.xp.yizhi.ui.usercenter.fgm.MyVideoFgm;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.xp.yizhi.ui.usercenter.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActTest {

    @Test
    public void showsBoughtAndJoinedCoursesInEachTab() {
        signIn("13800000021");
        MyCourseAct.actionStart(RuntimeEnvironment.getApplication());
        MyCourseAct act = started(null, MyCourseAct.class);
        // The three arrays are read together by tab index: the tab to click, the fragment it shows
        // and the screen a row must start. Reservations also open the video details screen.
        String[] opens = {"VideoInfoAct", "LiveInfoAct", "VideoInfoAct"};
        int[] tabs = {R.id.tv_my_video, R.id.tv_my_live, R.id.tv_my_reservation};
        Class<?>[] pages = {MyVideoFgm.class, MyLiveFgm.class, MyReservationFgm.class};
        for (int i = 0; i < 3; i++) {
            click(act.findViewById(tabs[i]));
            // The list is looked up through the fragment's own view rather than the activity.
            RecyclerView list = fragment(act, pages[i]).getView().findViewById(R.id.recyclerView);
            // Each tab must show one row, and clicking it must start the matching detail screen.
            click(row(rows(list, 1), 0, 0));
            Intent opened = shadowOf(act).getNextStartedActivity();
            assertTrue(opened.getComponent().getClassName().endsWith(opens[i]));
        }
    }

    @Test
    public void stopsRefreshingWhenTheRequestFails() {
        signIn("13800000021");
        // Replacing the session with an unknown id makes the first load fail.
        UserData.getInstance().setSessionId("expired");
        MyCourseAct.actionStart(RuntimeEnvironment.getApplication());
        MyCourseAct act = started(null, MyCourseAct.class);
        ViewGroup refresh = fragment(act, MyVideoFgm.class).getView().findViewById(R.id.refreshLayout);
        waitToast("登录已失效，请重新登录");
        // Refreshing counts as stopped once no direct TextView child of the refresh layout is
        // visible; the loop returns false at the first visible one.
        TestServer.waitUntil(() -> {
            for (int i = 0; i < refresh.getChildCount(); i++) {
                View child = refresh.getChildAt(i);
                if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void showsAndRemovesAFollowedTeacher() {
        signIn("13800000021");
        MyCollectionAct.actionStart(RuntimeEnvironment.getApplication());
        MyCollectionAct act = started(null, MyCollectionAct.class);
        // The followed list holds one teacher. Its row opens the teacher screen, and its delete
        // button empties the list.
        RecyclerView list = rows(act.findViewById(R.id.recyclerView), 1);
        assertEquals("王芳", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        click(row(list, 0, 0));
        assertTrue(shadowOf(act).getNextStartedActivity().getComponent().getClassName().endsWith("TeacherInfoAct"));
        click(row(list, 0, R.id.tv_delete));
        rows(list, 0);
    }

    @Test
    public void savesTheContactPictureReadsTheAgreementsSendsFeedbackAndOpensAboutUs() throws Exception {
        signIn("13800000021");
        // UserCenterFgm is hosted in a plain FragmentActivity. commitNow attaches it
        // synchronously, so its buttons can be found through the host straight after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFgm()).commitNow();

        click(host.findViewById(R.id.tv_call_teacher));
        CallCustomService contact = started(host, CallCustomService.class);
        click(contact.findViewById(R.id.btn_save_photo));
        waitToast("保存成功");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
        // Exactly one non-empty picture must have been written under the external Pictures folder.
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);

        click(host.findViewById(R.id.tv_protocol));
        WebView agreement = started(host, Protocol2Act.class).findViewById(R.id.webView);
        waitFor(() -> agreement.getVisibility() == View.VISIBLE, "the user agreement");
        // Protocol3Act is started directly from the host rather than through a click, then polled
        // until its text starts with the expected heading.
        Protocol3Act.actionStart(host);
        Protocol3Act purchase = started(host, Protocol3Act.class);
        waitFor(() -> ((TextView) purchase.findViewById(R.id.tv_protocol)).getText().toString().startsWith("商品服务条款"), "the purchase agreement");

        click(host.findViewById(R.id.tv_feedback));
        SubmitSuggestAct feedback = started(host, SubmitSuggestAct.class);
        click(feedback.findViewById(R.id.tv_submit));
        waitToast("请输入您的意见");
        ((EditText) feedback.findViewById(R.id.editMessage)).setText("希望多开直播课");
        // The counter shows the typed length over 200, so the seven-character message gives 7/200.
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.tvSumFont)).getText().toString());
        ((EditText) feedback.findViewById(R.id.edit_contact)).setText("13800000021");
        click(feedback.findViewById(R.id.tv_submit));
        waitToast("提交成功，感谢您的反馈！");
        JSONArray stored = TestServer.state().getJSONArray("feedbacks");
        // The last stored feedback must carry the text that was typed.
        assertEquals("希望多开直播课", stored.getJSONObject(stored.length() - 1).getString("content"));

        click(host.findViewById(R.id.tv_about_us));
        AboutUsAct about = started(host, AboutUsAct.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /**
     * Returns the first attached fragment of the given type. If there is none, the AssertionError
     * names the missing type in the test report.
     */
    private static Fragment fragment(FragmentActivity act, Class<?> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
