/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of offline lessons.
 * - POST student/cache/record {cid, class_id, node_id}: the lessons a student keeps offline, kept per
 *   user in the area "offline" (cache_records).
 * - GET media/<file>: lesson media as files of the size the seed names (offline.json "media"), with
 *   bytes computed from the name; "Range: bytes=a-" or "bytes=a-b" gets 206 with those bytes. The
 *   bytes go out at a steady rate (16 KB every 10 ms), as from a remote host; each Range asked is
 *   noted in media_ranges. A file named in "stall_at" {file: offset} stops at that offset, as on a
 *   dropped network, until the entry goes (or 10 s pass).
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class OfflineRoutes {
    private static final int CHUNK = 16 * 1024;

    private OfflineRoutes() {
    }

    static void register(final StubServer server) {
        server.route("POST", "student/cache/record", call -> {
            JsonObject record = new JsonObject();
            record.addProperty("uid", call.uid());
            record.addProperty("cid", call.required("cid", "课程不能为空"));
            record.addProperty("class_id", call.param("class_id"));
            record.addProperty("node_id", call.required("node_id", "请选择下载视频"));
            record.addProperty("time", server.now());
            synchronized (server) {
                list(server, "cache_records").add(record);
            }
            return null;
        });
        server.raw("media/", false, (exchange, call) -> serveMedia(server, exchange, call.path.substring("media/".length())));
    }

    private static JsonArray list(StubServer server, String name) {
        JsonObject area = server.area("offline");
        if (!area.has(name)) {
            area.add(name, new JsonArray());
        }
        return area.getAsJsonArray(name);
    }

    private static long stallAt(StubServer server, String name) {
        JsonObject stalls = server.area("offline").getAsJsonObject("stall_at");
        return stalls != null && stalls.has(name) ? stalls.get(name).getAsLong() : Long.MAX_VALUE;
    }

    private static void serveMedia(StubServer server, HttpExchange ex, String name) throws Exception {
        JsonObject media = server.area("offline").getAsJsonObject("media");
        JsonElement size = media == null ? null : media.get(name);
        if (size == null) {
            StubServer.send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long total = size.getAsLong();
        long from = 0;
        long to = total - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (server) {
            list(server, "media_ranges").add(name + " " + (range == null ? "" : range));
        }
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
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        int seed = name.hashCode();
        try (OutputStream out = ex.getResponseBody()) {
            byte[] buffer = new byte[CHUNK];
            int waits = 0;
            for (long pos = from; pos <= to && waits < 1000; ) {
                long stall = stallAt(server, name);
                if (pos >= stall) {
                    waits++;
                    Thread.sleep(10);
                    continue;
                }
                int n = (int) Math.min(Math.min(CHUNK, to - pos + 1), stall - pos);
                for (int i = 0; i < n; i++) {
                    buffer[i] = (byte) ((pos + i) * 31 + seed);
                }
                out.write(buffer, 0, n);
                out.flush();
                pos += n;
                Thread.sleep(10);
            }
        } catch (IOException e) {
            // The client went away (a paused download): nothing more to send.
        }
    }
}
