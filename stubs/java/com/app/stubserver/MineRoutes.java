/*
 * Part of the stand-in for the school's REST server (see StubServer): the calls of the mine tab and its screens.
 * It also stands in for Qiniu's upload host: qn_token/get signs an upload token, "qiniu/upload"
 * takes Qiniu's form upload (multipart: token, key, file) and keeps the file, which is then served
 * under "xzwl.com/<key>" (the app cuts an image URL's key after "com/").
 */
package com.app.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class MineRoutes {
    static final String UPLOAD_ACCESS_KEY = "xzwl-upload";
    private static final byte[] UPLOAD_SECRET = "stand-in-upload-secret".getBytes(StandardCharsets.UTF_8);
    /** Sign-in badges: execution is how many of these day counts are reached. */
    private static final int[] SIGN_LEVELS = {1, 3, 10, 30, 90, 365};
    private static final Random RANDOM = new Random();

    private MineRoutes() {
    }

    static void register(final StubServer server) {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();

        // the profile, with today's sign-in state worked out on the server's clock
        server.route("GET", "student/getonebyuid", call -> {
            attendance(server, call.user);
            return AccountRoutes.userInfo(call.user);
        });
        server.route("GET", "student/attendance/add", call -> {
            JsonObject day = attendanceOf(server, call.uid());
            if (today(server).equals(StubServer.str(day, "last"))) {
                throw new StubServer.ApiError("今天已经签到过了");
            }
            day.addProperty("last", today(server));
            day.addProperty("total", day.get("total").getAsInt() + 1);
            attendance(server, call.user);
            return null;
        });
        server.route("POST", "student/update", call -> {
            JsonObject user = call.user;
            String name = call.required("name", "请输入昵称");
            String sign = call.param("sign") == null ? "" : call.param("sign");
            if (name.length() > 16 || sign.length() > 30) {
                throw new StubServer.ApiError("超出字数限制");
            }
            String key = call.param("key");
            if (key != null && !key.isEmpty() && !files.containsKey(key)) {
                throw new StubServer.ApiError("图片不存在");
            }
            user.addProperty("name", name);
            user.addProperty("sign", sign);
            for (String field : new String[]{"sex", "birthday", "address", "address_code"}) {
                if (call.param(field) != null) {
                    user.addProperty(field, call.param(field));
                }
            }
            if (key != null && !key.isEmpty()) {
                user.addProperty("img_url", server.baseUrl() + "xzwl.com/" + key);
            }
            return null;
        });

        // learning record: the user's products, and per product the lives attended
        server.route("GET", "student/live_product/all", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.area("mine").getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.getAsJsonArray("students").contains(call.user.get("uid"))) {
                    JsonObject item = new JsonObject();
                    item.add("guid", p.get("guid"));
                    item.add("name", p.get("name"));
                    item.add("type", p.get("type"));
                    list.add(item);
                }
            }
            JsonObject out = new JsonObject();
            out.add("productList", list);
            return out;
        });
        server.route("GET", "student/study/record", call -> {
            JsonObject product = product(server, call.required("product_id", "请选择课程"));
            if (product == null || !product.getAsJsonArray("students").contains(call.user.get("uid"))) {
                throw new StubServer.ApiError("课程不存在");
            }
            JsonArray lives = product.getAsJsonArray("lives");
            JsonArray records = new JsonArray();
            for (JsonElement e : lives) {
                JsonObject live = e.getAsJsonObject();
                JsonElement seconds = live.getAsJsonObject("study").get(call.uid());
                if (seconds != null) {
                    JsonObject r = new JsonObject();
                    r.add("live_name", live.get("live_name"));
                    r.add("start_time", live.get("start_time"));
                    r.add("end_time", live.get("end_time"));
                    r.addProperty("study_time", seconds.getAsString());
                    records.add(r);
                }
            }
            JsonObject rate = new JsonObject();
            rate.addProperty("attendance", String.valueOf(records.size()));
            rate.addProperty("ratio_total", lives.size() == 0 ? "0" : String.valueOf((double) records.size() / lives.size()));
            JsonObject out = new JsonObject();
            out.add("name", product.get("name"));
            out.add("type", product.get("type"));
            out.add("product_id", product.get("guid"));
            out.add("attendanceRate", rate);
            out.add("recordList", records);
            return out;
        });

        // change of phone number with an SMS code sent to the new number
        server.route("POST", "bind/p_code/get", call -> {
            String old = call.required("old_phone_num", "请输入原手机号");
            String phone = call.required("phone_num", "请输入新手机号");
            if (!old.equals(StubServer.str(call.user, "phone_num"))) {
                throw new StubServer.ApiError("原手机号不正确");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.ApiError("请输入正确的手机号");
            }
            if (server.userBy("phone_num", phone) != null) {
                throw new StubServer.ApiError("该手机号已被绑定");
            }
            JsonObject code = new JsonObject();
            code.addProperty("phone_num", phone);
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.addProperty("expires", server.now() + 5 * 60 * 1000L);
            server.area("mine").getAsJsonObject("codes").add(call.uid(), code);
            return null;
        });
        server.route("POST", "bind/p_code/submit", call -> {
            String phone = call.required("phone_num", "请输入新手机号");
            String given = call.required("code", "请输入验证码");
            JsonObject code = server.area("mine").getAsJsonObject("codes").getAsJsonObject(call.uid());
            if (code == null || !phone.equals(StubServer.str(code, "phone_num"))
                    || !given.equals(StubServer.str(code, "code")) || code.get("expires").getAsLong() < server.now()) {
                throw new StubServer.ApiError("验证码错误");
            }
            server.area("mine").getAsJsonObject("codes").remove(call.uid());
            call.user.addProperty("phone_num", phone);
            return null;
        });

        server.route("POST", "student/feedback/addApp", call -> {
            JsonObject item = new JsonObject();
            item.addProperty("uid", call.uid());
            item.addProperty("phone", call.param("phone"));
            item.addProperty("feedback_source", call.param("feedback_source"));
            item.addProperty("feedback_content", call.required("feedback_content", "请输入反馈内容"));
            String images = call.param("img_url") == null ? "" : call.param("img_url");
            for (String key : images.split(",")) {
                if (!key.isEmpty() && !files.containsKey(key)) {
                    throw new StubServer.ApiError("图片不存在");
                }
            }
            item.addProperty("img_url", images);
            item.addProperty("time", server.now());
            server.area("mine").getAsJsonArray("feedback").add(item);
            return null;
        });

        server.route("POST", "qq/login/bind_cancel_app", call -> unbind(call, "qq"));
        server.route("POST", "wechat/login/bind_cancel_app", call -> unbind(call, "wx"));

        // uploads, Qiniu style
        server.route("GET", "qn_token/get", call -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "xzwl");
            policy.addProperty("deadline", server.now() / 1000 + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            return UPLOAD_ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
        });
        server.raw("qiniu/upload", false, (ex, call) -> {
            Map<String, byte[]> parts = Multipart.parse(ex);
            String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
            String[] t = token.split(":");
            byte[] file = parts.get("file");
            if (t.length != 3 || !t[0].equals(UPLOAD_ACCESS_KEY) || !t[1].equals(sign(t[2]))
                    || JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("deadline").getAsLong() < server.now() / 1000) {
                qiniuAnswer(ex, 401, "{\"error\":\"bad token\"}");
                return;
            }
            if (file == null) {
                qiniuAnswer(ex, 400, "{\"error\":\"file not specified\"}");
                return;
            }
            // The answered hash is the lowercase hex SHA-1 of the file, unlike Qiniu, whose
            // answered hash is its own etag, a URL-safe Base64 string built from SHA-1 digests.
            String hash = hex(MessageDigest.getInstance("SHA-1").digest(file));
            // A keyless upload is stored under "upload/" followed by the hex hash, whereas Qiniu,
            // given no key and no saveKey in the policy, uses its etag hash as the key.
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "upload/" + hash;
            // An existing key is silently overwritten here, and files live only in this map for
            // the server's life, unlike Qiniu, where a token whose scope names just the bucket
            // refuses to replace a key that already holds other content.
            files.put(key, file);
            JsonObject meta = new JsonObject();
            meta.addProperty("size", file.length);
            meta.addProperty("hash", hash);
            server.area("mine").getAsJsonObject("uploads").add(key, meta);
            JsonObject out = new JsonObject();
            out.addProperty("key", key);
            out.addProperty("hash", hash);
            qiniuAnswer(ex, 200, out.toString());
        });
        server.raw("xzwl.com/", false, (ex, call) -> {
            byte[] file = files.get(call.path.substring("xzwl.com/".length()));
            if (file == null) {
                StubServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                // Every file goes out as application/octet-stream, whereas Qiniu serves a file
                // with the MIME type it stored for it.
                StubServer.send(ex, 200, "application/octet-stream", file);
            }
        });
    }

    private static Object unbind(StubServer.Call call, String kind) {
        String pwd = call.required("pwd", "请输入密码");
        if (!pwd.equals(StubServer.str(call.user, "password"))) {
            throw new StubServer.ApiError("密码错误");
        }
        if ("0".equals(StubServer.str(call.user, kind + "_bind"))) {
            throw new StubServer.ApiError("qq".equals(kind) ? "未绑定QQ" : "未绑定微信");
        }
        call.user.addProperty(kind + "_bind", "0");
        call.user.remove(kind + "_openid");
        call.user.remove(kind + "_token");
        return null;
    }

    /** The user's sign-in record ({"last": day, "total": n}), made on first use. */
    private static JsonObject attendanceOf(StubServer server, String uid) {
        JsonObject all = server.area("mine").getAsJsonObject("attendance");
        if (!all.has(uid)) {
            JsonObject day = new JsonObject();
            day.addProperty("last", "");
            day.addProperty("total", 0);
            all.add(uid, day);
        }
        return all.getAsJsonObject(uid);
    }

    /** Writes sign_in (may sign today), sign_total and execution (badges reached) into the user. */
    private static void attendance(StubServer server, JsonObject user) {
        JsonObject day = attendanceOf(server, StubServer.str(user, "uid"));
        int total = day.get("total").getAsInt();
        int level = 0;
        while (level < SIGN_LEVELS.length && total >= SIGN_LEVELS[level]) {
            level++;
        }
        user.addProperty("sign_in", !today(server).equals(StubServer.str(day, "last")));
        user.addProperty("sign_total", String.valueOf(total));
        user.addProperty("execution", String.valueOf(level));
    }

    private static String today(StubServer server) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(server.now()));
    }

    private static JsonObject product(StubServer server, String guid) {
        return StubServer.find(server.area("mine").getAsJsonArray("products"), "guid", guid);
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static void qiniuAnswer(com.sun.net.httpserver.HttpExchange ex, int code, String json) throws java.io.IOException {
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(RANDOM.nextLong()));
        StubServer.send(ex, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
