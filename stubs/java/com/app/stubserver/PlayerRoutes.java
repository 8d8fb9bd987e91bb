/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the course player, its catalog and lesson media.
 *
 * State (area "player", seeded from seed/player.json):
 *   courses[cid] = {cname, img_url, catalog: [{id, label, url, len (seconds), children [same]}]}; a node with a url is a
 *     lesson, its url a path under the server (answers give server.baseUrl() + url).
 *   records[uid][cid] = {last_id: the lesson last opened, class_id, time (server clock, ms, of the last record or
 *     snapshot), learn: {node id: seconds reached (the last snapshot's learn_time)}}: the student's learning record.
 *   HomeRoutes and CourseRoutes read these records for the home card, the history button and the course tab.
 *   media = {path: seconds}: other media served like the lessons (the about-us video).
 * Calls:
 *   GET student/catalog/get_app?cid&class_id -> {catalog}: the course's tree, each node with the student's "last".
 *   POST student/c_node/record {cid, node_id, node_name, class_id} -> the lesson becomes the course's last_id.
 *   POST student/course/snap {cid, node_id, learn_time} -> learn[node_id] = learn_time.
 *   GET media/lesson/<file>: a lesson's media, a WAV tone (8 kHz, 8 bit, mono) as long as the lesson's len; "Range:
 *     bytes=a-" or "bytes=a-b" gets 206 with those bytes.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PlayerRoutes {
    static final String MEDIA = "media/lesson/";
    private static final int RATE = 8000;
    private static final int HEADER = 44;

    private PlayerRoutes() {
    }

    static void register(final StubServer server) {
        server.route("GET", "student/catalog/get_app", call -> {
            String cid = call.required("cid", "课程不能为空");
            JsonObject course = course(server, cid);
            JsonObject learn = read(server.area("player"), "records", call.uid(), cid, "learn");
            JsonObject out = new JsonObject();
            out.add("catalog", nodes(server, course, cid, call.param("class_id"), learn, course.getAsJsonArray("catalog")));
            return out;
        });
        server.route("POST", "student/c_node/record", call -> {
            String cid = call.required("cid", "课程不能为空");
            String nodeId = call.required("node_id", "课节不能为空");
            node(course(server, cid).getAsJsonArray("catalog"), nodeId);
            synchronized (server) {
                JsonObject record = record(server, call.uid(), cid);
                record.addProperty("last_id", nodeId);
                record.addProperty("class_id", call.param("class_id"));
                record.addProperty("time", server.now());
            }
            return null;
        });
        server.route("POST", "student/course/snap", call -> {
            String cid = call.required("cid", "课程不能为空");
            String nodeId = call.required("node_id", "课节不能为空");
            String time = call.required("learn_time", "学习时长不能为空");
            if (!time.matches("\\d+")) {
                throw new StubServer.ApiError("学习时长有误");
            }
            node(course(server, cid).getAsJsonArray("catalog"), nodeId);
            synchronized (server) {
                JsonObject record = record(server, call.uid(), cid);
                obj(record, "learn").addProperty(nodeId, time);
                record.addProperty("time", server.now());
            }
            return null;
        });
        server.raw(MEDIA, false, (exchange, call) -> serveMedia(server, exchange, call.path));
    }

    private static JsonObject course(StubServer server, String cid) {
        JsonElement course = obj(server.area("player"), "courses").get(cid);
        if (course == null) {
            throw new StubServer.ApiError("课程不存在");
        }
        return course.getAsJsonObject();
    }

    /** The student's record of a course, made empty on first use. */
    static JsonObject record(StubServer server, String uid, String cid) {
        return obj(obj(obj(server.area("player"), "records"), uid), cid);
    }

    private static JsonArray nodes(StubServer server, JsonObject course, String cid, String classId, JsonObject learn,
                                   JsonArray seed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed == null ? new JsonArray() : seed) {
            JsonObject node = e.getAsJsonObject();
            String id = StubServer.str(node, "id");
            String url = StubServer.str(node, "url");
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("label", StubServer.str(node, "label"));
            item.addProperty("class_id", classId);
            item.addProperty("cid", cid);
            item.addProperty("cname", StubServer.str(course, "cname"));
            item.addProperty("img_url", StubServer.str(course, "img_url"));
            item.addProperty("len", StubServer.str(node, "len"));
            item.addProperty("last", StubServer.str(learn, id));
            item.addProperty("url", server.absolute(url));
            item.add("children", nodes(server, course, cid, classId, learn, node.getAsJsonArray("children")));
            out.add(item);
        }
        return out;
    }

    /** The node of this id anywhere in the tree; refusal when there is none. */
    private static JsonObject node(JsonArray nodes, String id) {
        JsonObject found = find(nodes, "id", id);
        if (found == null) {
            throw new StubServer.ApiError("课节不存在");
        }
        return found;
    }

    private static JsonObject find(JsonArray nodes, String field, String value) {
        for (JsonElement e : nodes == null ? new JsonArray() : nodes) {
            JsonObject node = e.getAsJsonObject();
            JsonObject found = value.equals(StubServer.str(node, field)) ? node : find(node.getAsJsonArray("children"), field, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void serveMedia(StubServer server, HttpExchange ex, String path) throws Exception {
        JsonObject lesson = null;
        for (Map.Entry<String, JsonElement> course : obj(server.area("player"), "courses").entrySet()) {
            lesson = lesson != null ? lesson : find(course.getValue().getAsJsonObject().getAsJsonArray("catalog"), "url", path);
        }
        JsonElement extra = obj(server.area("player"), "media").get(path);
        if (lesson == null && extra != null) {
            lesson = new JsonObject();
            lesson.add("len", extra);
        }
        if (lesson == null) {
            StubServer.send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long total = HEADER + (long) Double.parseDouble("0" + StubServer.str(lesson, "len")) * RATE;
        long from = 0;
        long to = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Long.parseLong(parts[0].trim());
            if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(parts[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                StubServer.send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
        }
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        byte[] header = wavHeader(total - HEADER);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] buffer = new byte[8192];
            for (long pos = from; pos <= to; ) {
                int n = (int) Math.min(buffer.length, to - pos + 1);
                for (int i = 0; i < n; i++) {
                    long p = pos + i;
                    buffer[i] = p < HEADER ? header[(int) p] : (byte) (128 + 40 * Math.sin(2 * Math.PI * 440 * (p - HEADER) / RATE));
                }
                out.write(buffer, 0, n);
                pos += n;
            }
        }
    }

    /** The 44-byte header of a PCM WAV file holding this many bytes of 8-bit mono samples. */
    private static byte[] wavHeader(long dataLength) {
        ByteBuffer b = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataLength));
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataLength);
        return b.array();
    }

    /** The object at this path, or an empty one (nothing is added). */
    private static JsonObject read(JsonObject o, String... path) {
        for (String name : path) {
            o = o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
        }
        return o;
    }

    private static JsonObject obj(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }
}
