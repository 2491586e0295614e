package com.xp.yizhi.ui.live.act;

import com.google.gson.Gson;
import com.xp.api.bean.UserData;
import com.xp.yizhi.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plain HTTP client of the stand-in server: signs a user in for the app, or plays a member of a
 * classroom (the teacher) through the IM relay.
 */
public class Relay {

    private static final OkHttpClient client = new OkHttpClient();

    final String userId;
    private final int room;
    private final List<JSONObject> received = new ArrayList<>();

    /** Posts to /yizhi/api/path (or /yizhi/path when path starts with '/'); returns the envelope. */
    public static JSONObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        String url = TestServer.start() + "/yizhi" + (path.startsWith("/") ? path : "/api/" + path);
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject login(String mobile) {
        return post("user/login", "mobile", mobile, "password", "123456").optJSONObject("data");
    }

    /** The app's user is now this one. */
    public static JSONObject loginApp(String mobile) {
        JSONObject data = login(mobile);
        UserData.getInstance().save(new Gson().fromJson(data.toString(), UserData.class));
        return data;
    }

    static int audience(int courseId) {
        return post("/apim/zb/room/getUsers", "courseId", String.valueOf(courseId)).optJSONObject("data").optInt("audience");
    }

    /** Signs the user in to the IM relay and joins the room. */
    Relay(String mobile, int room) {
        JSONObject data = login(mobile);
        userId = data.optString("id");
        this.room = room;
        post("im/login", "user", userId, "sig", data.optString("userSig"));
        post("im/join", "room", String.valueOf(room), "user", userId);
    }

    void send(String data, String ext) {
        post("im/send", "room", String.valueOf(room), "user", userId, "kind", "custom", "data", data, "ext", ext);
    }

    void sendText(String text) {
        post("im/send", "room", String.valueOf(room), "user", userId, "kind", "text", "data", text);
    }

    /** Waits (running the app's main looper) for a message of this kind whose data holds text. */
    JSONObject await(final String kind, final String text) {
        final JSONObject[] found = new JSONObject[1];
        TestServer.waitUntil(() -> {
            JSONArray messages = post("im/poll", "room", String.valueOf(room), "user", userId).optJSONArray("data");
            for (int i = 0; i < messages.length(); i++) {
                received.add(messages.optJSONObject(i));
            }
            for (JSONObject message : received) {
                if (message.optString("kind").equals(kind) && message.optString("data").contains(text)) {
                    found[0] = message;
                    received.remove(message);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    void leave() {
        post("im/leave", "room", String.valueOf(room), "user", userId);
    }
}
