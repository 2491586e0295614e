package com.xp.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the board server of the board SDK (BoardSDK.WB_SERVER under /v4/edu/ and
 * WB_COS_SERVER under /v4/cos/). It speaks that SDK's protocol, not the app's envelope: a JSON
 * body naming its method, answered with error_code, error_msg and the method's fields. Every
 * request must carry a userSig this server issued. Board data is kept per room in memory, the
 * level of each app id comes from the seed's boardApps, and uploaded files are served back: a
 * PDF page by page (rendered with PDFBox), an image as one page, any other document as one plain
 * page, since no converter is at hand. The page count goes in the User-ReturnCode header.
 */
class BoardRoutes {

    private static final int PAGE_SIZE = 100;

    private static final Map<String, List<JsonObject>> rooms = new HashMap<>();
    private static final Map<String, Integer> cursors = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();

    static void register(StubServer s) {
        StubServer.Route board = req -> board(s, req);
        s.route("/v4/edu/whitelist", board);
        s.route("/v4/edu/whiteboard", board);
        s.route("/v4/cos/cos", board);
    }

    private static Object board(StubServer s, Req req) {
        JsonObject body = new JsonParser().parse(new String(req.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String identifier = req.opt(req.opt("identifier") != null ? "identifier" : "Identifier");
        String sig = req.opt(req.opt("usersig") != null ? "usersig" : "UserSig");
        if (identifier == null || !s.issuedSig(identifier, sig)) {
            return reply(error(70001, "usersig invalid"));
        }
        String method = body.get("method").getAsString();
        JsonObject out = error(0, "");
        switch (method) {
            case "verify_sdk":
                JsonElement level = s.object("boardApps").get(body.get("sdkappid").getAsString());
                out.addProperty("level", level == null ? 0 : level.getAsInt());
                break;
            case "report_board_data":
                List<JsonObject> room = room(body);
                for (JsonElement e : body.getAsJsonArray("board_data_list")) {
                    JsonObject data = e.getAsJsonObject();
                    if ("fileInfo".equals(text(data, "type")) && text(data, "fileId").isEmpty()) {
                        room.clear();
                    } else {
                        room.add(data);
                    }
                }
                break;
            case "get_board_data": {
                List<JsonObject> data = room(body);
                String key = body.get("conf_id").getAsString() + "/" + identifier;
                int from = Math.min(cursors.getOrDefault(key, 0), data.size());
                int to = Math.min(data.size(), from + PAGE_SIZE);
                boolean finished = to >= data.size();
                cursors.put(key, finished ? 0 : to);
                out.add("board_data_list", array(data.subList(from, to)));
                out.addProperty("is_finish", finished);
                break;
            }
            case "get_line": {
                List<JsonObject> line = new ArrayList<>();
                long seq = body.get("seq").getAsLong();
                for (JsonObject data : room(body)) {
                    if (text(data, "boardId").equals(body.get("boardId").getAsString())
                            && text(data, "userId").equals(body.get("owner").getAsString())
                            && data.has("startSeq") && data.get("startSeq").getAsLong() == seq) {
                        line.add(data);
                    }
                }
                out.add("board_data_list", array(line));
                break;
            }
            case "get_upload_url": {
                String path = "/v4/cos/files/" + s.token(8) + "-" + body.get("file_name").getAsString();
                s.route(path, fileReq -> file(path, fileReq));
                out.addProperty("upload_url", path);
                out.addProperty("download_url", path);
                break;
            }
            default:
                out = error(30002, "unknown method " + method);
        }
        return reply(out);
    }

    /**
     * PUT stores the file; GET serves it, with ?page=N (from 0) as that page's image.
     */
    private static Object file(String path, Req req) throws IOException {
        if (req.body.length > 0) {
            files.put(path, req.body);
            return reply(error(0, ""));
        }
        byte[] bytes = files.get(path);
        if (bytes == null) {
            return reply(error(404, "no such file"));
        }
        String page = req.opt("page");
        String name = path.toLowerCase(Locale.ROOT);
        if (page == null) {
            return new StubServer.Raw(bytes, "application/octet-stream");
        }
        if (name.endsWith(".pdf")) {
            try (PDDocument doc = Loader.loadPDF(bytes)) {
                int index = Math.max(0, Math.min(doc.getNumberOfPages() - 1, Integer.parseInt(page)));
                return new StubServer.Raw(jpeg(new PDFRenderer(doc).renderImageWithDPI(index, 72)), "image/jpeg")
                        .header("User-ReturnCode", String.valueOf(doc.getNumberOfPages()));
            }
        }
        if (name.matches(".*\\.(jpg|jpeg|png|bmp)$")) {
            return new StubServer.Raw(bytes, "image/" + name.substring(name.lastIndexOf('.') + 1)).header("User-ReturnCode", "1");
        }
        BufferedImage blank = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = blank.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 1280, 720);
        g.dispose();
        return new StubServer.Raw(jpeg(blank), "image/jpeg").header("User-ReturnCode", "1");
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static List<JsonObject> room(JsonObject body) {
        return rooms.computeIfAbsent(body.get("conf_id").getAsString(), k -> new ArrayList<>());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static StubServer.Raw reply(JsonObject o) {
        return new StubServer.Raw(o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
}
