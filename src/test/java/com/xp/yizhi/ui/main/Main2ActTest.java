/*
 * Tests the main screen Main2Act against the test server's home data: the three home sections and
 * the banner, tab switching, banner and item navigation, the login prompt for visitors, the IM
 * signature retry and the update offer. Most tests sign in with Accounts.signIn before building
 * the activity, and startWithHome waits until the sections and banner are filled, since they load
 * after server replies. Accounts.reset runs before each test, so no user, IM login or saved
 * account carries over.
 */
package com.xp.yizhi.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.ticsdk.TICManager;
import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.homepage.act.TeacherInfoAct;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.main.act.Main2Act;
import com.xp.yizhi.ui.main.act.XPHtmlAct;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Main2ActTest {

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Main2Act startWithHome() {
        final Main2Act main = Robolectric.buildActivity(Main2Act.class).setup().get();
        // The second entry of each section and the banner adapter are filled after server replies;
        // waiting on them means the first entries are ready too.
        TestServer.waitUntil(() -> !text(main, R.id.tv_teach_content_two).isEmpty()
                && !text(main, R.id.tv_live_content_two).isEmpty() && !text(main, R.id.tv_teacher_content_two).isEmpty()
                && bannerPager(main).getAdapter() != null);
        return main;
    }

    private static ViewPager bannerPager(Activity main) {
        // The banner view's first child is taken as its ViewPager; a different first child fails
        // with ClassCastException.
        return (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void signedInUserSwitchesTabsAndSeesTheHomePageFromTheServer() throws Exception {
        Accounts.signIn("13800000001", "123456");
        Main2Act main = startWithHome();
        // Four banners, one per screen that bannersAndItemsOpenTheirScreens expects them to open.
        assertEquals(4, bannerPager(main).getAdapter().getCount());
        assertEquals("回放付费课程5", text(main, R.id.tv_teach_content_one));
        assertEquals("￥99.0", text(main, R.id.tv_teach_price_one));
        assertEquals("免费", text(main, R.id.tv_teach_price_two));
        assertEquals("预约付费课程1", text(main, R.id.tv_live_content_one));
        assertEquals("预约免费课程2", text(main, R.id.tv_live_content_two));
        assertEquals("王芳", text(main, R.id.tv_teacher_price_one));
        assertEquals("李强", text(main, R.id.tv_teacher_price_two));

        ViewPager pager = main.findViewById(R.id.viewPager);
        // The colour of the selected tab's label; tv_three has it only while its tab is selected.
        int selected = main.getResources().getColor(R.color.colorA1B5A6);
        Accounts.click(main, R.id.ll_three);
        // ll_three selects pager index 2 and ll_two index 1.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_three)).getCurrentTextColor());
        Accounts.click(main, R.id.ll_two);
        assertEquals(1, pager.getCurrentItem());
        assertNotEquals(selected, ((TextView) main.findViewById(R.id.tv_three)).getCurrentTextColor());
    }

    @Test
    public void imSignInTakesANewSignatureWhenTheSavedOneIsRefused() throws Exception {
        final UserData user = Accounts.signIn("13800000001", "123456");
        // A signature the server never issued is refused by the IM, so the app must fetch a new
        // one before its IM login succeeds.
        user.setUserSig("never-issued");
        Robolectric.buildActivity(Main2Act.class).setup();
        // The IM login user becomes the user's id only once the retry succeeded.
        TestServer.waitUntil(() -> String.valueOf(user.getId()).equals(TICManager.getInstance().getLoginUser()));
        assertNotEquals("never-issued", user.getUserSig());
    }

    @Test
    public void bannersAndItemsOpenTheirScreens() throws Exception {
        Accounts.signIn("13800000001", "123456");
        Main2Act main = startWithHome();
        ViewPager banner = bannerPager(main);
        // Banner position i must open screens[i], in the adapter's order.
        Class<?>[] screens = {LiveInfoAct.class, TeacherInfoAct.class, VideoInfoAct.class, XPHtmlAct.class};
        Intent intent = null;
        for (int i = 0; i < screens.length; i++) {
            ((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
            intent = Accounts.nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // The last intent, from the fourth banner, is built into an XPHtmlAct to check which URL
        // its WebView loads.
        XPHtmlAct html = Robolectric.buildActivity(XPHtmlAct.class, intent).setup().get();
        String about = TestServer.start() + "/yizhi/upload/about.html";
        assertEquals(about, shadowOf((WebView) html.findViewById(R.id.wv_html)).getLastLoadedUrl());
        // The page is fetched directly to check the server sends it as UTF-8 HTML with the
        // expected text.
        Response page = new OkHttpClient().newCall(new Request.Builder().url(about).build()).execute();
        assertEquals("text/html; charset=utf-8", page.header("Content-Type"));
        assertTrue(page.body().string().contains("随时随地向老师提问"));

        int[] items = {R.id.ll_teach_one, R.id.ll_live_one, R.id.ll_teacher_one};
        Class<?>[] itemScreens = {VideoInfoAct.class, LiveInfoAct.class, TeacherInfoAct.class};
        for (int i = 0; i < items.length; i++) {
            Accounts.click(main, items[i]);
            assertEquals(itemScreens[i].getName(), Accounts.nextStarted().getComponent().getClassName());
        }
        // The live section's more link switches the pager to index 1 instead of starting a screen.
        Accounts.click(main, R.id.tv_live_more);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void visitorGetsTheLoginPromptOnTheUserCentre() {
        // No sign-in here, so after reset the user is a visitor.
        Main2Act main = Robolectric.buildActivity(Main2Act.class).setup().get();
        Accounts.click(main, R.id.ll_three);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("您还没有登录，请登录", ((TextView) prompt.findViewById(R.id.tv_specific_message)).getText().toString());
        prompt.findViewById(R.id.tv_specific_left).performClick();
        // After the left button the pager is still on page 0, so the user centre was not opened.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        Accounts.signIn("13800000001", "123456");
        // With the installed versionCode set to 0, the server's version counts as newer and the
        // update dialog appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        Robolectric.buildActivity(Main2Act.class).setup();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.tv_specific_message)).getText().toString().startsWith("发现新版本1.0"));
        // The left button starts the download, after which an activity is started.
        offer.findViewById(R.id.tv_specific_left).performClick();
        // Downloaded: the installer, or first the setting that lets this app install.
        Intent next = Accounts.nextStarted();
        // Either action is accepted, since which one comes first depends on whether the app may
        // already install packages; the action is the failure message.
        assertTrue(next.getAction(), Intent.ACTION_VIEW.equals(next.getAction())
                || Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.getAction()));
    }
}
