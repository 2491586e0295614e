package com.xp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The start and main screens and the settings: the home banner and the web pages it links to,
 * recommended video courses, live rooms and teachers, the app version, a user's black list, and
 * the IM sign-in state (a later sign-in of the same user ends the earlier one).
 */
class MainRoutes {

    /** IM user -> the token of its newest sign-in */
    private static final Map<String, String> imLogins = new HashMap<>();

    static void register(StubServer s) {
        s.route("banner/list", req -> {
            JsonArray banners = s.list("banners").deepCopy();
            for (JsonElement e : banners) {
                JsonObject banner = e.getAsJsonObject();
                String link = banner.get("link").getAsString();
                if (!link.isEmpty()) {
                    banner.addProperty("link", s.fileUrl(link));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", banners);
            return data;
        });
        for (Map.Entry<String, JsonElement> page : s.object("pages").entrySet()) {
            String title = page.getValue().getAsJsonObject().get("title").getAsString();
            String text = page.getValue().getAsJsonObject().get("text").getAsString();
            byte[] html = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            s.route("/yizhi" + page.getKey(), req -> new StubServer.Raw(html, "text/html; charset=utf-8"));
        }
        s.route("course/getRecommentCourse", req -> recommended(s, null, true));
        s.route("course/getRecommentZbCourse", req -> recommended(s, req.optUser(), false));
        s.route("Muser/getRecommentTeacher", req -> {
            JsonArray teachers = new JsonArray();
            for (JsonElement e : s.list("teachers")) {
                if (e.getAsJsonObject().get("recomment").getAsInt() == 1) {
                    teachers.add(e);
                }
            }
            return teachers;
        });
        s.route("version/get", req -> s.object("version"));
        s.route("black/pageBlack", req -> {
            int me = req.user().get("id").getAsInt();
            JsonArray blacks = new JsonArray();
            for (JsonElement e : s.list("blacks")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == me) {
                    blacks.add(e);
                }
            }
            return s.page(blacks, req);
        });
        s.route("black/removeBlack", req -> {
            int me = req.user().get("id").getAsInt();
            String toUserId = req.param("toUserId");
            for (Iterator<JsonElement> it = s.list("blacks").iterator(); it.hasNext(); ) {
                JsonObject black = it.next().getAsJsonObject();
                if (black.get("userId").getAsInt() == me && black.get("toUserId").getAsString().equals(toUserId)) {
                    it.remove();
                    return new StubServer.Reply(200, "移除成功", null);
                }
            }
            throw new StubServer.Fail(400, "该用户不在黑名单中");
        });
        s.route("im/online", req -> {
            String user = req.param("user");
            if (!s.issuedSig(user, req.param("sig"))) {
                throw new StubServer.Fail(400, "userSig 无效或已过期");
            }
            String token = s.token(8);
            imLogins.put(user, token);
            return token;
        });
        s.route("im/state", req -> req.param("token").equals(imLogins.get(req.param("user"))));
    }

    /** Recommended courses: played-back videos, or the booked and live rooms with black 1 where the teacher blacklisted user. */
    private static JsonArray recommended(StubServer s, JsonObject user, boolean video) {
        JsonArray courses = new JsonArray();
        for (JsonElement e : s.list("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("recomment").getAsInt() != 1 || course.get("hidden").getAsInt() != 0
                    || (course.get("state").getAsInt() == 3) != video) {
                continue;
            }
            JsonObject item = course.deepCopy();
            item.addProperty("black", user != null && blacked(s, course.get("teacherId").getAsInt(), user.get("id").getAsInt()) ? 1 : 0);
            courses.add(item);
        }
        return courses;
    }

    private static boolean blacked(StubServer s, int teacherId, int userId) {
        for (JsonElement e : s.list("blacks")) {
            JsonObject black = e.getAsJsonObject();
            if (black.get("userId").getAsInt() == teacherId && black.get("toUserId").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }
}
