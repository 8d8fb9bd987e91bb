/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the home tab and the education lists.
 *
 * Own state: server.area("home"), seeded from stubs/server/seed/home.json:
 *   wheel_h[] / about_xz[]   {type, target_url, img_url}: the home banners (about_xz type 3 = about-us video)
 *   open_lives[]             {guid, title, subTitle, startTime, endTime ("yyyy-MM-dd HH:mm:ss", server clock),
 *                            channel_id, publicClassTecDictList[]{name, imgUrl}, videoLink} (CourseRoutes lists them too)
 *   page_size                rows per page of the education lists
 *   education / graduate / qualification   {recommend[]{img_url,...}, classes[]{className, img_url, education?}}
 *   (img_url: images/<file> of the seed folder, which StubServer serves; answered as full addresses)
 * The learning record is read from the other areas' state, so the course player's calls change it:
 *   player.records[uid][cid] = {last_id, class_id, time, learn}: the course with the latest time is the lesson to
 *   resume (CourseRoutes.courseItem gives its lesson, url and position); course.students[uid].classes: a student
 *   with classes but no record gets type 1; live.members[uid] / live.classes / live.lives: the class live card.
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class HomeRoutes {
    private HomeRoutes() {
    }

    /** The banners with their target and image (paths under the server in the seed) as full addresses. */
    private static JsonArray banners(StubServer server, JsonArray seed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed == null ? new JsonArray() : seed) {
            JsonObject banner = withImage(server, e);
            banner.addProperty("target_url", server.absolute(StubServer.str(banner, "target_url")));
            out.add(banner);
        }
        return out;
    }

    /** A copy of a seed row with its img_url (a path under the server) as a full address. */
    private static JsonObject withImage(StubServer server, JsonElement seed) {
        JsonObject row = seed.getAsJsonObject().deepCopy();
        row.addProperty("img_url", server.absolute(StubServer.str(row, "img_url")));
        return row;
    }

    static void register(final StubServer server) {
        server.route("GET", "mobile/wheel_tail/get", call -> {
            JsonObject home = server.area("home");
            JsonObject out = new JsonObject();
            out.add("wheel_h", banners(server, home.getAsJsonArray("wheel_h")));
            out.add("about_xz", banners(server, home.getAsJsonArray("about_xz")));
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
        server.route("POST", "student/searchEducation/all_app", call -> classPage(server, "education", call));
        server.route("POST", "student/searchPostgraduate/all_app", call -> classPage(server, "graduate", call));
        server.route("GET", "student/FCclass/all_app", call -> classPage(server, "qualification", call));
    }

    /** type 2 = a lesson to resume, 1 = classes but no lesson played yet, 0 = neither; plus the live cards. */
    private static JsonObject learnRecord(StubServer server, String uid) {
        JsonObject out = new JsonObject();
        JsonObject records = child(child(server.area("player"), "records"), uid);
        String cid = null;
        for (String c : records.keySet()) {
            if (cid == null || records.getAsJsonObject(c).get("time").getAsLong() > records.getAsJsonObject(cid).get("time").getAsLong()) {
                cid = c;
            }
        }
        if (cid != null) {
            JsonObject course = child(child(server.area("player"), "courses"), cid);
            JsonObject item = new JsonObject();
            item.addProperty("cid", cid);
            item.addProperty("cname", StubServer.str(course, "cname"));
            JsonObject video = CourseRoutes.courseItem(server, uid, item);
            String classId = StubServer.str(records.getAsJsonObject(cid), "class_id");
            video.addProperty("class_id", classId);
            video.addProperty("class_name", StubServer.str(byGuid(server.area("course").getAsJsonArray("classes"), "classId", classId), "className"));
            video.addProperty("img_url", StubServer.str(course, "img_url"));
            out.addProperty("type", 2);
            out.add("videoInfo", video);
        } else {
            JsonArray classes = child(child(server.area("course"), "students"), uid).getAsJsonArray("classes");
            out.addProperty("type", classes != null && classes.size() > 0 ? 1 : 0);
        }
        JsonObject live = server.area("live");
        JsonArray members = child(live, "members").getAsJsonArray(uid);
        if (members != null && members.size() > 0) {
            JsonObject product = byGuid(live.getAsJsonArray("classes"), "guid", members.get(0).getAsString());
            JsonObject exclusive = new JsonObject();
            exclusive.addProperty("productId", StubServer.str(product, "guid"));
            exclusive.addProperty("productName", StubServer.str(product, "name"));
            exclusive.addProperty("desc_info", StubServer.str(product, "desc_info"));
            JsonArray teachers = new JsonArray();
            for (JsonElement e : live.getAsJsonArray("lives")) {
                JsonObject teacher = new JsonObject();
                teacher.addProperty("name", StubServer.str(e.getAsJsonObject(), "tname"));
                teacher.addProperty("img_url", "");
                if (StubServer.str(e.getAsJsonObject(), "productId").equals(StubServer.str(product, "guid")) && !teachers.contains(teacher)) {
                    teachers.add(teacher);
                }
            }
            exclusive.add("teachers", teachers);
            out.add("exclusiveLive", exclusive);
        }
        out.add("openLive", nextOpenLive(server));
        return out;
    }

    private static JsonObject child(JsonObject parent, String name) {
        return parent.has(name) ? parent.getAsJsonObject(name) : new JsonObject();
    }

    private static JsonObject byGuid(JsonArray items, String field, String value) {
        JsonObject found = StubServer.find(items, field, value);
        return found == null ? new JsonObject() : found;
    }

    /** The first open live not yet over (status as the open-course tab has it), with the seconds until it starts. */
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
        JsonObject out = CourseRoutes.openLive(server, next);
        out.addProperty("excessTime", (time(next, "startTime") - now) / 1000);
        return out;
    }

    static JsonObject openLive(StubServer server, String guid) {
        JsonObject live = StubServer.find(server.area("home").getAsJsonArray("open_lives"), "guid", guid);
        if (live == null) {
            throw new StubServer.ApiError("直播不存在");
        }
        return live;
    }

    private static long time(JsonObject live, String field) {
        return CourseRoutes.time(StubServer.str(live, field));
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
            dataList.add(withImage(server, rows.get(i)));
        }
        JsonObject classlist = new JsonObject();
        classlist.addProperty("total", rows.size());
        classlist.addProperty("pageSize", size);
        classlist.addProperty("pageNo", page);
        classlist.addProperty("pages", (rows.size() + size - 1) / size);
        classlist.add("dataList", dataList);
        JsonArray recommend = new JsonArray();
        for (JsonElement e : section.getAsJsonArray("recommend")) {
            recommend.add(withImage(server, e));
        }
        JsonObject out = new JsonObject();
        out.add("recommend", recommend);
        out.add("classlist", classlist);
        return out;
    }
}
