package com.xp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The user centre: regions, delivery addresses, the wallet (records, recharge records, withdrawals
 * held for review), bank cards, invitations, my courses, followed teachers, teachers to call and
 * feedback.
 */
class UserCenterRoutes {

    static void register(StubServer s) {
        // ---- regions and addresses ----
        s.route("region/list", req -> {
            String parent = req.opt("parentId");
            int parentId = parent == null || parent.isEmpty() || parent.equals("-1") ? 0 : Integer.parseInt(parent);
            JsonArray regions = new JsonArray();
            for (JsonElement e : s.list("regions")) {
                if (e.getAsJsonObject().get("parentId").getAsInt() == parentId) {
                    regions.add(e);
                }
            }
            return regions;
        });
        s.route("address/page", req -> s.page(mine(s, "addresses", req.user()), req));
        s.route("address/add", req -> {
            JsonObject user = req.user();
            JsonObject address = new JsonObject();
            address.addProperty("id", s.nextId("addresses"));
            address.addProperty("userId", user.get("id").getAsInt());
            fillAddress(s, req, user, address);
            s.list("addresses").add(address);
            return new StubServer.Reply(200, "添加成功", null);
        });
        s.route("address/edit", req -> {
            JsonObject user = req.user();
            fillAddress(s, req, user, owned(s, "addresses", user, req.intParam("id"), "地址不存在"));
            return new StubServer.Reply(200, "修改成功", null);
        });
        s.route("address/delete", req -> {
            s.list("addresses").remove(owned(s, "addresses", req.user(), req.intParam("id"), "地址不存在"));
            return new StubServer.Reply(200, "删除成功", null);
        });
        s.route("address/deleteAll", req -> {
            for (JsonElement e : mine(s, "addresses", req.user())) {
                s.list("addresses").remove(e);
            }
            return new StubServer.Reply(200, "已清空", null);
        });
        s.route("address/getChoice", req -> {
            for (JsonElement e : mine(s, "addresses", req.user())) {
                if (e.getAsJsonObject().get("isChoice").getAsInt() == 1) {
                    return e;
                }
            }
            return null;
        });

        // ---- wallet ----
        s.route("account/wallet", req -> {
            JsonObject user = req.user();
            JsonObject wallet = new JsonObject();
            wallet.add("balance", user.get("balance"));
            wallet.add("bean", user.get("bean"));
            return wallet;
        });
        s.route("recharge/list", req -> s.list("recharges"));
        s.route("recharge/pageRecharge", req -> {
            int userId = req.user().get("id").getAsInt();
            JsonArray records = new JsonArray();
            for (JsonElement e : s.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.get("paid").getAsBoolean() && "recharge".equals(order.get("kind").getAsString())
                        && order.get("userId").getAsInt() == userId) {
                    JsonObject record = new JsonObject();
                    record.add("price", order.get("amount"));
                    record.add("payType", order.get("payType"));
                    record.add("createTime", order.get("createTime"));
                    records.add(record);
                }
            }
            return s.page(records, req);
        });
        // type 1: income (money > 0), 0: spending (money < 0)
        s.route("account/pageRecord", req -> {
            int type = req.intParam("type");
            JsonArray records = new JsonArray();
            for (JsonElement e : mine(s, "accountRecords", req.user())) {
                if ((e.getAsJsonObject().get("money").getAsDouble() > 0) == (type == 1)) {
                    records.add(e);
                }
            }
            return s.page(records, req);
        });
        // The money leaves the balance at once and is held until the request is reviewed.
        s.route("account/extract", req -> {
            JsonObject user = req.user();
            JsonObject card = owned(s, "bankcards", user, req.intParam("cardId"), "银行卡不存在");
            double money;
            try {
                money = Double.parseDouble(req.param("money"));
            } catch (NumberFormatException e) {
                throw new StubServer.Fail(400, "提现金额不正确");
            }
            double balance = user.get("balance").getAsDouble();
            if (money <= 0 || money > balance) {
                throw new StubServer.Fail(400, "提现金额超过可提现余额");
            }
            user.addProperty("balance", Math.round((balance - money) * 100) / 100.0);
            JsonObject withdraw = new JsonObject();
            withdraw.addProperty("id", s.nextId("withdraws"));
            withdraw.addProperty("userId", user.get("id").getAsInt());
            withdraw.add("bankNumber", card.get("number"));
            withdraw.addProperty("money", req.param("money"));
            withdraw.addProperty("state", 0);
            withdraw.addProperty("createTime", now());
            s.list("withdraws").add(withdraw);
            JsonObject record = new JsonObject();
            record.addProperty("id", s.nextId("accountRecords"));
            record.addProperty("userId", user.get("id").getAsInt());
            record.addProperty("msgType", 1);
            record.addProperty("money", -money);
            record.addProperty("createTime", now());
            s.list("accountRecords").add(record);
            return new StubServer.Reply(200, "提现申请已提交", null);
        });
        s.route("account/pageExtract", req -> s.page(mine(s, "withdraws", req.user()), req));
        s.route("distribution/inviteNumer", req -> {
            int userId = req.user().get("id").getAsInt();
            int count = 0;
            for (JsonElement e : s.list("users")) {
                JsonElement inviter = e.getAsJsonObject().get("inviterId");
                count += inviter != null && inviter.getAsInt() == userId ? 1 : 0;
            }
            return count;
        });

