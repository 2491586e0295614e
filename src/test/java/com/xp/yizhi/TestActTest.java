/*
 * Robolectric tests of TestAct's title bar and of how an open TestAct reacts when
 * UserStatusObservable reports a forced offline.
 */
package com.xp.yizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.api.util.SharedAccount;
import com.xp.yizhi.ui.live.observer.UserStatusObservable;
import com.xp.yizhi.ui.login.act.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    private TestAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestAct.class);
        // setup() takes the activity through creation to resumed and visible, so views and click
        // handlers are ready.
        return Robolectric.buildActivity(TestAct.class, intent).setup().get();
    }

    @Test
    public void opensWithItsTitleBar() {
        TestAct act = open();
        View bar = act.findViewById(R.id.rl_title_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("标题", ((TextView) act.findViewById(R.id.title)).getText().toString());
        // The bar's background is a ColorDrawable whose colour equals R.color.bg.
        assertEquals(act.getResources().getColor(R.color.bg), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals("lal", act.getRightTextView().getText().toString());
        // The left layout shows a toast in place of closing the screen.
        act.findViewById(R.id.ll_title_left).performClick();
        assertEquals("Left", ShadowToast.getTextOfLatestToast());
        assertTrue(!act.isFinishing());
    }

    @Test
    public void forceOfflineClearsTheLoginAndOpensLoginAct() {
        // Stores a session id and a password login, so the test can see both cleared.
        UserData user = new UserData();
        user.setSessionId("s1");
        UserData.getInstance().save(user);
        SharedAccount.getInstance(RuntimeEnvironment.getApplication()).savePasswordLogin("13800000000", "123456");
        TestAct act = open();

        // Fired on the singleton observable; the open TestAct reacts by clearing the login,
        // starting LoginAct and finishing.
        UserStatusObservable.getInstance().onForceOffline();

        assertNull(UserData.getInstance().getSessionId());
        assertEquals(SharedAccount.NO_LOGIN, SharedAccount.getInstance(act).getLoginType());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }
}
