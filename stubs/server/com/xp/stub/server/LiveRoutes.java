package com.xp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Live classes and payment: orders for a course or a recharge package and the payment provider's
 * confirmation; a live room's users, leaving it, gifts paid in beans, muting and blacklisting; and
 * the IM relay standing in for the Tencent IM cloud (login with an issued signature, join, leave,
 * send, poll), which hands each message to the room's other members, so any HTTP client can play
 * the teacher.
 */
public class LiveRoutes {

    /** IM error codes the app knows: a signature not issued, a muted sender. */
    private static final int IM_BAD_SIG = 70001;
    private static final int IM_MUTED = 10017;

    /** Signed-in IM identifiers. */
    private static final Set<String> imUsers = new HashSet<>();
    /** room (zrId) -> member -> messages waiting for that member. */
    private static final Map<Integer, Map<String, List<JsonObject>>> rooms = new LinkedHashMap<>();
    /** groupId -> member -> muted until (ms). */
    private static final Map<String, Map<String, Long>> mutes = new LinkedHashMap<>();

    public static void register(final StubServer s) {
        // ---- payment ----
        s.route("course/payWay", req -> {
            JsonObject user = req.user();
            JsonObject course = course(s, req.intParam("courseId"));
            if (course.get("type").getAsInt() != 0) {
                throw new StubServer.Fail(400, "该课程免费，无需购买");
            }
            if (bought(s, user.get("id").getAsInt(), course.get("id").getAsInt())) {
                throw new StubServer.Fail(400, "您已购买该课程");
            }
            return order(s, req, req.intParam("type"), user, "course", course.get("id").getAsInt(),
                    course.get("price").getAsDouble(), course.get("title").getAsString());
        });
        s.route("recharge/payWay", req -> {
            JsonObject user = req.user();
            JsonObject recharge = s.find("recharges", "id", req.intParam("id"));
            if (recharge == null) {
                throw new StubServer.Fail(400, "充值套餐不存在");
            }
            return order(s, req, req.intParam("payType"), user, "recharge", recharge.get("id").getAsInt(),
                    recharge.get("price").getAsDouble(), recharge.get("bean").getAsInt() + "直播豆");
        });
        // The payment provider's confirmation: the order is paid.
        s.route("pay/notify", req -> {
            JsonObject order = s.find("orders", "orderNo", req.param("orderNo"));
            if (order == null) {
                throw new StubServer.Fail(400, "订单不存在");
            }
            if (!order.get("paid").getAsBoolean()) {
                order.addProperty("paid", true);
                if ("recharge".equals(order.get("kind").getAsString())) {
                    JsonObject user = s.find("users", "id", order.get("userId").getAsInt());
                    int beans = s.find("recharges", "id", order.get("targetId").getAsInt()).get("bean").getAsInt();
                    user.addProperty("bean", user.get("bean").getAsInt() + beans);
                }
            }
            return "success";
        });

        // ---- live room ----
        s.route("/yizhi/apim/zb/room/getUsers", req -> {
            JsonObject users = new JsonObject();
            users.addProperty("audience", members(course(s, req.intParam("courseId")).get("zrId").getAsInt()).size());
            return users;
        });
        s.route("zb/room/exit", req -> {
            JsonObject user = req.optUser();
            String member = user != null ? user.get("id").getAsString() : req.param("visitorId");
            leave(course(s, req.intParam("courseId")).get("zrId").getAsInt(), member);
            return null;
        });
        // The recommended live classes (the request names no teacher).
        s.route("course/getTeacherRecommentCourse", req -> {
            JsonArray courses = new JsonArray();
            for (JsonElement e : s.list("courses")) {
                JsonObject course = e.getAsJsonObject();
                if (course.get("state").getAsInt() == 1 && course.get("recomment").getAsInt() == 1
                        && course.get("hidden").getAsInt() == 0) {
                    JsonObject item = course.deepCopy();
                    item.addProperty("black", 0);
                    courses.add(item);
                }
            }
            return courses;
        });
        s.route("gift/list", req -> s.list("gifts"));
        s.route("zb/room/giveGift", req -> {
            JsonObject user = req.user();
            JsonObject gift = s.find("gifts", "giftId", req.intParam("giftId"));
            if (gift == null || s.find("courses", "zrId", req.intParam("zrId")) == null) {
                throw new StubServer.Fail(400, "礼物或直播间不存在");
            }
            int beans = user.get("bean").getAsInt();
            if (beans < gift.get("bean").getAsInt()) {
                return new StubServer.Reply(300, "您当前直播豆不足！请充值！", null);
            }
            user.addProperty("bean", beans - gift.get("bean").getAsInt());
            return new StubServer.Reply(200, "赠送礼物成功", user.get("bean").getAsInt());
        });
        s.route("zb/room/forbidSendMsg", req -> {
            moderator(req);
            mutes.computeIfAbsent(req.param("groupId"), k -> new LinkedHashMap<>())
                    .put(req.param("toUserId"), System.currentTimeMillis() + req.intParam("time") * 1000L);
            return new StubServer.Reply(200, "禁言成功", null);
        });
        s.route("black/addBlack", req -> {
            JsonObject user = moderator(req);
            JsonObject target = s.find("users", "id", req.param("toUserId"));
            if (target == null) {
                throw new StubServer.Fail(400, "用户不存在");
            }
            JsonObject black = new JsonObject();
            black.addProperty("id", s.nextId("blacks"));
            black.addProperty("userId", user.get("id").getAsInt());
            black.addProperty("toUserId", target.get("id").getAsInt());
            black.addProperty("nick", target.get("nick").getAsString());
            black.addProperty("head", target.get("head").getAsString());
            black.addProperty("recordId", req.intParam("recordId"));
            black.addProperty("camera", req.intParam("camera"));
            black.addProperty("msg", req.opt("msg") == null ? "" : req.opt("msg"));
            s.list("blacks").add(black);
            return new StubServer.Reply(200, "拉黑成功", null);
        });
        s.route("user/getNick", req -> {
            String userId = req.param("userId");
            JsonObject user = s.find("users", "id", userId);
            JsonObject nick = new JsonObject();
            nick.addProperty("nick", user != null ? user.get("nick").getAsString() : userId.startsWith("visitor") ? "游客" : "");
            return nick;
        });

        // ---- IM relay ----
        s.route("im/login", req -> {
            String user = req.param("user");
            if (!s.issuedSig(user, req.param("sig"))) {
                return im(IM_BAD_SIG, "userSig 无效或已过期");
            }
            imUsers.add(user);
            return null;
        });
        s.route("im/join", req -> {
            String user = imUser(req);
            int room = req.intParam("room");
            if (!members(room).containsKey(user)) {
                send(room, user, null, message(user, "join"));
                members(room).put(user, new ArrayList<>());
            }
            return null;
        });
        s.route("im/leave", req -> {
            leave(req.intParam("room"), imUser(req));
            return null;
        });
        s.route("im/send", req -> {
            String user = imUser(req);
            int room = req.intParam("room");
            if (!members(room).containsKey(user)) {
                return im(10007, "不在该课堂中");
            }
            JsonObject course = s.find("courses", "zrId", room);
            Long until = course == null ? null : mutes.getOrDefault(course.get("groupId").getAsString(), new LinkedHashMap<>()).get(user);
            if (until != null && until > System.currentTimeMillis()) {
                return im(IM_MUTED, "您已被禁言");
            }
            JsonObject message = message(user, req.param("kind"));
            for (String key : new String[]{"data", "desc", "ext"}) {
                message.addProperty(key, req.opt(key) == null ? "" : req.opt(key));
            }
            send(room, user, req.opt("to"), message);
            return null;
        });
        s.route("im/poll", req -> {
            List<JsonObject> queue = members(req.intParam("room")).get(imUser(req));
            JsonArray messages = new JsonArray();
            if (queue != null) {
                for (JsonObject message : queue) {
                    messages.add(message);
                }
                queue.clear();
            }
            return messages;
        });
    }

