/*
 * Part of the stand-in for the school's REST server (see StubServer): the app version, the
 * user's profile and tokens, and the account calls (log-in, codes, register, passwords).
 * Picture codes live in the caller's session; SMS codes live per phone for SMS_LIFETIME_MS on
 * server.now(). No SMS is sent: each code is printed on the console, and smsCode() reads it.
 */
package com.app.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public final class AccountRoutes {
    /** An SMS code is good for this long on the server's clock. */
    public static final long SMS_LIFETIME_MS = 5 * 60 * 1000L;
    /** Lit segments (bit 0 = top, then clockwise, bit 6 = middle) of the digits 0-9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final Random RANDOM = new SecureRandom();

    /** Seed fields that only the server sees. */
    static final Set<String> PRIVATE_FIELDS = new HashSet<>(Arrays.asList(
            "password", "qq_openid", "qq_token", "wx_openid", "wx_token"));

    private AccountRoutes() {
    }

    static void register(final StubServer server) {
        // {"version": the app's} -> whether a newer one exists and whether it must be taken
        server.open("POST", "app/check/version", call -> {
            JsonObject app = server.area("account").getAsJsonObject("app");
            String version = call.required("version", "版本号不能为空");
            JsonObject out = new JsonObject();
            out.addProperty("guid", StubServer.str(app, "guid"));
            out.addProperty("new_version", StubServer.str(app, "new_version"));
            out.addProperty("min_version", StubServer.str(app, "min_version"));
            out.addProperty("update_description", StubServer.str(app, "update_description"));
            out.addProperty("apk_url", StubServer.str(app, "apk_url"));
            out.addProperty("is_update", compare(version, StubServer.str(app, "new_version")) < 0);
            out.addProperty("force_update", compare(version, StubServer.str(app, "min_version")) < 0);
            return out;
        });
        server.open("POST", "student/refresh/token", call -> server.refresh(call.param("refresh_token")));

        // A picture of a new 4-digit code kept in the session: {"img": raw Base64 PNG, "success"}
        server.open("GET", "pic/authCode", call -> {
            String code = digits(4);
            call.session.put("pic_code", code);
            call.session.remove("pic_ok");
            server.area("account").addProperty("last_pic_code", code);
            JsonObject out = new JsonObject();
            out.addProperty("img", picture(code));
            out.addProperty("success", true);
            return out;
        });
        // {"code"} -> the session's picture code is used up; a right one allows one SMS code
        server.open("POST", "submit/pic_code", call -> {
            Object expected = call.session.remove("pic_code");
            String code = call.required("code", "请输入图形验证码");
            if (expected == null || !expected.equals(code)) {
                throw new StubServer.ApiError("图形验证码错误");
            }
            call.session.put("pic_ok", Boolean.TRUE);
            return null;
        });
        // {"phone_num"} -> an SMS code for a registered phone (log-in and forgotten password)
        server.open("POST", "login/v_code/get", call -> {
            String phone = phoneForCode(call);
            registered(server, phone);
            sendSms(server, phone);
            return null;
        });
        // {"phone_num"} -> an SMS code for a phone not registered yet
        server.open("POST", "register/s_code/get", call -> {
            String phone = phoneForCode(call);
            if (server.userBy("phone_num", phone) != null) {
                throw new StubServer.ApiError("该手机号已注册");
            }
            sendSms(server, phone);
            return null;
        });
        // {"phone_num", "code"} -> tokens of the phone's user
        server.open("POST", "login/v_code/submit", call -> {
            String phone = call.required("phone_num", "手机号码不能为空");
            JsonObject user = registered(server, phone);
            checkSms(server, phone, call.required("code", "请输入验证码"));
            return server.issueTokens(user);
        });
        // {"phone_num", "code"} -> the session may set this phone's password once (register/submit)
        server.open("POST", "register/s_code/submit", call -> {
            String phone = call.required("phone_num", "手机号码不能为空");
            checkSms(server, phone, call.required("code", "请输入验证码"));
            call.session.put("register_phone", phone);
            return null;
        });
        // {"phone_num", "code"} -> the session may reset this phone's password once
        server.open("POST", "forget/v_code/submit", call -> {
            String phone = call.required("phone_num", "手机号码不能为空");
            registered(server, phone);
            checkSms(server, phone, call.required("code", "请输入验证码"));
            call.session.put("forget_phone", phone);
            return null;
        });
        // {"phone_num", "password", "vpassword"} -> a new user, logged in
        server.open("POST", "register/submit", call -> {
            String password = newPassword(call);
            String phone = verifiedPhone(call, "register_phone");
            if (server.userBy("phone_num", phone) != null) {
                throw new StubServer.ApiError("该手机号已注册");
            }
            JsonObject user = newUser(server, phone, password);
            server.area("account").getAsJsonArray("users").add(user);
            return server.issueTokens(user);
        });
        // {"phone_num", "password", "vpassword"} -> the password replaced, logged in
        server.open("POST", "student/update/password_app", call -> {
            String password = newPassword(call);
            String phone = verifiedPhone(call, "forget_phone");
            JsonObject user = registered(server, phone);
            user.addProperty("password", password);
            return server.issueTokens(user);
        });
        // {"username": account or phone, "password"} -> tokens
        server.open("POST", "login/submit", call -> {
            String name = call.required("username", "请输入账号");
            String password = call.required("password", "请输入密码");
            JsonObject user = server.userBy("account", name);
            if (user == null) {
                user = server.userBy("phone_num", name);
            }
            if (user == null || !password.equals(StubServer.str(user, "password"))) {
                throw new StubServer.ApiError("账号或密码错误");
            }
            return server.issueTokens(user);
        });
        // {"openid", "token", "type": "1" WeChat / "2" QQ} -> tokens of the user bound to them
        server.open("POST", "student/login/third", call -> {
            String prefix = "1".equals(call.param("type")) ? "wx_" : "2".equals(call.param("type")) ? "qq_" : null;
            String openid = call.param("openid");
            JsonObject user = prefix == null || openid == null || openid.isEmpty()
                    ? null : server.userBy(prefix + "openid", openid);
            if (user == null || !StubServer.str(user, prefix + "token").equals(call.param("token"))) {
                throw new StubServer.ApiError("该账号未绑定，请先用手机号登录后绑定");
            }
            return server.issueTokens(user);
        });
        // {"openid", "token"} -> WeChat bound to the logged-in user
        server.route("POST", "wechat/login/bind_app", call -> bind(server, call, "wx", "token", "微信"));
        // {"openid", "access_token"} -> QQ bound to the logged-in user
        server.route("POST", "qq/login/bind", call -> bind(server, call, "qq", "access_token", "QQ"));
    }

    private static Object bind(StubServer server, StubServer.Call call, String kind, String tokenKey, String name) {
        String openid = call.required("openid", name + "授权失败");
        String token = call.required(tokenKey, name + "授权失败");
        JsonObject holder = server.userBy(kind + "_openid", openid);
        if (holder != null && holder != call.user) {
            throw new StubServer.ApiError("该" + name + "已绑定其他账号");
        }
        call.user.addProperty(kind + "_openid", openid);
        call.user.addProperty(kind + "_token", token);
        call.user.addProperty(kind + "_bind", "1");
        return null;
    }

    /** The code on the picture last drawn, as a person reads it off the picture (for tests). */
    public static String pictureCode(StubServer server) {
        return StubServer.str(server.area("account"), "last_pic_code");
    }

    /** The SMS code last sent to a phone and not used up yet, or null (for tests and trials). */
    public static String smsCode(StubServer server, String phone) {
        JsonObject sms = sms(server);
        synchronized (sms) {
            JsonObject sent = sms.getAsJsonObject(phone);
            return sent == null ? null : sent.get("code").getAsString();
        }
    }

    private static JsonObject sms(StubServer server) {
        JsonObject account = server.area("account");
        synchronized (account) {
            if (account.getAsJsonObject("sms") == null) {
                account.add("sms", new JsonObject());
            }
            return account.getAsJsonObject("sms");
        }
    }

    /** The phone of a get-code call; the session's accepted picture code is used up by it. */
    private static String phoneForCode(StubServer.Call call) {
        if (call.session.remove("pic_ok") == null) {
            throw new StubServer.ApiError("请先输入图形验证码");
        }
        String phone = call.required("phone_num", "手机号码不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError("手机号码格式不正确");
        }
        return phone;
    }

    private static JsonObject registered(StubServer server, String phone) {
        JsonObject user = server.userBy("phone_num", phone);
        if (user == null) {
            throw new StubServer.ApiError("该手机号未注册");
        }
        return user;
    }

    private static void sendSms(StubServer server, String phone) {
        String code = digits(6);
        JsonObject sent = new JsonObject();
        sent.addProperty("code", code);
        sent.addProperty("expires", server.now() + SMS_LIFETIME_MS);
        JsonObject sms = sms(server);
        synchronized (sms) {
            sms.add(phone, sent);
        }
        System.out.println("[stand-in SMS] " + phone + ": " + code + " (valid 5 min)");
    }

    /** A wrong code stays good for another try; a right one is used up. */
    private static void checkSms(StubServer server, String phone, String code) {
        JsonObject sms = sms(server);
        synchronized (sms) {
            JsonObject sent = sms.getAsJsonObject(phone);
            if (sent == null || !sent.get("code").getAsString().equals(code)) {
                throw new StubServer.ApiError("验证码错误");
            }
            sms.remove(phone);
            if (sent.get("expires").getAsLong() < server.now()) {
                throw new StubServer.ApiError("验证码已过期，请重新获取");
            }
        }
    }

    /** The phone this session proved with an SMS code (used up), which must be the one sent. */
    private static String verifiedPhone(StubServer.Call call, String key) {
        String phone = call.required("phone_num", "手机号码不能为空");
        if (!phone.equals(call.session.remove(key))) {
            throw new StubServer.ApiError("请先验证手机号");
        }
        return phone;
    }

    private static String newPassword(StubServer.Call call) {
        String password = call.required("password", "请输入密码");
        if (password.length() < 6) {
            throw new StubServer.ApiError("密码不能少于6位");
        }
        if (!password.equals(call.param("vpassword"))) {
            throw new StubServer.ApiError("两次输入的密码不一致");
        }
        return password;
    }

    private static JsonObject newUser(StubServer server, String phone, String password) {
        long uid = 0;
        for (JsonElement e : server.area("account").getAsJsonArray("users")) {
            uid = Math.max(uid, Long.parseLong(e.getAsJsonObject().get("uid").getAsString()));
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(uid + 1));
        user.addProperty("account", phone);
        user.addProperty("password", password);
        user.addProperty("name", phone);
        user.addProperty("phone_num", phone);
        user.addProperty("role_type", "1");
        user.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(server.now())));
        for (String field : new String[]{"real_name", "img_url", "sex", "sign", "birthday", "address", "address_code",
                "email", "id_card", "judge_name"}) {
            user.addProperty(field, "");
        }
        for (String field : new String[]{"execution", "will_power", "sign_total", "qq_bind", "wx_bind"}) {
            user.addProperty(field, "0");
        }
        user.addProperty("sign_in", false);
        return user;
    }

    private static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** A PNG (raw Base64) of the digits drawn as seven-segment figures over a few noise lines. */
    static String picture(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256)));
            g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
        }
        g.setStroke(new BasicStroke(3));
        for (int i = 0; i < code.length(); i++) {
            int x = 12 + i * 22;
            int y = 7 + RANDOM.nextInt(4);
            int[][] lines = {{x, y, x + 12, y}, {x + 12, y, x + 12, y + 12}, {x + 12, y + 12, x + 12, y + 24},
                    {x, y + 24, x + 12, y + 24}, {x, y + 12, x, y + 24}, {x, y, x, y + 12}, {x, y + 12, x + 12, y + 12}};
            int lit = SEGMENTS[code.charAt(i) - '0'];
            g.setColor(new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150)));
            for (int k = 0; k < 7; k++) {
                if ((lit >> k & 1) != 0) {
                    g.drawLine(lines[k][0], lines[k][1], lines[k][2], lines[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The profile as UserInfoBean reads it: the user without the server's private fields. */
    static JsonObject userInfo(JsonObject user) {
        JsonObject out = user.deepCopy();
        for (String field : PRIVATE_FIELDS) {
            out.remove(field);
        }
        return out;
    }

    /** Dotted version names compared part by part as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
