package com.xp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Push: binds a device's GeTui client id to the signed-in user, and stands in for the GeTui cloud.
 * Any HTTP client sends a pass-through message with getui/push (to a clientId, or to the client
 * id bound to a userId); the push stand-in in the app takes the messages queued for its client id
 * with getui/pull.
 */
class GeTuiRoutes {

    /** client id -> messages not yet pulled */
    private static final Map<String, JsonArray> queues = new HashMap<>();
    private static int tasks;

    static void register(StubServer s) {
        s.route("getui/bindCID", req -> {
            JsonObject user = req.user();
            user.addProperty("clientId", req.param("clientId"));
            return null;
        });
        s.route("/yizhi/getui/push", req -> {
            String clientId = req.opt("clientId");
            if (clientId == null || clientId.isEmpty()) {
                JsonObject user = s.find("users", "id", req.param("userId"));
                if (user == null || !user.has("clientId")) {
                    throw new StubServer.Fail(400, "该用户未绑定推送");
                }
                clientId = user.get("clientId").getAsString();
            }
            JsonObject message = new JsonObject();
            message.addProperty("taskId", "task" + ++tasks);
            message.addProperty("messageId", s.token(8));
            message.addProperty("payload", req.param("payload"));
            queues.computeIfAbsent(clientId, k -> new JsonArray()).add(message);
            return message;
        });
        s.route("/yizhi/getui/pull", req -> {
            JsonArray messages = queues.remove(req.param("clientId"));
            return messages == null ? new JsonArray() : messages;
        });
    }
}