    /** Whether the user paid an order for the course. */
    public static boolean bought(StubServer s, int userId, int courseId) {
        for (JsonElement e : s.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("paid").getAsBoolean() && "course".equals(order.get("kind").getAsString())
                    && order.get("userId").getAsInt() == userId && order.get("targetId").getAsInt() == courseId) {
                return true;
            }
        }
        return false;
    }

    /** A new unpaid order; the Alipay order string (payType 0) or the WeChat prepay object (1). */
    private static Object order(StubServer s, Req req, int payType, JsonObject user, String kind, int targetId,
                                double amount, String subject) {
        if (payType != 0 && payType != 1) {
            throw new StubServer.Fail(400, "请选择支付方式");
        }
        String orderNo = "YZ" + System.currentTimeMillis() + s.token(4);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("kind", kind);
        order.addProperty("targetId", targetId);
        order.addProperty("amount", amount);
        order.addProperty("payType", payType);
        order.addProperty("paid", false);
        s.list("orders").add(order);
        if (payType == 0) {
            // Unlike a real Alipay app-pay order string, this one has a fixed app_id, no sign or
            // sign_type parameters, and values that are not URL-encoded.
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + orderNo + "&total_amount=" + amount
                    + "&subject=" + subject;
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "stub");
        wx.addProperty("partnerid", "stub");
        wx.addProperty("prepayid", orderNo);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", s.token(8));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Here sign is a random token, not the signature WeChat Pay computes over the other prepay
        // fields, and appid and partnerid are fixed values.
        wx.addProperty("sign", s.token(16));
        return wx;
    }

    private static JsonObject course(StubServer s, int courseId) {
        JsonObject course = s.find("courses", "id", courseId);
        if (course == null) {
            throw new StubServer.Fail(400, "课程不存在");
        }
        return course;
    }

    /** Muting and blacklisting are for teachers (type 2) and administrators (type 0). */
    private static JsonObject moderator(Req req) {
        JsonObject user = req.user();
        int type = user.get("type").getAsInt();
        if (type != 0 && type != 2) {
            throw new StubServer.Fail(403, "没有权限");
        }
        return user;
    }

    private static Map<String, List<JsonObject>> members(int room) {
        return rooms.computeIfAbsent(room, k -> new LinkedHashMap<>());
    }

    private static void leave(int room, String member) {
        if (members(room).remove(member) != null) {
            send(room, member, null, message(member, "quit"));
        }
    }

    /** Queues the message for every other member, or only for to when given. */
    private static void send(int room, String from, String to, JsonObject message) {
        for (Map.Entry<String, List<JsonObject>> member : members(room).entrySet()) {
            if (!member.getKey().equals(from) && (to == null || to.equals(member.getKey()))) {
                member.getValue().add(message);
            }
        }
    }

    private static JsonObject message(String from, String kind) {
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("kind", kind);
        return message;
    }

    private static String imUser(Req req) {
        String user = req.param("user");
        if (!imUsers.contains(user)) {
            throw new StubServer.Fail(401, "IM 未登录");
        }
        return user;
    }

    /** An IM error: the relay's reply carries the SDK's error code. */
    private static StubServer.Reply im(int code, String desc) {
        return new StubServer.Reply(code, desc, null);
    }
}
