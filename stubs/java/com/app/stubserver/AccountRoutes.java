/*
 * Part of the stand-in for the school's REST server (see StubServer): the app version, the
 * user's profile and tokens, and the account calls (log-in, codes, register, passwords).
 */
package com.app.stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class AccountRoutes {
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
        server.route("GET", "student/getonebyuid", call -> userInfo(call.user));
        server.open("POST", "student/refresh/token", call -> server.refresh(call.param("refresh_token")));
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
