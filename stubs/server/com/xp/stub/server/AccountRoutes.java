/*
 * Serves the user/ routes of StubServer: each handler reads its Req, checks the mobile (1 then ten
 * digits) and password (six or more characters), and rejects bad input by throwing StubServer.Fail
 * with status 400. Codes sit in a static map keyed by mobile, so user/sendCode must come first;
 * type 2 wants an unregistered number, any other type a registered one. Register, code sign-in,
 * findPsw and resetPwd drop the code once they succeed, so it serves one such request. Users are
 * JsonObjects in the server's users list, and all three sign-in routes answer through login, which
 * opens a session and issues an IM signature.
 */
package com.xp.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounts: register, sign-in by password, SMS code or a third party, visitors, sessions, user
 * info and IM signatures. SMS codes are printed to the server log in place of an SMS gateway.
 */
class AccountRoutes {

    /** mobile -> the last code sent to it */
    private static final Map<String, String> codes = new HashMap<>();
    private static int visitors;

    static void register(StubServer s) {
        s.route("user/sendCode", req -> {
            String mobile = mobile(req);
            int type = req.intParam("type", 0);
            boolean known = s.find("users", "mobile", mobile) != null;
            if (type == 2 && known) {
                throw new StubServer.Fail(400, "该手机号已注册");
            }
            if (type != 2 && !known) {
                throw new StubServer.Fail(400, "该手机号未注册");
            }
            String code = String.valueOf(100000 + s.random.nextInt(900000));
            codes.put(mobile, code);
            s.log("SMS to " + mobile + ": code " + code);
            return new StubServer.Reply(200, "验证码已发送", null);
        });
        s.route("user/register", req -> {
            String mobile = mobile(req);
            checkCode(mobile, req.param("code"));
            if (s.find("users", "mobile", mobile) != null) {
                throw new StubServer.Fail(400, "该手机号已注册");
            }
            JsonObject user = newUser(s, password(req));
            user.addProperty("mobile", mobile);
            user.addProperty("account", mobile);
            user.addProperty("nick", "用户" + mobile.substring(7));
            JsonObject inviter = req.opt("inviteCode") == null ? null : s.find("users", "inviteCode", req.opt("inviteCode"));
            if (inviter != null) {
                user.addProperty("inviterId", inviter.get("id").getAsInt());
            }
            codes.remove(mobile);
            return new StubServer.Reply(200, "注册成功", null);
        });
        s.route("user/login", req -> {
            JsonObject user = s.find("users", "mobile", mobile(req));
            if (user == null) {
                throw new StubServer.Fail(400, "该手机号未注册");
            }
            if (!user.get("password").getAsString().equals(req.param("password"))) {
                throw new StubServer.Fail(400, "密码错误");
            }
            return login(s, req, user);
        });
        s.route("user/loginForCode", req -> {
            String mobile = mobile(req);
            checkCode(mobile, req.param("code"));
            JsonObject user = s.find("users", "mobile", mobile);
            if (user == null) {
                throw new StubServer.Fail(400, "该手机号未注册");
            }
            codes.remove(mobile);
            return login(s, req, user);
        });
        s.route("user/authorize", req -> {
            String unionId = req.param("unionId");
            int type = req.intParam("type");
            JsonObject user = null;
            for (com.google.gson.JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("unionId") && u.get("unionId").getAsString().equals(unionId) && u.get("unionType").getAsInt() == type) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser(s, "");
                user.addProperty("unionId", unionId);
                user.addProperty("unionType", type);
                user.addProperty("account", unionId);
                user.addProperty("nick", req.opt("nick") == null ? "用户" + user.get("id").getAsInt() : req.opt("nick"));
                user.addProperty("head", req.opt("head") == null ? "" : req.opt("head"));
            }
            return login(s, req, user);
        });
        s.route("user/findPsw", req -> {
            String mobile = mobile(req);
            checkCode(mobile, req.param("code"));
            JsonObject user = s.find("users", "mobile", mobile);
            if (user == null) {
                throw new StubServer.Fail(400, "该手机号未注册");
            }
            user.addProperty("password", password(req));
            codes.remove(mobile);
            return new StubServer.Reply(200, "密码已重置", null);
        });
        s.route("user/resetPwd", req -> {
            JsonObject user = req.user();
            String password = password(req);
            if (!password.equals(req.param("confirmPassword"))) {
                throw new StubServer.Fail(400, "两次输入的密码不一致");
            }
            String mobile = user.get("mobile").getAsString();
            checkCode(mobile, req.param("code"));
            user.addProperty("password", password);
            codes.remove(mobile);
            return new StubServer.Reply(200, "密码修改成功", null);
        });
        s.route("user/logout", req -> {
            req.user();
            s.endSession(req.param("sessionId"));
            return new StubServer.Reply(200, "已退出登录", null);
        });
        s.route("user/getVisitorId", req -> {
            String userId = "visitor" + (++visitors);
            JsonObject visitor = new JsonObject();
            visitor.addProperty("userId", userId);
            visitor.addProperty("userSig", s.issueSig(userId));
            return visitor;
        });
        s.route("user/genUserSig", req -> {
            JsonObject sig = new JsonObject();
            sig.addProperty("userSig", s.issueSig(req.user().get("id").getAsString()));
            return sig;
        });
        s.route("user/info", req -> {
            JsonObject user = req.user();
            JsonObject info = new JsonObject();
            info.addProperty("userId", user.get("id").getAsInt());
            for (String key : new String[]{"head", "nick", "introduce", "area", "sex", "share", "mobile", "inviteCode", "type"}) {
                info.add(key, user.get(key));
            }
            return info;
        });
        s.route("user/update", req -> {
            JsonObject user = req.user();
            for (String key : new String[]{"nick", "area", "introduce"}) {
                if (req.opt(key) != null) {
                    user.addProperty(key, req.opt(key));
                }
            }
            user.addProperty("sex", req.intParam("sex", user.get("sex").getAsInt()));
            return new StubServer.Reply(200, "修改成功", null);
        });
        s.route("user/updateHead", req -> {
            JsonObject user = req.user();
            user.addProperty("head", s.storeFile(req.fileName("head"), req.file("head")));
            return user.get("head").getAsString();
        });
    }

    private static String mobile(Req req) {
        String mobile = req.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.Fail(400, "请检查输入的手机号");
        }
        return mobile;
    }

    private static String password(Req req) {
        String password = req.param("password");
        if (password.length() < 6) {
            throw new StubServer.Fail(400, "密码位数不能少于6位");
        }
        return password;
    }

    private static void checkCode(String mobile, String code) {
        if (!code.equals(codes.get(mobile))) {
            throw new StubServer.Fail(400, "验证码错误");
        }
    }

    private static JsonObject newUser(StubServer s, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", s.nextId("users"));
        user.addProperty("password", password);
        user.addProperty("type", 1);
        user.addProperty("email", "");
        user.addProperty("head", "");
        user.addProperty("nick", "");
        user.addProperty("introduce", "");
        user.addProperty("area", "");
        user.addProperty("sex", 2);
        user.addProperty("share", 1);
        user.addProperty("balance", 0.0);
        user.addProperty("bean", 0);
        user.addProperty("inviteCode", s.token(3).toUpperCase());
        user.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.list("users").add(user);
        return user;
    }

    /** The login data the app keeps in UserData, with a new session and IM signature. */
    private static JsonObject login(StubServer s, Req req, JsonObject user) {
        int id = user.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", s.newSession(id));
        data.addProperty("id", id);
        for (String key : new String[]{"email", "type", "account", "createTime", "head", "nick", "mobile", "inviteCode"}) {
            data.add(key, user.get(key));
        }
        data.addProperty("loginIp", req.remoteIp);
        data.addProperty("ryToken", "");
        data.addProperty("fz", "");
        data.addProperty("chatRoomName", "");
        data.addProperty("userSig", s.issueSig(String.valueOf(id)));
        return data;
    }
}
