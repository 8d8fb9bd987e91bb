/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of offline lessons.
 * - POST student/cache/record {cid, class_id, node_id}: the lessons a student keeps offline, kept per
 *   user in the area "offline" (cache_records).
 * The lesson media that the downloads read (with Range) are PlayerRoutes' (media/lesson/...).
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class OfflineRoutes {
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
                JsonObject area = server.area("offline");
                if (!area.has("cache_records")) {
                    area.add("cache_records", new JsonArray());
                }
                area.getAsJsonArray("cache_records").add(record);
            }
            return null;
        });
    }
}
