package com.xp.stub.server;

import com.google.gson.JsonElement;

/**
 * Configure texts (configure/get?name=...), read from the seed's configure object.
 */
class ConfigureRoutes {

    static void register(StubServer s) {
        s.route("configure/get", req -> {
            JsonElement text = s.object("configure").get(req.param("name"));
            if (text == null) {
                throw new StubServer.Fail(400, "没有该配置");
            }
            return text;
        });
    }
}
