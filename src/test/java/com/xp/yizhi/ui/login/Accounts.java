package com.xp.yizhi.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import com.tencent.ticsdk.TICManager;
import com.xp.api.bean.UserData;
import com.xp.api.bean.VisitorData;
import com.xp.api.util.SharedAccount;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.yizhi.TestServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Test accounts against the stand-in server: direct requests, the SMS codes it logs, a fresh start
 * with nobody signed in, and the screen an action starts.
 */
public final class Accounts {

    private static final StringBuffer log = new StringBuffer();
    private static int read;

    static {
        // The stand-in's SMS gateway is its log: keep a copy to read the codes from.
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                log.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
    }

    private Accounts() {
    }

    /** Nobody signed in, nothing saved, clicks taken (a test that ended mid-click can leave them off). */
    public static void reset() throws Exception {
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        TestServer.start();
        UserData.getInstance().clear();
        VisitorData.getInstance().clear();
        TICManager.getInstance().release();
        SharedAccount.getInstance(RuntimeEnvironment.getApplication()).delete();
    }

    public static JSONObject post(String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(System.getProperty("yizhi.server") + "/api/" + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** The next code the server sends to mobile (each code is read once). */
    public static String smsCode(final String mobile) {
        final Matcher matcher = Pattern.compile("SMS to " + mobile + ": code (\\d+)").matcher(log);
        TestServer.waitUntil(() -> matcher.reset(log).find(read));
        read = matcher.end();
        return matcher.group(1);
    }

    /** A new account on the server. */
    public static void register(String mobile, String password) throws Exception {
        post("user/sendCode", "mobile", mobile, "type", "2");
        post("user/register", "mobile", mobile, "code", smsCode(mobile), "password", password, "inviteCode", "");
    }

    /** Signs in as the app's login does, without its screen. */
    public static UserData signIn(String mobile, String password) throws Exception {
        JSONObject reply = post("user/login", "mobile", mobile, "password", password);
        UserData.getInstance().save(GsonUtil.gsonToBean(reply.getJSONObject("data").toString(), UserData.class));
        return UserData.getInstance();
    }

    /** Clicks a view and idles the main looper (butterknife takes no other click until then). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, waiting for it. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
