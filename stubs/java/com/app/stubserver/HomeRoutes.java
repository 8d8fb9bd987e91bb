/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the home tab and the education lists.
 *
 * State: server.area("home"), seeded from stubs/server/seed/home.json:
 *   wheel_h[] / about_xz[]   {type, target_url, img_url}: the home banners (about_xz type 3 = about-us video)
 *   students.<uid>           per student:
 *     exclusive_live         {productId, productName, desc_info, teachers[]{name, img_url}}: the class live card
 *     record                 the last lesson played, as the home card and top bar read it (videoInfo):
 *                            {class_id, class_name, img_url, cid, url, cname, last_id, last_pos, last}
 *                            The course player's calls set it with HomeRoutes.recordLesson(server, uid, lesson).
 *   open_lives[]             {guid, title, subTitle, startTime, endTime ("yyyy-MM-dd HH:mm:ss", server clock),
 *                            channel_id, publicClassTecDictList[]{name, imgUrl}}
 *   muted.<live_id>[]        uids that may not chat in that live (check/msg/enable refuses them)
 *   page_size                rows per page of the education lists
 *   education / graduate / qualification   {recommend[]{img_url,...}, classes[]{className, img_url, education?}}
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(final StubServer server) {
        server.route("GET", "mobile/wheel_tail/get", call -> {
            JsonObject home = server.area("home");
            JsonObject out = new JsonObject();
            out.add("wheel_h", home.has("wheel_h") ? home.get("wheel_h") : new JsonArray());
            out.add("about_xz", home.has("about_xz") ? home.get("about_xz") : new JsonArray());
            return out;
        });
        server.route("GET", "student/learnrecord/get_app_new", call -> learnRecord(server, call.uid()));
        // the open live's room: only while it is on
        server.route("GET", "live/public/info", call -> {
            JsonObject live = openLive(server, call.required("live_id", "直播不存在"));
            long now = server.now();
            if (now < time(live, "startTime")) {
                throw new StubServer.ApiError("直播尚未开始");
            }
            if (now >= time(live, "endTime")) {
                throw new StubServer.ApiError("直播已结束");
            }
            JsonObject out = new JsonObject();
            out.addProperty("channel_id", StubServer.str(live, "channel_id"));
            out.addProperty("nick_name", StubServer.str(call.user, "name"));
            out.addProperty("uid", call.uid());
            return out;
        });
        // whether the student may chat in the live
        server.route("POST", "check/msg/enable", call -> {
            String liveId = call.required("live_id", "直播不存在");
            JsonObject muted = server.area("home").getAsJsonObject("muted");
            if (muted != null && muted.has(liveId) && muted.getAsJsonArray(liveId).contains(call.user.get("uid"))) {
                throw new StubServer.ApiError("您已被禁言");
            }
            return null;
        });
        server.route("POST", "student/searchEducation/all_app", call -> classPage(server, "education", call));
        server.route("POST", "student/searchPostgraduate/all_app", call -> classPage(server, "graduate", call));
        server.route("GET", "student/FCclass/all_app", call -> classPage(server, "qualification", call));
    }

    /** The course player's call: the student's last lesson (videoInfo's fields) becomes the learning record. */
    static synchronized void recordLesson(StubServer server, String uid, JsonObject lesson) {
        student(server, uid).add("record", lesson.deepCopy());
    }

    private static JsonObject student(StubServer server, String uid) {
        JsonObject home = server.area("home");
        if (!home.has("students")) {
            home.add("students", new JsonObject());
        }
        JsonObject students = home.getAsJsonObject("students");
        if (!students.has(uid)) {
            students.add(uid, new JsonObject());
        }
        return students.getAsJsonObject(uid);
    }

    /** type 2 = a lesson to resume, 1 = a class but no lesson played yet, 0 = neither; plus the live cards. */
    private static synchronized JsonObject learnRecord(StubServer server, String uid) {
        JsonObject student = student(server, uid);
        JsonObject out = new JsonObject();
        if (student.has("record")) {
            out.addProperty("type", 2);
            out.add("videoInfo", student.get("record").deepCopy());
        } else {
            out.addProperty("type", student.has("exclusive_live") ? 1 : 0);
        }
        if (student.has("exclusive_live")) {
            out.add("exclusiveLive", student.get("exclusive_live").deepCopy());
        }
        out.add("openLive", nextOpenLive(server));
        return out;
    }

    /** The first open live not yet over: status "3" while on, else "0" with the seconds until it starts. */
    private static JsonObject nextOpenLive(StubServer server) {
        JsonArray lives = server.area("home").getAsJsonArray("open_lives");
        long now = server.now();
        JsonObject next = null;
        for (int i = 0; lives != null && i < lives.size(); i++) {
            JsonObject live = lives.get(i).getAsJsonObject();
            if (time(live, "endTime") > now && (next == null || time(live, "startTime") < time(next, "startTime"))) {
                next = live;
            }
        }
        if (next == null) {
            return null;
        }
        JsonObject out = next.deepCopy();
        long start = time(next, "startTime");
        out.addProperty("status", start <= now ? "3" : "0");
        out.addProperty("excessTime", (start - now) / 1000);
        return out;
    }

    private static JsonObject openLive(StubServer server, String guid) {
        JsonArray lives = server.area("home").getAsJsonArray("open_lives");
        for (int i = 0; lives != null && i < lives.size(); i++) {
            if (guid.equals(StubServer.str(lives.get(i).getAsJsonObject(), "guid"))) {
                return lives.get(i).getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("直播不存在");
    }

    private static long time(JsonObject live, String field) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(StubServer.str(live, field)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in seed: " + live, e);
        }
    }

    /** One page of a class list (page from 1), with its recommend banners and pages from the row count. */
    private static JsonObject classPage(StubServer server, String list, StubServer.Call call) {
        JsonObject home = server.area("home");
        JsonObject section = home.getAsJsonObject(list);
        int size = home.get("page_size").getAsInt();
        int page;
        try {
            page = Integer.parseInt(call.required("page", "页码错误"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError("页码错误");
        }
        String education = call.param("education");
        JsonArray rows = new JsonArray();
        for (JsonElement e : section.getAsJsonArray("classes")) {
            String kind = StubServer.str(e.getAsJsonObject(), "education");
            if (education == null || kind.isEmpty() || kind.equals(education)) {
                rows.add(e);
            }
        }
        JsonArray dataList = new JsonArray();
        for (int i = (page - 1) * size; page > 0 && i < Math.min(rows.size(), page * size); i++) {
            dataList.add(rows.get(i));
        }
        JsonObject classlist = new JsonObject();
        classlist.addProperty("total", rows.size());
        classlist.addProperty("pageSize", size);
        classlist.addProperty("pageNo", page);
        classlist.addProperty("pages", (rows.size() + size - 1) / size);
        classlist.add("dataList", dataList);
        JsonObject out = new JsonObject();
        out.add("recommend", section.get("recommend"));
        out.add("classlist", classlist);
        return out;
    }
}
