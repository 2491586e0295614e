package com.xp.yizhi.utils;

import static com.xp.yizhi.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.GridView;

import com.xp.api.bean.UserData;
import com.xp.stub.billing.StubBilling;
import com.xp.yizhi.R;
import com.xp.yizhi.ui.live.act.Relay;
import com.xp.yizhi.ui.usercenter.act.PayWayAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

    @After
    public void tearDown() {
        StubBilling.paid = false;
        UserData.getInstance().clear();
    }

    private static int beans(String sessionId) {
        return Relay.post("account/wallet", "sessionId", sessionId).optJSONObject("data").optInt("bean");
    }

    @Test
    public void aRechargeBringsItsBeansOnlyWhenPaid() {
        String session = Relay.loginApp("13800000002").optString("sessionId");
        int before = beans(session);
        Application app = RuntimeEnvironment.getApplication();
        PayWayAct.actionStart(app);
        final PayWayAct act = Robolectric.buildActivity(PayWayAct.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((GridView) act.findViewById(R.id.gv)).getAdapter() != null);

        act.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, beans(session));

        StubBilling.paid = true;
        act.findViewById(R.id.tv_submit).performClick();
        waitUntil(act::isFinishing);
        assertEquals(before + 60, beans(session));
    }
}
