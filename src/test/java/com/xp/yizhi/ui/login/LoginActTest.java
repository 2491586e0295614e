/*
 * Tests LoginAct's sign-in paths end to end against the test server: password, SMS code, QQ,
 * visitor, and registration followed by password recovery. Each test starts from Accounts.reset,
 * so no user, visitor, IM login or saved account is left over, and drives the screen with
 * Accounts.click, which idles the main looper after each click. assertStarted waits for the next
 * started activity and checks its class; every successful path ends on Main2Act. SMS codes come
 * from Accounts.smsCode, which reads them from the server's console output, each code once.
 */
package com.xp.yizhi.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.xp.api.bean.UserData;
import com.xp.api.bean.VisitorData;
import com.xp.api.util.SharedAccount;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.login.act.FindPswAct;
import com.xp.yizhi.ui.login.act.LoginAct;
import com.xp.yizhi.ui.login.act.RegisterAct;
import com.xp.yizhi.ui.main.act.Main2Act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @Before
    public void setUp() throws Exception {
        // Also turns butterknife clicks back on in case an earlier test ended mid-click.
        Accounts.reset();
    }

    private LoginAct start() {
        // Each call builds a new LoginAct through create, start and resume, which the tests use to
        // model a later app start.
        return Robolectric.buildActivity(LoginAct.class).setup().get();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void assertStarted(Class<?> screen) {
        // Accounts.nextStarted waits for the start, so an asynchronous login has time to finish
        // before the class name is compared.
        assertEquals(screen.getName(), Accounts.nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordLoginOpensMainAndTheNextStartLogsInByItself() {
        // Taken before the login so the saved login time can be checked to be no earlier than
        // this.
        long before = System.currentTimeMillis();
        LoginAct login = start();
        type(login, R.id.edit_mobile, "13800000001");
        type(login, R.id.edit_psw, "123456");
        Accounts.click(login, R.id.btn_login);
        assertStarted(Main2Act.class);
        assertEquals(1, UserData.getInstance().getId());
        assertTrue(Long.parseLong(SharedAccount.getInstance(login).getLoginTime()) >= before);

        // Only the in-memory user is cleared; SharedAccount's saved login stays, and the second
        // LoginAct signs in with it and no input.
        UserData.getInstance().clear();
        start();
        assertStarted(Main2Act.class);
        assertEquals(1, UserData.getInstance().getId());
    }

    @Test
    public void emptyFieldAndWrongPasswordShowTheirMessageAndStay() {
        LoginAct login = start();
        type(login, R.id.edit_mobile, "13800000001");
        // With no password typed, the check fails on the device with a toast and no request.
        Accounts.click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_psw, "wrong-password");
        Accounts.click(login, R.id.btn_login);
        // The wrong-password message comes from the server, so it is awaited; the screen must
        // neither finish nor start another.
        TestServer.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginOpensMainAndKeepsNoCodeAsPassword() {
        LoginAct login = start();
        // Switches the screen to code login.
        Accounts.click(login, R.id.tv_select_login);
        type(login, R.id.edit_mobile, "13800000002");
        Accounts.click(login, R.id.tv_request_code);
        type(login, R.id.edit_code, Accounts.smsCode("13800000002"));
        // Waiting for the request button to be disabled makes sure the code request was handled
        // before logging in.
        TestServer.waitUntil(() -> !login.findViewById(R.id.tv_request_code).isEnabled());
        Accounts.click(login, R.id.btn_login);
        assertStarted(Main2Act.class);
        assertEquals(2, UserData.getInstance().getId());

        // The next start has no password to send: it fills in the mobile and waits.
        LoginAct next = start();
        // An always-true condition only lets waitUntil run the app's pending work once before the
        // checks.
        TestServer.waitUntil(() -> true);
        assertEquals("13800000002", ((EditText) next.findViewById(R.id.edit_mobile)).getText().toString());
        // An SMS login saves no password, so the next start only fills in the mobile and starts
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void thirdPartyLoginOpensMain() {
        // The QQ login takes its uid and name from these properties, so the nick is expected to
        // equal umeng.name; finally clears them for other tests.
        System.setProperty("umeng.uid", "qq-open-id-1");
        System.setProperty("umeng.name", "QQ用户");
        try {
            Accounts.click(start(), R.id.img_qq);
            assertStarted(Main2Act.class);
            assertEquals("QQ用户", UserData.getInstance().getNick());
        } finally {
            System.clearProperty("umeng.uid");
            System.clearProperty("umeng.name");
        }
    }

    @Test
    public void visitorOpensMain() {
        // Skipping login gives a visitor id starting with visitor and leaves the user without a
        // session.
        Accounts.click(start(), R.id.tv_skip_login);
        assertStarted(Main2Act.class);
        assertTrue(VisitorData.getInstance().getUserId().startsWith("visitor"));
        assertNull(UserData.getInstance().getSessionId());
    }

    @Test
    public void registerFindPasswordThenLogIn() {
        LoginAct login = start();
        Accounts.click(login, R.id.tv_register);
        Intent intent = Accounts.nextStarted();
        assertEquals(RegisterAct.class.getName(), intent.getComponent().getClassName());
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class, intent).setup().get();
        type(register, R.id.edit_mobile, "13811112222");
        Accounts.click(register, R.id.tv_request_code);
        type(register, R.id.edit_code, Accounts.smsCode("13811112222"));
        type(register, R.id.edit_psw, "first-pass");
        Accounts.click(register, R.id.tv_submit);
        // The register screen finishing marks success, after which LoginAct already holds the new
        // mobile.
        TestServer.waitUntil(register::isFinishing);
        // LoginAct got the mobile; find the password for it by SMS code.
        assertEquals("13811112222", ((EditText) login.findViewById(R.id.edit_mobile)).getText().toString());
        Accounts.click(login, R.id.tv_find_psw);
        // FindPswAct is built from the intent LoginAct started, which carries the mobile shown in
        // its field.
        FindPswAct find = Robolectric.buildActivity(FindPswAct.class, Accounts.nextStarted()).setup().get();
        assertEquals("13811112222", ((EditText) find.findViewById(R.id.edit_mobile)).getText().toString());
        Accounts.click(find, R.id.tv_request_code);
        type(find, R.id.edit_code, Accounts.smsCode("13811112222"));
        type(find, R.id.edit_psw, "second-pass");
        Accounts.click(find, R.id.tv_submit);
        TestServer.waitUntil(find::isFinishing);

        // Logging in with second-pass, not first-pass, shows the recovered password took effect.
        type(login, R.id.edit_psw, "second-pass");
        Accounts.click(login, R.id.btn_login);
        assertStarted(Main2Act.class);
        assertEquals("13811112222", UserData.getInstance().getMobile());
    }
}
