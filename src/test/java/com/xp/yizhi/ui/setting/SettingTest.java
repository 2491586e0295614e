package com.xp.yizhi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.api.bean.UserData;
import com.xp.yizhi.R;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.login.Accounts;
import com.xp.yizhi.ui.login.act.LoginAct;
import com.xp.yizhi.ui.main.act.Main2Act;
import com.xp.yizhi.ui.setting.act.BlackListAct;
import com.xp.yizhi.ui.setting.act.ResetPwdAct;
import com.xp.yizhi.ui.setting.act.SettingAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        Accounts.reset();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertLoggedOut() {
        assertEquals(LoginAct.class.getName(), Accounts.nextStarted().getComponent().getClassName());
        assertNull(UserData.getInstance().getSessionId());
    }

    @Test
    public void showsTheCacheSizeAndClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getCacheDir(), "page.tmp").toPath(), new byte[2048]);
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertEquals("清除缓存（2.00KB）", text(setting, R.id.tv_cache));

        Accounts.click(setting, R.id.tv_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specific_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清除缓存（0B）", text(setting, R.id.tv_cache));
    }

    @Test
    public void checksTheVersion() {
        SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
        Accounts.click(setting, R.id.tv_check_version);
        TestServer.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        String sessionId = Accounts.signIn("13800000001", "123456").getSessionId();
        Accounts.click(Robolectric.buildActivity(SettingAct.class).setup().get(), R.id.tv_logout);
        assertLoggedOut();
        assertEquals(401, Accounts.post("user/info", "sessionId", sessionId).getInt("status"));
    }

    @Test
    public void removesAUserFromTheBlackList() throws Exception {
        String sessionId = Accounts.signIn("13900000013", "123456").getSessionId();
        Accounts.post("black/addBlack", "sessionId", sessionId, "toUserId", "1", "recordId", "0", "camera", "0", "msg", "");
        BlackListAct blackList = Robolectric.buildActivity(BlackListAct.class).setup().get();
        RecyclerView recyclerView = blackList.findViewById(R.id.recyclerView);
        TestServer.waitUntil(() -> recyclerView.getChildCount() == 1);
        assertEquals("小明", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        recyclerView.getChildAt(0).findViewById(R.id.tv_remove_away).performClick();
        TestServer.waitUntil(() -> recyclerView.getAdapter().getItemCount() == 0);
        assertEquals(0, Accounts.post("black/pageBlack", "sessionId", sessionId, "pageNumber", "1", "pageSize", "10")
                .getJSONObject("data").getJSONArray("list").length());
    }

    @Test
    public void resetsThePasswordByCodeThenLogsOut() throws Exception {
        Accounts.register("13822223333", "old-pass");
        Accounts.signIn("13822223333", "old-pass");
        ResetPwdAct reset = Robolectric.buildActivity(ResetPwdAct.class).setup().get();
        assertEquals("13822223333", text(reset, R.id.tv_phone));
        Accounts.click(reset, R.id.tv_obtain_code);
        type(reset, R.id.ed_code, Accounts.smsCode("13822223333"));
        TestServer.waitUntil(() -> !reset.findViewById(R.id.tv_obtain_code).isEnabled());
        type(reset, R.id.ed_pwd, "new-pass");
        type(reset, R.id.ed_confirm_pwd, "new-pass");
        Accounts.click(reset, R.id.tv_reset);
        TestServer.waitUntil(() -> "重置密码成功".equals(latestDialogText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertLoggedOut();

        assertEquals(400, Accounts.post("user/login", "mobile", "13822223333", "password", "old-pass").getInt("status"));
        assertEquals(200, Accounts.post("user/login", "mobile", "13822223333", "password", "new-pass").getInt("status"));
    }

    private static String latestDialogText() {
        TextView content = ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_reward_content);
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void resetRefusesAShortOrMismatchedPassword() {
        ResetPwdAct reset = Robolectric.buildActivity(ResetPwdAct.class).setup().get();
        type(reset, R.id.ed_code, "123456");
        type(reset, R.id.ed_pwd, "abc");
        type(reset, R.id.ed_confirm_pwd, "abc");
        Accounts.click(reset, R.id.tv_reset);
        assertEquals("您输入新密码不能少于6位！", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.ed_pwd, "abcdef");
        type(reset, R.id.ed_confirm_pwd, "abcdeg");
        Accounts.click(reset, R.id.tv_reset);
        assertEquals("密码不一致！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSecondSignInForcesTheFirstOut() throws Exception {
        // The server's newest IM sign-in per user (the server lives in the system class loader).
        Field field = ClassLoader.getSystemClassLoader().loadClass("com.xp.stub.server.MainRoutes").getDeclaredField("imLogins");
        field.setAccessible(true);
        Map<String, String> imLogins = (Map<String, String>) field.get(null);
        Accounts.signIn("13800000022", "123456");
        String before = imLogins.get("22");
        Robolectric.buildActivity(Main2Act.class).setup();
        TestServer.waitUntil(() -> imLogins.get("22") != null && !imLogins.get("22").equals(before));

        // The same user signs in on another device.
        JSONObject second = Accounts.post("user/login", "mobile", "13800000022", "password", "123456").getJSONObject("data");
        Accounts.post("im/online", "user", "22", "sig", second.getString("userSig"));
        assertLoggedOut();
    }
}
