package com.xp.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the app's backend (the host BaseCloudApi names, which can't be had here) and for
 * the SMS gateway (codes go to this server's log). JDK HttpServer on 127.0.0.1; state in memory,
 * seeded from seed.json beside this file. Every reply is the envelope {status, desc, data}: 200 is
 * normal, anything else an error with its desc.
 *
 * Each area adds an XxxRoutes class with a static register(StubServer) and one line in
 * registerRoutes below.
 */
public class StubServer {

    public static final String API = "/yizhi/api/";

    /** A handler returns the data of a normal reply, or a Reply, or throws Fail. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A reply other than plain success data. */
    public static class Reply {
        final int status;
        final String desc;
        final Object data;

        public Reply(int status, String desc, Object data) {
            this.status = status;
            this.desc = desc;
            this.data = data;
        }
    }

    /** A reply sent as it is, outside the envelope, with headers of its own. */
    public static class Raw {
        final byte[] body;
        final String type;
        final Map<String, String> headers = new HashMap<>();

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A wrong request: answered with this status and desc. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String desc) {
            super(desc);
            this.status = status;
        }
    }

    private static StubServer running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final JsonObject data;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Set<String>> userSigs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    public StubServer(String seedFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        registerRoutes();
    }

    private void registerRoutes() {
        AccountRoutes.register(this);
        ConfigureRoutes.register(this);
        MainRoutes.register(this);
        GeTuiRoutes.register(this);
        BoardRoutes.register(this);
        CourseRoutes.register(this);
        LiveRoutes.register(this);
        UserCenterRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub] server at http://127.0.0.1:" + port + "/yizhi (run the app with -Dyizhi.server=http://127.0.0.1:" + port + "/yizhi)");
    }

    /** Starts the one server of this JVM (port 0 = any free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (running == null) {
            StubServer stub = new StubServer(System.getProperty("yizhi.stub.data", "stubs/server/com/xp/stub/server/seed.json"));
            stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            stub.server.createContext("/", stub::exchange);
            stub.server.start();
            running = stub;
        }
        return running.server.getAddress().getPort();
    }

    public static StubServer get() {
        return running;
    }

    /** The whole state as JSON, for tests. */
    public static synchronized String stateJson() {
        JsonObject state = running.data.deepCopy();
        state.add("sessions", running.gson.toJsonTree(running.sessions));
        state.add("userSigs", running.gson.toJsonTree(running.userSigs));
        return state.toString();
    }

    /** path: under /yizhi/api/ unless it starts with '/'. */
    public void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : API + path, route);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        Raw raw = null;
        int code = 200;
        synchronized (StubServer.class) {
            Route route = routes.get(path);
            byte[] file = files.get(path);
            if (route == null && file == null && path.startsWith("/yizhi/upload/")) {
                file = placeholder(path);
            }
            if (file != null) {
                body = file;
                type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
            } else {
                Reply reply;
                try {
                    if (route == null) {
                        // The board server (under /v4/) speaks no envelope: a missing file is HTTP 404.
                        code = path.startsWith("/v4/") ? 404 : 200;
                        throw new Fail(404, "no such path: " + path);
                    }
                    Object result = route.handle(new Req(this, exchange));
                    raw = result instanceof Raw ? (Raw) result : null;
                    reply = result instanceof Reply ? (Reply) result : new Reply(200, "操作成功", result);
                } catch (Fail e) {
                    reply = new Reply(e.status, e.getMessage(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = new Reply(500, String.valueOf(e), null);
                }
                JsonObject envelope = new JsonObject();
                envelope.addProperty("status", reply.status);
                envelope.addProperty("desc", reply.desc);
                envelope.add("data", gson.toJsonTree(reply.data));
                body = raw != null ? raw.body : envelope.toString().getBytes(StandardCharsets.UTF_8);
                type = raw != null ? raw.type : type;
                log(path + " -> " + reply.status + " " + reply.desc);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (raw != null) {
            raw.headers.forEach(exchange.getResponseHeaders()::set);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] placeholder(String path) {
        JsonObject placeholders = data.getAsJsonObject("placeholders");
        String key = path.endsWith(".mp4") ? "video" : "image";
        return Base64.getDecoder().decode(placeholders.get(key).getAsString());
    }

    public void log(String line) {
        System.out.println("[stub] " + line);
    }

    // ---- state helpers for the routes ----

    /** A top-level array of the seed data (created when absent). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The first item of list whose key equals value (compared as text), or null. */
    public JsonObject find(String list, String key, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** One past the largest "id" of list. */
    public int nextId(String list) {
        int max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** A page of items as {list, pageNumber, pageSize, total}; pageNumber starts at 1. */
    public JsonObject page(JsonArray items, Req req) {
        int number = Math.max(1, req.intParam("pageNumber", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageNumber", number);
        page.addProperty("pageSize", size);
        page.addProperty("total", items.size());
        return page;
    }

    public String token(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    public String newSession(int userId) {
        String sessionId = token(16);
        sessions.put(sessionId, userId);
        return sessionId;
    }

    public void endSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** The user that holds this session, or null. */
    public JsonObject sessionUser(String sessionId) {
        Integer userId = sessionId == null ? null : sessions.get(sessionId);
        return userId == null ? null : find("users", "id", userId);
    }

    /** Issues an IM signature to identifier (a user id or a visitor id) and remembers it. */
    public String issueSig(String identifier) {
        String sig = token(24);
        userSigs.computeIfAbsent(identifier, k -> new HashSet<>()).add(sig);
        return sig;
    }

    public boolean issuedSig(String identifier, String sig) {
        Set<String> sigs = userSigs.get(identifier);
        return sigs != null && sigs.contains(sig);
    }

    /** The full URL of a path this server serves (e.g. /upload/x.mp4), for clients that take no prefix. */
    public String fileUrl(String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/yizhi" + path;
    }

    /** Keeps bytes under /yizhi/upload/ and returns the path the app gives getFileUrl. */
    public String storeFile(String name, byte[] bytes) {
        String path = "/upload/" + token(8) + "-" + name;
        files.put("/yizhi" + path, bytes);
        return path;
    }
}
