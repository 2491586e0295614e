/*
 * Robolectric tests that drive the settings, black-list and password-reset screens against
 * TestServer, then check both what the screen shows and what the server answers. Each test signs
 * in through Accounts and builds its activity with setup(), which creates, starts and resumes it.
 * It then clicks views by id. Asynchronous results are awaited with TestServer.waitUntil or by
 * moving the main looper's clock forward. assertLoginOpened is the shared check that a flow ended
 * the session and sent the user to LoginAct.
 */
package com.xp.yizhi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ticsdk.TICManager;
import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.login.act.LoginAct;
import com.xp.yizhi.ui.main.act.Main2Act;
import com.xp.yizhi.ui.setting.act.BlackListAct;
import com.xp.yizhi.ui.setting.act.ResetPwdAct;
import com.xp.yizhi.ui.setting.act.SettingAct;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

    /**
     * Accounts.reset runs before every test so each one signs in from the same starting point.
     */
    @Before
    public void setUp() throws Exception {
        Accounts.reset();
    }

    /**
     * Reads a view's text by id. The view must exist and be a TextView, or the cast or the call
     * throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Passes only if the next activity start reported by Accounts is LoginAct and the shared
     * UserData holds no session id any more.
     */
    private static void assertLoginOpened() {
        assertEquals(LoginAct.class.getName(), Accounts.nextStarted().getComponent().getClassName());
        assertNull(UserData.getInstance().getSessionId());
    }

    @Test
    public void cacheSizeIsShownAndClearedAndTheVersionChecked() throws Exception {
        Accounts.signIn("13800000001", "123456");
        // A 2048-byte file in the app cache makes the size label predictable: 2048 / 1024 gives
        // the 2.00KB expected below.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp"))) {
            out.write(new byte[2048]);
        }
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertEquals("清除缓存（2.00KB）", text(setting, R.id.tv_cache));
        Accounts.click(setting, R.id.tv_cache);
        // The dialog's left button starts the clear. The looper is then moved forward three
        // seconds so that delayed work posted on the main thread runs before the label is read
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specific_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清除缓存（0B）", text(setting, R.id.tv_cache));

        // The version check finishes later, so the test polls for the up-to-date toast instead of
        // reading it straight away.
        Accounts.click(setting, R.id.tv_check_version);
        TestServer.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserIsRemovedFromTheBlackList() throws Exception {
        Accounts.signIn("13900000012", "123456");
        BlackListAct blackList = Robolectric.buildActivity(BlackListAct.class).setup().get();
        final RecyclerView list = blackList.findViewById(R.id.recyclerView);
        // The list must first load one blocked user from the server.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView that is not attached creates no child views until it is measured and laid
        // out; without these two calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("小红", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_remove_away).performClick();
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // The removal is also confirmed on the server: the black list fetched with the current
        // session is empty.
        assertEquals(0, Accounts.post("black/pageBlack", "sessionId", UserData.getInstance().getSessionId())
                .getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void passwordIsResetByCodeThenOnlyTheNewOneLogsIn() throws Exception {
        // The test registers its own number, so both the old and the new password are known to it.
        Accounts.register("13822223333", "old-pass");
        Accounts.signIn("13822223333", "old-pass");
        final ResetPwdAct reset = Robolectric.buildActivity(ResetPwdAct.class).setup().get();
        // The screen fills in the phone field itself for the signed-in user.
        assertEquals("13822223333", text(reset, R.id.tv_phone));
        Accounts.click(reset, R.id.tv_obtain_code);
        ((EditText) reset.findViewById(R.id.ed_code)).setText(Accounts.smsCode("13822223333"));
        // The code is on its way: the button counts down.
        TestServer.waitUntil(() -> !reset.findViewById(R.id.tv_obtain_code).isEnabled());
        ((EditText) reset.findViewById(R.id.ed_pwd)).setText("new-pass");
        ((EditText) reset.findViewById(R.id.ed_confirm_pwd)).setText("other-pass");
        // Mismatched passwords give a toast that is read without any wait, so the click must show
        // it synchronously.
        Accounts.click(reset, R.id.tv_reset);
        assertEquals("密码不一致！", ShadowToast.getTextOfLatestToast());

        ((EditText) reset.findViewById(R.id.ed_confirm_pwd)).setText("new-pass");
        Accounts.click(reset, R.id.tv_reset);
        // A successful reset shows a dialog. One more second of looper time lets its delayed
        // follow-up run, which must clear the session and open login.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertLoginOpened();
        // Both logins are checked directly on the server: the new password gets status 200, and
        // the old one is refused with the wrong-password message.
        assertEquals(200, Accounts.post("user/login", "mobile", "13822223333", "password", "new-pass").getInt("status"));
        assertEquals("密码错误", Accounts.post("user/login", "mobile", "13822223333", "password", "old-pass").getString("desc"));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        String session = Accounts.signIn("13800000001", "123456").getSessionId();
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        // The session id kept from sign-in must now get 401, so logout ended it on the server and
        // not only in the app.
        Accounts.click(setting, R.id.tv_logout);
        assertLoginOpened();
        assertEquals(401, Accounts.post("user/info", "sessionId", session).getInt("status"));
    }

    @Test
    public void aSecondSignInOfTheSameUserForcesTheFirstOut() throws Exception {
        final UserData user = Accounts.signIn("13800000002", "123456");
        String id = String.valueOf(user.getId());
        // Opening the main screen logs the user into the IM layer; the test waits until the TIC
        // manager reports this user's id.
        Robolectric.buildActivity(Main2Act.class).setup();
        TestServer.waitUntil(() -> id.equals(TICManager.getInstance().getLoginUser()));

        // Another device signs in as the same user.
        JSONObject other = Accounts.post("user/login", "mobile", "13800000002", "password", "123456").getJSONObject("data");
        // A second login with the same mobile returns a fresh userSig, which is used for the other
        // device's IM login and online report.
        String sig = other.getString("userSig");
        assertEquals(200, Accounts.post("im/login", "user", id, "sig", sig).getInt("status"));
        assertEquals(200, Accounts.post("im/online", "user", id, "sig", sig).getInt("status"));
        // Right after those two calls the app must already have signed out locally and dropped its
        // IM login.
        assertLoginOpened();
        assertFalse(id.equals(TICManager.getInstance().getLoginUser()));
    }
}
