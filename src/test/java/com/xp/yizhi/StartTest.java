/*
 * Launches the app the way the launcher does, then checks the guide screen appears, shows its
 * experience text, and leads to LoginAct. The activity class comes from the package manager's
 * launch intent rather than being named in the test, so a manifest change to MAIN/LAUNCHER is
 * followed.
 */
package com.xp.yizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.api.util.SharedAccount;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.login.act.GuidePagesAct;
import com.xp.yizhi.ui.login.act.LoginAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): the host's part. TestServer has the stand-in server running and
 * yizhi.server pointing at it; this starts the manifest's MAIN/LAUNCHER activity through that
 * intent and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheStartScreenThenLogin() throws Exception {
        // Resets the account state first, because the test expects a first start.
        Accounts.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the activity class as a string, which is loaded by name and
        // narrowed to Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        final ViewPager pager = screen.findViewById(R.id.viewpager);
        // The guide pager has its adapter once the pages load; waitUntil idles the main looper
        // until then.
        TestServer.waitUntil(() -> pager.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("[start] " + screen.getClass().getName() + " title=" + screen.getTitle() + " texts=" + texts);

        assertTrue(screen instanceof GuidePagesAct);
        // First start, one boot page: its "立即体验" shows and leads on to the login screen.
        assertTrue(texts.contains("立即体验"));
        // Clicking tv_experience is expected to start LoginAct and to clear the first-start flag.
        Accounts.click(screen, R.id.tv_experience);
        assertEquals(LoginAct.class.getName(), Accounts.nextStarted().getComponent().getClassName());
        assertFalse(SharedAccount.getInstance(app).isFirst());
    }

    /**
     * Depth-first walk that skips a hidden view along with all its children, and keeps the text of
     * each visible TextView with non-empty text, in child order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
