/*
 * Drives the paid live class 3 through its purchase flow, with the buyer signed in through Relay
 * and a teacher joined to room 103. The test follows the pay prompt into the buy dialog, checks
 * the terms screen and that an unticked agreement blocks the order. It then pays once by Alipay
 * while billing is unpaid and once by WeChat with StubBilling.paid set. dialogWith waits for the
 * newest dialog holding a given view, ifBuy reads the course's buy state from the server, and
 * tearDown resets the billing flag, the activity and the saved user.
 */
package com.xp.yizhi.ui.live.act;

import static com.xp.yizhi.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.stub.billing.StubBilling;
import com.xp.yizhi.R;
import com.xp.yizhi.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveInfoActPayTest {

    /**
     * Kept so tearDown can close the opened LiveInfoAct; it stays null when the test fails before
     * opening it.
     */
    private ActivityController<LiveInfoAct> controller;

    @After
    public void tearDown() {
        // StubBilling.paid is static, so it is reset first or a later test's payments would
        // succeed.
        StubBilling.paid = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Clears the user that Relay.loginApp saved, so the next test starts with no session.
        UserData.getInstance().clear();
    }

    /** The dialog shown last once it holds a view with this id. */
    public static Dialog dialogWith(final int id) {
        // Matching on a view id rather than on any showing dialog stops an earlier dialog that is
        // still the latest from being returned too soon.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static int ifBuy(String sessionId, int courseId) {
        // optInt gives 0 when the envelope has no data; here 1 is read before payment and 2 after.
        return Relay.post("course/ifBuy", "sessionId", sessionId, "courseId", String.valueOf(courseId)).optInt("data");
    }

    /** From the buy dialog on, up to the payment method. */
    private void buyWith(int method) {
        // The terms link is only in the buy dialog, so it identifies that dialog before the title
        // is checked against course 3.
        Dialog buy = dialogWith(R.id.tv_clause_service);
        assertEquals("直播付费课程3", ((TextView) buy.findViewById(R.id.tv_title)).getText().toString());
        buy.findViewById(R.id.tv_submit).performClick();
        // The method dialog is recognised by its Alipay entry; method is the id to click,
        // R.id.tv_alipay or R.id.tv_wechat.
        dialogWith(R.id.tv_alipay).findViewById(method).performClick();
    }

    @Test
    public void paidClassAsksToBeBoughtAndIsPaidOnlyWhenTheBillingSaysSo() {
        // The buyer's sessionId is kept for the ifBuy queries.
        String session = Relay.loginApp("13800000001").optString("sessionId");
        Relay teacher = new Relay("13900000011", 103);
        controller = LiveInfoActTest.open(3);

        // A paid, unbought class first shows a prompt whose right button is the pay action.
        Dialog tip = dialogWith(R.id.tv_specific_right);
        assertEquals("立即付款", ((TextView) tip.findViewById(R.id.tv_specific_right)).getText().toString());
        tip.findViewById(R.id.tv_specific_right).performClick();

        // The terms behind the agreement; without it ticked the order is refused.
        Dialog buy = dialogWith(R.id.tv_clause_service);
        buy.findViewById(R.id.tv_clause_service).performClick();
        // Robolectric only records the terms intent, so it is built into a Protocol3Act to check
        // that the text loads.
        Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Protocol3Act protocol = Robolectric.buildActivity(Protocol3Act.class, terms).setup().get();
        waitUntil(() -> LiveInfoActTest.text(protocol.getWindow().getDecorView(), R.id.tv_protocol).contains("商品"));
        // The agreement starts ticked: this click unticks it so submit shows the refusal toast,
        // and the next click ticks it again.
        buy.findViewById(R.id.iv_check_protocol).performClick();
        buy.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先同意协议条款", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.iv_check_protocol).performClick();

        // The user doesn't pay: told so, the class stays unbought.
        buyWith(R.id.tv_alipay);
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ifBuy(session, 3));

        // Only a test sets the billing to paid: WeChat answers to its entry screen, PAY_SUCCESS
        // follows and the class is entered.
        StubBilling.paid = true;
        // The class is still unbought, so starting it again brings back the pay prompt.
        controller.get().findViewById(R.id.tv_start_live_video).performClick();
        dialogWith(R.id.tv_specific_right).findViewById(R.id.tv_specific_right).performClick();
        buyWith(R.id.tv_wechat);
        final Intent[] started = new Intent[1];
        // The intent is stored through a one-element array because the lambda can only capture
        // effectively final locals.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
        // Building WXPayEntryActivity from that intent plays WeChat's answer; the teacher then
        // sees the buyer join the class.
        Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).setup();
        teacher.await("join", "");
        assertEquals(2, ifBuy(session, 3));
        teacher.leave();
    }
}
