/*
 * Signs a user in over HTTP and starts Main2Act, then runs by hand the two services it asked for,
 * since Robolectric only records started services. Once the server holds the push client id on
 * user 1, each push posted to /getui/push shows up as one more started DemoIntentService intent.
 * Running that intent starts the activity its payload names, or no activity at all for a payload
 * that is not JSON.
 */
package com.xp.yizhi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.xp.api.bean.UserData;
import com.xp.api.http.HttpCenter;
import com.xp.core.common.http.okhttp.SimpleCodeResultListener;
import com.xp.core.common.tools.utils.GsonUtil;
import com.xp.yizhi.TestServer;
import com.xp.yizhi.ui.homepage.act.VideoInfoAct;
import com.xp.yizhi.ui.live.act.LiveInfoAct;
import com.xp.yizhi.ui.main.act.Main2Act;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GeTui push over its stand-in: Main2Act binds the push client id to the signed-in user, and a
 * push sent to that user through the stand-in server opens what its payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushIdIsBoundToTheUserAndAPushOpensItsCourse() throws Exception {
        TestServer.start();
        // The login reply's "data" is saved as UserData, and the wait that follows holds until a
        // session id exists.
        HttpCenter.getInstance(app).getUserHttpTool().httpLogin("13800000001", "123456", new SimpleCodeResultListener() {
            @Override
            public void normal(int requestId, JSONObject response, Object... values) {
                UserData.getInstance().save(GsonUtil.gsonToBean(response.optString("data"), UserData.class));
            }
        });
        TestServer.waitUntil(() -> UserData.getInstance().getSessionId() != null);
        Robolectric.buildActivity(Main2Act.class).setup();
        // Android starts the two services Main2Act's initGetTui asked for: the push service, then
        // the intent service with the client id.
        ServiceController<DemoPushService> pushService = Robolectric.buildService(DemoPushService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        runIntentService(shadowOf(app).getNextStartedService());
        String clientId = PushManager.getInstance().getClientid(app);
        // The server's state for user 1 shows the client id once the intent service has bound it.
        TestServer.waitUntil(() -> clientId.equals(user(1).optString("clientId")));

        while (shadowOf(app).getNextStartedActivity() != null) ;
        // State 0 is expected to open VideoInfoAct with the course id as an extra.
        Intent opened = pushAndRun("{\"courseId\":5,\"state\":0}");
        assertEquals(VideoInfoAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("VideoInfoAct.courseId", 0));

        // State 1 is expected to open LiveInfoAct, with the course id carried as the live id.
        opened = pushAndRun("{\"courseId\":3,\"state\":1}");
        assertEquals(LiveInfoAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("com.xp.yizhi.ui.live.act.LiveInfoAct.liveId", 0));

        assertNull(pushAndRun("courseId=3"));
        pushService.destroy();
    }

    /**
     * Posts the payload for user 1, waits for the intent service that the push starts, runs it,
     * and returns whatever activity it started, or null.
     */
    private Intent pushAndRun(String payload) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("yizhi.server") + "/getui/push")
                .post(new FormBody.Builder().add("userId", "1").add("payload", payload).build()).build()).execute().close();
        Intent[] message = new Intent[1];
        // The array lets the lambda pass out the intent it polled for.
        TestServer.waitUntil(() -> (message[0] = shadowOf(app).getNextStartedService()) != null);
        runIntentService(message[0]);
        return shadowOf(app).getNextStartedActivity();
    }

    private void runIntentService(Intent intent) {
        Robolectric.buildService(DemoIntentService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Returns an empty object when no user has that id, so optString gives an empty string and the
     * client-id wait keeps polling.
     */
    private static JSONObject user(int id) {
        JSONArray users = TestServer.state().optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optInt("id") == id) {
                return users.optJSONObject(i);
            }
        }
        return new JSONObject();
    }
}