        // ---- bank cards ----
        s.route("bankcard/page", req -> s.page(mine(s, "bankcards", req.user()), req));
        s.route("bankcard/add", req -> {
            JsonObject user = req.user();
            JsonObject card = new JsonObject();
            card.addProperty("id", s.nextId("bankcards"));
            card.addProperty("userId", user.get("id").getAsInt());
            card.addProperty("isChoice", 0);
            fillCard(req, card);
            s.list("bankcards").add(card);
            return new StubServer.Reply(200, "添加成功", null);
        });
        s.route("bankcard/edit", req -> {
            JsonObject user = req.user();
            JsonObject card = owned(s, "bankcards", user, req.intParam("id"), "银行卡不存在");
            fillCard(req, card);
            int isChoice = req.intParam("isChoice", 0);
            if (isChoice == 1) {
                for (JsonElement e : mine(s, "bankcards", user)) {
                    e.getAsJsonObject().addProperty("isChoice", 0);
                }
            }
            card.addProperty("isChoice", isChoice);
            return new StubServer.Reply(200, "修改成功", null);
        });
        s.route("bankcard/delete", req -> {
            s.list("bankcards").remove(owned(s, "bankcards", req.user(), req.intParam("id"), "银行卡不存在"));
            return new StubServer.Reply(200, "删除成功", null);
        });

        // ---- my courses: state 3 video, 1 live, 0 reservation; bought or joined ----
        s.route("course/getMyCourse", req -> {
            int userId = req.user().get("id").getAsInt();
            int state = req.intParam("state");
            JsonArray courses = new JsonArray();
            for (JsonElement e : s.list("courses")) {
                JsonObject course = e.getAsJsonObject();
                int id = course.get("id").getAsInt();
                if (course.get("state").getAsInt() == state && mine(s, userId, id)) {
                    JsonObject mine = new JsonObject();
                    mine.addProperty("id", id);
                    mine.add("image", course.get("image"));
                    mine.add("nick", s.find("users", "id", course.get("teacherId").getAsInt()).get("nick"));
                    mine.add("introduction", course.get("introduction"));
                    courses.add(mine);
                }
            }
            return s.page(courses, req);
        });

        // ---- followed teachers ----
        s.route("collect/pageMyMaster", req -> {
            JsonArray teachers = new JsonArray();
            for (JsonElement e : mine(s, "collects", req.user())) {
                JsonObject teacher = s.find("teachers", "userId", e.getAsJsonObject().get("targetUserId").getAsInt());
                JsonObject item = new JsonObject();
                item.add("teacherId", teacher.get("userId"));
                for (String key : new String[]{"realName", "introduce", "head"}) {
                    item.add(key, teacher.get(key));
                }
                teachers.add(item);
            }
            return s.page(teachers, req);
        });
        s.route("Muser/pageMaster", req -> s.page(s.list("teachers"), req));

        s.route("feedback/save", req -> {
            JsonObject user = req.user();
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", user.get("id").getAsInt());
            feedback.addProperty("content", req.param("content"));
            feedback.addProperty("contact", req.opt("contact") == null ? "" : req.opt("contact"));
            feedback.addProperty("createTime", now());
            s.list("feedbacks").add(feedback);
            return new StubServer.Reply(200, "提交成功", null);
        });
    }

    /** Whether the user bought the course or joined it ("learns" holds {userId, courseId}). */
    private static boolean mine(StubServer s, int userId, int courseId) {
        if (LiveRoutes.bought(s, userId, courseId)) {
            return true;
        }
        for (JsonElement e : s.list("learns")) {
            JsonObject learn = e.getAsJsonObject();
            if (learn.get("userId").getAsInt() == userId && learn.get("courseId").getAsInt() == courseId) {
                return true;
            }
        }
        return false;
    }

    /** The items of list that belong to user. */
    private static JsonArray mine(StubServer s, String list, JsonObject user) {
        JsonArray items = new JsonArray();
        for (JsonElement e : s.list(list)) {
            if (e.getAsJsonObject().get("userId").getAsInt() == user.get("id").getAsInt()) {
                items.add(e);
            }
        }
        return items;
    }

    private static JsonObject owned(StubServer s, String list, JsonObject user, int id, String missing) {
        JsonObject item = s.find(list, "id", id);
        if (item == null || item.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new StubServer.Fail(400, missing);
        }
        return item;
    }

    private static void fillAddress(StubServer s, Req req, JsonObject user, JsonObject address) {
        if (!req.param("mobile").matches("1\\d{10}")) {
            throw new StubServer.Fail(400, "请输入正确的手机号");
        }
        for (String key : new String[]{"name", "mobile", "sheng", "shi", "qu", "address"}) {
            address.addProperty(key, req.param(key));
        }
        address.addProperty("student", req.opt("student") == null ? "" : req.opt("student"));
        address.addProperty("areaId", req.intParam("areaId", 0));
        address.addProperty("isInvoice", req.intParam("isInvoice", 0));
        int isChoice = req.intParam("isChoice", 0);
        if (isChoice == 1) {
            for (JsonElement e : mine(s, "addresses", user)) {
                e.getAsJsonObject().addProperty("isChoice", 0);
            }
        }
        address.addProperty("isChoice", isChoice);
    }

    private static void fillCard(Req req, JsonObject card) {
        if (!req.param("number").matches("\\d{16,19}")) {
            throw new StubServer.Fail(400, "银行卡号不正确");
        }
        for (String key : new String[]{"name", "number", "bankName"}) {
            card.addProperty(key, req.param(key));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
