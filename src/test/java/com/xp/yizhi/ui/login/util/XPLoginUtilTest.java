/*
 * Tests XPLoginUtil.checkLogin by itself, feeding it two bare EditTexts inside a plain Activity
 * instead of the login screen. A right password must leave a session the server knows, user id 1,
 * an IM signature the server issued, Main2Act started and the activity finishing. A wrong one must
 * show the server's message, leave no session and keep the activity open.
 */
package com.xp.yizhi.ui.login.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.xp.api.bean.UserData;
import com.xp.core.common.tools.utils.StringUtil;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.main.act.Main2Act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XPLoginUtilTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The assertions read the shared UserData singleton, so a user from an earlier test is
        // cleared first.
        UserData.getInstance().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login(String mobile, String password) {
        EditText editMobile = new EditText(activity);
        EditText editPsw = new EditText(activity);
        editMobile.setText(mobile);
        editPsw.setText(password);
        new XPLoginUtil(activity).checkLogin(editMobile, editPsw, false);
    }

    @Test
    public void passwordLoginOpensASessionOnTheServerAndGoesToMain() throws Exception {
        login("13800000001", "123456");
        // The session id is set only when the asynchronous login has finished, so it is the signal
        // to wait on.
        TestServer.waitUntil(() -> !StringUtil.isEmpty(UserData.getInstance().getSessionId()));

        assertTrue(TestServer.state().getJSONObject("sessions").has(UserData.getInstance().getSessionId()));
        assertEquals(1, UserData.getInstance().getId());
        // issuedSig checks that this signature is one the server handed out for user 1.
        assertTrue(TestServer.issuedSig("1", UserData.getInstance().getUserSig()));
        assertEquals(Main2Act.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        login("13800000001", "wrong-password");
        // Any toast ends the wait; its text is then checked to be the server's message.
        TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(StringUtil.isEmpty(UserData.getInstance().getSessionId()));
        assertFalse(activity.isFinishing());
    }
}
