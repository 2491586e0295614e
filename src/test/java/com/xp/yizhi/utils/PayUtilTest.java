/*
 * Buys paid video course 10 through VideoInfoAct with StubBilling set to answer paid, then checks
 * that the play button works. Relay.loginApp gives a session that LiveInfoActPayTest.ifBuy uses to
 * ask the server whether the course is bought. tearDown resets StubBilling.paid and clears
 * UserData, so the next test starts unpaid and signed out.
 */
package com.xp.yizhi.utils;

import static com.xp.yizhi.TestServer.waitUntil;
import static com.xp.yizhi.ui.live.act.LiveInfoActPayTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.stub.billing.StubBilling;
import com.xp.yizhi.R;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.LiveInfoActPayTest;
import com.xp.yizhi.ui.live.act.Relay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

    @After
    public void tearDown() {
        StubBilling.paid = false;
        UserData.getInstance().clear();
    }

    @Test
    public void aPaidVideoCoursePlaysOnceTheBillingSaysPaid() {
        String session = Relay.loginApp("13800000001").optString("sessionId");
        Application app = RuntimeEnvironment.getApplication();
        VideoInfoAct.actionStart(app, 10, 1);
        final VideoInfoAct act = Robolectric.buildActivity(VideoInfoAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A non-empty tv_nick shows the course details have loaded before the controller is used.
        waitUntil(() -> !((TextView) act.findViewById(R.id.tv_nick)).getText().toString().isEmpty());
        final View start = act.findViewById(R.id.controller_small).findViewById(R.id.tv_start_video);

        start.performClick();
        // The first tap on start shows a dialog with the service clause; tv_submit accepts it and
        // leads on to the payment choice.
        dialogWith(R.id.tv_clause_service).findViewById(R.id.tv_submit).performClick();
        // Set before Alipay is tapped, so the payment made by that tap answers paid.
        StubBilling.paid = true;
        dialogWith(R.id.tv_alipay).findViewById(R.id.tv_alipay).performClick();
        waitUntil(() -> LiveInfoActPayTest.ifBuy(session, 10) == 2);
        // After paying, a dialog holding tv_share_reward_content is expected.
        dialogWith(R.id.tv_share_reward_content);

        start.performClick();
        // Once bought, the same tap hides the start button instead of asking for payment again.
        waitUntil(() -> start.getVisibility() == View.GONE);
        assertEquals(2, LiveInfoActPayTest.ifBuy(session, 10));
    }
}
