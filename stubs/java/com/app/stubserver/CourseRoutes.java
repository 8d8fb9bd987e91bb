/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the course tab, the open-course tab and replays.
 *
 * Own state (seed/course.json): "classes" [{classId, className, descInfo, courses [{cid, cname}]}],
 * "students" {uid: {classes [classId]}}.
 *
 * The open lives are those of HomeRoutes' state (area "home"), whose live/public/info opens their rooms:
 *   home.open_lives = [{guid, title, subTitle, startTime, endTime ("yyyy-MM-dd HH:mm:ss"), channel_id,
 *   publicClassTecDictList [{name, imgUrl}], videoLink (the replay: a path under the server; absent or empty
 *   while not ready)}]. Their status follows the server's clock: 1 not started, 2 starting within 30 minutes,
 *   3 live, 4 ended without a replay yet, 5 replay.
 *
 * The live rows of the course tab are the student's live classes of LiveRoutes' state (area "live"):
 *   live.members[uid] = [class guid], live.classes = [{guid, name, type, desc_info}]
 *
 * Read from the course player's state (area "player", which student/c_node/record and student/course/snap
 * update), for each course's last lesson and progress:
 *   player.courses[cid].catalog = [{id, label, url, len (seconds), children [same]}] (the lessons: nodes with a url)
 *   player.records[uid][cid] = {"last_id": the node last recorded, "learn": {node id: seconds learned (learn_time)}}
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CourseRoutes {
    private static final long MINUTE = 60 * 1000L;
    /** An open live counts as "about to start" (status 2) this long before its start. */
    static final long SOON_MS = 30 * MINUTE;

    private CourseRoutes() {
    }

    static void register(final StubServer server) {
        // the student's live classes and course classes, each course with its last lesson and progress
        server.route("GET", "student/class/getPermission_new_app", call -> {
            JsonObject area = server.area("course");
            JsonObject student = obj(area.getAsJsonObject("students"), call.uid());
            JsonObject out = new JsonObject();
            JsonArray live = new JsonArray();
            JsonArray dataList = new JsonArray();
            JsonObject liveArea = server.area("live");
            for (JsonElement guid : arr(obj(liveArea, "members"), call.uid())) {
                JsonObject liveClass = StubServer.find(arr(liveArea, "classes"), "guid", guid.getAsString());
                if (liveClass != null) {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"guid", "name", "type", "desc_info"}) {
                        row.addProperty(field, StubServer.str(liveClass, field));
                    }
                    live.add(row);
                }
            }
            for (JsonElement classId : arr(student, "classes")) {
                JsonObject cls = StubServer.find(area.getAsJsonArray("classes"), "classId", classId.getAsString());
                if (cls == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("classId", StubServer.str(cls, "classId"));
                row.addProperty("className", StubServer.str(cls, "className"));
                row.addProperty("descInfo", StubServer.str(cls, "descInfo"));
                JsonArray courses = new JsonArray();
                for (JsonElement course : arr(cls, "courses")) {
                    courses.add(courseItem(server, call.uid(), course.getAsJsonObject()));
                }
                row.add("course_list", courses);
                dataList.add(row);
            }
            out.add("live", live);
            out.add("dataList", dataList);
            return out;
        });
        // open lives, their status from their times and the server's clock: not yet ended first, then ended
        server.route("GET", "live/public", call -> {
            List<JsonObject> before = new ArrayList<>();
            List<JsonObject> after = new ArrayList<>();
            for (JsonElement e : arr(server.area("home"), "open_lives")) {
                JsonObject live = openLive(server, e.getAsJsonObject());
                (Integer.parseInt(live.get("status").getAsString()) <= 3 ? before : after).add(live);
            }
            before.sort((a, b) -> StubServer.str(a, "startTime").compareTo(StubServer.str(b, "startTime")));
            after.sort((a, b) -> StubServer.str(b, "startTime").compareTo(StubServer.str(a, "startTime")));
            JsonObject out = new JsonObject();
            out.add("before_live", server.gson.toJsonTree(before));
            out.add("after_live", server.gson.toJsonTree(after));
            return out;
        });
    }

    /** One course of a class as the course tab reads it: its lesson to resume and the share learned. */
    static JsonObject courseItem(StubServer server, String uid, JsonObject course) {
        String cid = StubServer.str(course, "cid");
        JsonObject player = server.area("player");
        List<JsonObject> lessons = new ArrayList<>();
        lessonsOf(arr(obj(player.getAsJsonObject("courses"), cid), "catalog"), lessons);
        JsonObject record = obj(obj(player.getAsJsonObject("records"), uid), cid);
        JsonObject learn = obj(record, "learn");
        String lastId = StubServer.str(record, "last_id");
        JsonObject last = StubServer.find(lessons, "id", lastId);
        long total = 0;
        long learned = 0;
        for (JsonObject lesson : lessons) {
            long len = (long) Double.parseDouble("0" + StubServer.str(lesson, "len"));
            total += len;
            learned += Math.min(len, seconds(learn, StubServer.str(lesson, "id")));
        }
        JsonObject out = new JsonObject();
        out.addProperty("cid", cid);
        out.addProperty("cname", StubServer.str(course, "cname"));
        JsonObject resume = last != null ? last : lessons.isEmpty() ? new JsonObject() : lessons.get(0);
        String url = StubServer.str(resume, "url");
        out.addProperty("url", url.isEmpty() || url.startsWith("http") ? url : server.baseUrl() + url);
        out.addProperty("total_len", String.valueOf(total));
        out.addProperty("last_id", last == null ? "" : lastId);
        long position = last == null ? 0 : seconds(learn, lastId);
        out.addProperty("last_pos", String.valueOf(position));
        out.addProperty("last", (float) position);
        out.addProperty("ratio_total", String.valueOf(total == 0 ? 0 : learned * 100 / total));
        return out;
    }

    /** An open live with the fields HomeOpenBean.OpenLive reads and its status on the server's clock. */
    static JsonObject openLive(StubServer server, JsonObject seed) {
        long now = server.now();
        long start = time(StubServer.str(seed, "startTime"));
        long end = time(StubServer.str(seed, "endTime"));
        String video = StubServer.str(seed, "videoLink");
        String status = now < start - SOON_MS ? "1" : now < start ? "2" : now < end ? "3" : video.isEmpty() ? "4" : "5";
        JsonObject out = new JsonObject();
        out.addProperty("guid", StubServer.str(seed, "guid"));
        out.addProperty("name", StubServer.str(seed, "title"));
        out.addProperty("title", StubServer.str(seed, "title"));
        out.addProperty("subTitle", StubServer.str(seed, "subTitle"));
        out.addProperty("startTime", StubServer.str(seed, "startTime"));
        out.addProperty("endTime", StubServer.str(seed, "endTime"));
        out.addProperty("status", status);
        out.addProperty("videoLink", video.isEmpty() ? "" : server.baseUrl() + video);
        out.add("publicClassTecDictList", arr(seed, "publicClassTecDictList").deepCopy());
        return out;
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed: " + text, e);
        }
    }

    /** The catalog's lessons (nodes with a url), in catalog order. */
    private static void lessonsOf(JsonArray nodes, List<JsonObject> out) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (!StubServer.str(node, "url").isEmpty()) {
                out.add(node);
            }
            lessonsOf(arr(node, "children"), out);
        }
    }

    private static long seconds(JsonObject learn, String nodeId) {
        String value = StubServer.str(learn, nodeId);
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    /** A member object, or an empty one when absent. */
    private static JsonObject obj(JsonObject parent, String name) {
        JsonElement e = parent == null ? null : parent.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A member array, or an empty one when absent. */
    private static JsonArray arr(JsonObject parent, String name) {
        JsonElement e = parent == null ? null : parent.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
