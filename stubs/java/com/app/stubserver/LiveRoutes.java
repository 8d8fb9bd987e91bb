/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the class live list and the live room.
 * State (seed/live.json): the classes (live products) with their courses, the classes of each student
 * ("members" by uid), the lives of each class, the students muted in a live, and the heartbeats and replay
 * views recorded. A live's times are minutes from the server's start (start_offset_min, length_min); its status
 * follows the server's clock: 1 not started, 2 starting within 30 minutes, 3 live, 4 ended without a replay yet,
 * 5 replay. The list's status filter "1" holds statuses 1-3, "2" holds 4-5; its date filter is a month (yyyy-MM).
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

final class LiveRoutes {
    private static final long MINUTE = 60 * 1000L;

    private LiveRoutes() {
    }

    static void register(final StubServer server) {
        final JsonObject live = server.area("live");
        final long anchor = server.now() / MINUTE * MINUTE;

        server.route("GET", "live/product/info_app", call -> {
            JsonArray classes = new JsonArray();
            synchronized (live) {
                for (JsonObject product : classesOf(live, call.uid())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("guid", StubServer.str(product, "guid"));
                    item.addProperty("name", StubServer.str(product, "name"));
                    item.addProperty("type", StubServer.str(product, "type"));
                    TreeSet<String> months = new TreeSet<>();
                    for (JsonObject l : livesOf(live, StubServer.str(product, "guid"))) {
                        months.add(month(start(anchor, l)));
                    }
                    String thisMonth = month(server.now());
                    item.addProperty("default_data", months.isEmpty() ? "" : months.contains(thisMonth) ? thisMonth : months.last());
                    JsonArray dataList = new JsonArray();
                    for (String m : months) {
                        dataList.add(m);
                    }
                    item.add("data_list", dataList);
                    item.add("courseList", product.getAsJsonArray("courses"));
                    classes.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.add("class_list", classes);
            return out;
        });

        server.route("GET", "live_product/all_app", call -> {
            String productId = call.required("live_product_id", "请选择班级");
            String courseId = call.param("course_id");
            String date = call.param("data_time");
            String status = call.param("status");
            int page = Math.max(1, parseInt(call.param("page"), 1));
            int size = Math.max(1, parseInt(call.param("size"), 10));
            List<JsonObject> rows = new ArrayList<>();
            synchronized (live) {
                member(live, call.uid(), productId);
                JsonObject product = product(live, productId);
                for (JsonObject l : livesOf(live, productId)) {
                    String s = status(server, anchor, l);
                    boolean ended = s.equals("4") || s.equals("5");
                    if ((courseId == null || courseId.isEmpty() || courseId.equals(StubServer.str(l, "courseId")))
                            && (date == null || date.isEmpty() || date.equals(month(start(anchor, l))))
                            && (status == null || status.isEmpty() || status.equals(ended ? "2" : "1"))) {
                        rows.add(row(server, anchor, product, l, s));
                    }
                }
            }
            final boolean replays = "2".equals(status);
            rows.sort(Comparator.comparing((JsonObject r) -> StubServer.str(r, "start_time")));
            if (replays) {
                Collections.reverse(rows);
            }
            JsonArray page0 = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                page0.add(rows.get(i));
            }
            JsonObject out = new JsonObject();
            out.addProperty("pageNo", page);
            out.addProperty("pageSize", size);
            out.addProperty("total", rows.size());
            out.addProperty("pages", (rows.size() + size - 1) / size);
            out.add("dataList", page0);
            return out;
        });

        server.route("GET", "live/check_student/access", call -> {
            String liveId = call.required("live_id", "直播不存在");
            String productId = call.required("product_id", "直播不存在");
            synchronized (live) {
                JsonObject l = live(live, liveId);
                if (!productId.equals(StubServer.str(l, "productId"))) {
                    throw new StubServer.ApiError("直播不存在");
                }
                member(live, call.uid(), productId);
                if (!status(server, anchor, l).equals("3")) {
                    throw new StubServer.ApiError("直播未开始或已结束");
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("channel_id", "ch_" + liveId);
            out.addProperty("uid", call.uid());
            out.addProperty("nick_name", StubServer.str(call.user, "name"));
            return out;
        });

        server.route("POST", "check/msg/enable", call -> {
            String liveId = call.required("live_id", "直播不存在");
            synchronized (live) {
                JsonArray muted = live.getAsJsonObject("muted").getAsJsonArray(liveId);
                if (muted != null && muted.contains(call.user.get("uid"))) {
                    throw new StubServer.ApiError("您已被禁言");
                }
            }
            return null;
        });

        server.route("GET", "live/record/study", call -> {
            String liveId = call.required("live_id", "直播不存在");
            synchronized (live) {
                try {
                    live(live, liveId);
                } catch (StubServer.ApiError notAClassLive) {
                    HomeRoutes.openLive(server, liveId); // the replay of an open course
                }
                JsonObject study = new JsonObject();
                study.addProperty("uid", call.uid());
                study.addProperty("live_id", liveId);
                study.addProperty("product_id", call.param("product_id"));
                study.addProperty("type", call.param("type"));
                study.addProperty("time", server.now());
                live.getAsJsonArray("studies").add(study);
            }
            return null;
        });

        // The app posts this one flat (no "data" wrapper), so it reads its own body.
        server.raw("message/heartbeat/new", true, (ex, call) -> {
            JsonElement body = JsonParser.parseString(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JsonObject beat = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            beat.addProperty("uid", call.uid());
            beat.addProperty("time", server.now());
            synchronized (live) {
                live.getAsJsonArray("heartbeats").add(beat);
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", StubServer.OK);
            envelope.addProperty("msg", "成功");
            envelope.add("data", null);
            StubServer.send(ex, 200, "application/json; charset=utf-8",
                    server.gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonObject row(StubServer server, long anchor, JsonObject product, JsonObject l, String status) {
        JsonObject row = l.deepCopy();
        long start = start(anchor, l);
        long end = start + l.get("length_min").getAsLong() * MINUTE;
        row.remove("start_offset_min");
        row.remove("length_min");
        row.addProperty("productName", StubServer.str(product, "name"));
        row.addProperty("start_time", time(start));
        row.addProperty("end_time", time(end));
        row.addProperty("status", status);
        row.addProperty("endExcessTime", end + server.area("live").get("excess_min").getAsLong() * MINUTE);
        return row;
    }

    private static String status(StubServer server, long anchor, JsonObject l) {
        long now = server.now();
        long start = start(anchor, l);
        long end = start + l.get("length_min").getAsLong() * MINUTE;
        if (now < start - 30 * MINUTE) {
            return "1";
        } else if (now < start) {
            return "2";
        } else if (now <= end) {
            return "3";
        }
        boolean replay = l.get("is_live").getAsInt() == 1 ? !StubServer.str(l, "live_link").isEmpty()
                : !StubServer.str(l, "video_link").isEmpty();
        return replay ? "5" : "4";
    }

    private static long start(long anchor, JsonObject l) {
        return anchor + l.get("start_offset_min").getAsLong() * MINUTE;
    }

    private static List<JsonObject> classesOf(JsonObject live, String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray ids = live.getAsJsonObject("members").getAsJsonArray(uid);
        for (JsonElement e : live.getAsJsonArray("classes")) {
            if (ids != null && ids.contains(e.getAsJsonObject().get("guid"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static void member(JsonObject live, String uid, String productId) {
        for (JsonObject product : classesOf(live, uid)) {
            if (productId.equals(StubServer.str(product, "guid"))) {
                return;
            }
        }
        throw new StubServer.ApiError("您不是该班级的学员，请联系班主任");
    }

    private static JsonObject product(JsonObject live, String productId) {
        JsonObject product = StubServer.find(live.getAsJsonArray("classes"), "guid", productId);
        if (product == null) {
            throw new StubServer.ApiError("班级不存在");
        }
        return product;
    }

    private static List<JsonObject> livesOf(JsonObject live, String productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : live.getAsJsonArray("lives")) {
            if (productId.equals(StubServer.str(e.getAsJsonObject(), "productId"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject live(JsonObject live, String liveId) {
        JsonObject found = StubServer.find(live.getAsJsonArray("lives"), "guid", liveId);
        if (found == null) {
            throw new StubServer.ApiError("直播不存在");
        }
        return found;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String month(long millis) {
        return new SimpleDateFormat("yyyy-MM").format(new Date(millis));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
