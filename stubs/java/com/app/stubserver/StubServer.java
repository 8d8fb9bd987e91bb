/*
 * Stand-in for the school's REST server, which can't be had here. A small working replacement:
 * it serves the calls of com.app.xzwl.service.ApiService from its own state, seeded from the
 * JSON files of a folder (stubs/server/seed), and computes each answer from the request and that
 * state. Answers use the app's envelope {"status": "200", "msg": ..., "data": ...}; an unknown or
 * missing ACCESS_TOKEN gets "400001", an expired one "400002". Each area registers its calls in
 * its own *Routes class.
 *
 * Alone: mvn -q compile exec:java -Dexec.mainClass=com.app.stubserver.StubServer -Dexec.arguments=8080
 */
package com.app.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    public static final String OK = "200";
    public static final String NOT_LOGGED_IN = "400001";
    public static final String TOKEN_EXPIRED = "400002";
    public static final String FAILED = "500";
    /** Access tokens live this long on the server's clock. */
    public static final long TOKEN_LIFETIME_MS = 2 * 60 * 60 * 1000L;
    public static final String BASE_PATH = "/lms/";

    /** A call's answer: the envelope's data, or an ApiError for a refusal. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A handler that writes the whole HTTP answer itself (files, uploads). */
    public interface RawHandler {
        void handle(HttpExchange exchange, Call call) throws Exception;
    }

    /** A refusal: answered as HTTP 200 with this status and message, data null. */
    public static class ApiError extends RuntimeException {
        public final String status;

        public ApiError(String status, String message) {
            super(message);
            this.status = status;
        }

        public ApiError(String message) {
            this(FAILED, message);
        }
    }

    /** One request: its "data" object (POST) or query (GET), its session and its user. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonObject data;
        public final Map<String, Object> session;
        /** The logged-in user, or null on open calls. */
        public JsonObject user;

        Call(String method, String path, Map<String, String> query, JsonObject data, Map<String, Object> session) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.data = data;
            this.session = session;
        }

        /** A parameter from the body's data, else from the query; null when absent. */
        public String param(String name) {
            JsonElement e = data.get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }

        /** A parameter that must be there and not blank. */
        public String required(String name, String message) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(message);
            }
            return value.trim();
        }

        public String uid() {
            return user.get("uid").getAsString();
        }

        public StubServer server() {
            return StubServer.this;
        }
    }

    private static class Route {
        final boolean needsLogin;
        final Handler handler;
        final RawHandler raw;

        Route(boolean needsLogin, Handler handler, RawHandler raw) {
            this.needsLogin = needsLogin;
            this.handler = handler;
            this.raw = raw;
        }
    }

    private static class Token {
        final String uid;
        long expiresAt;

        Token(String uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /** The seed files' objects by file name without ".json"; areas keep their state in them. */
    private final Map<String, JsonObject> state = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private volatile long clockOffset;
    private HttpServer http;

    public StubServer(File seedDir) throws IOException {
        File[] files = seedDir.listFiles();
        if (files == null) {
            throw new IOException("no seed folder: " + seedDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".json")) {
                try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                    state.put(file.getName().substring(0, file.getName().length() - 5),
                            JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        }
        // the images the seeds name (images/<file>), kept in the seed folder
        raw("images/", false, (ex, call) -> send(ex, 200, "image/png", Files.readAllBytes(new File(seedDir, call.path).toPath())));
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        LiveRoutes.register(this);
        CourseRoutes.register(this);
        PlayerRoutes.register(this);
        OfflineRoutes.register(this);
        MineRoutes.register(this);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the app's setting xzwl.server is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    // ---- registration ----

    /** A call that needs a valid ACCESS_TOKEN. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(true, handler, null));
    }

    /** A call open to anyone. */
    public void open(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(false, handler, null));
    }

    /** Every path under prefix (after /lms/), answered by the handler itself. */
    public void raw(String prefix, boolean needsLogin, RawHandler handler) {
        prefixRoutes.put(prefix, new Route(needsLogin, null, handler));
    }

    // ---- state ----

    public JsonObject area(String name) {
        JsonObject area = state.get(name);
        if (area == null) {
            area = new JsonObject();
            state.put(name, area);
        }
        return area;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock on (tests: token expiry, countdowns). */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The paths called so far, as "METHOD path", oldest first. */
    public synchronized List<String> calls() {
        return new ArrayList<>(log);
    }

    public JsonObject userByUid(String uid) {
        return find(area("account").getAsJsonArray("users"), "uid", uid);
    }

    /** The first item whose field has this value, or null (also for no items). */
    public static JsonObject find(Iterable<? extends JsonElement> items, String field, String value) {
        if (items != null) {
            for (JsonElement e : items) {
                if (value.equals(str(e.getAsJsonObject(), field))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A user whose field has this value, or null. */
    public JsonObject userBy(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : area("account").getAsJsonArray("users")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** New access and refresh tokens for a user, in UserDataBean's shape. */
    public JsonObject issueTokens(JsonObject user) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        String uid = user.get("uid").getAsString();
        tokens.put(token, new Token(uid, now() + TOKEN_LIFETIME_MS));
        refreshTokens.put(refresh, uid);
        JsonObject out = new JsonObject();
        out.addProperty("account", str(user, "account"));
        out.addProperty("name", str(user, "name"));
        out.addProperty("token", token);
        out.addProperty("refresh_token", refresh);
        out.addProperty("role_type", str(user, "role_type"));
        out.addProperty("img_url", str(user, "img_url"));
        return out;
    }

    /** A new access token for a known refresh token; refusal otherwise. */
    public JsonObject refresh(String refreshToken) {
        String uid = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (uid == null) {
            throw new ApiError(NOT_LOGGED_IN, "请重新登录");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Token(uid, now() + TOKEN_LIFETIME_MS));
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        return out;
    }

    /** Ends the access tokens a user holds now (their refresh tokens stay good). */
    public void expireTokens(String uid) {
        for (Token t : tokens.values()) {
            if (t.uid.equals(uid)) {
                t.expiresAt = now() - 1;
            }
        }
    }

    /** A path under this server, as the app reaches it; full addresses stay as they are. */
    public String absolute(String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : baseUrl() + url;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String fullPath = ex.getRequestURI().getPath();
            if (!fullPath.startsWith(BASE_PATH)) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = fullPath.substring(BASE_PATH.length());
            String method = ex.getRequestMethod();
            synchronized (this) {
                log.add(method + " " + path);
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Route route = routes.get(method + " " + path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject data = new JsonObject();
            if (route.raw == null && ("POST".equals(method) || "PUT".equals(method))) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                if (!body.trim().isEmpty()) {
                    JsonElement parsed = JsonParser.parseString(body);
                    if (parsed.isJsonObject() && parsed.getAsJsonObject().get("data") != null
                            && parsed.getAsJsonObject().get("data").isJsonObject()) {
                        data = parsed.getAsJsonObject().getAsJsonObject("data");
                    }
                }
            }
            Call call = new Call(method, path, query, data, session(ex));
            Object result;
            try {
                if (route.needsLogin) {
                    call.user = userOf(ex.getRequestHeaders().getFirst("ACCESS_TOKEN"));
                }
                if (route.raw != null) {
                    route.raw.handle(ex, call);
                    return;
                }
                result = route.handler.handle(call);
                answer(ex, OK, "成功", result);
            } catch (ApiError e) {
                answer(ex, e.status, e.getMessage(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject userOf(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        if (t.expiresAt < now()) {
            throw new ApiError(TOKEN_EXPIRED, "登录已过期");
        }
        JsonObject user = userByUid(t.uid);
        if (user == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    private Map<String, Object> session(HttpExchange ex) {
        String sid = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String part : cookies.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SID") && sessions.containsKey(kv[1])) {
                    sid = kv[1];
                }
            }
        }
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            sessions.put(sid, new ConcurrentHashMap<String, Object>());
            ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        }
        return sessions.get(sid);
    }

    private void answer(HttpExchange ex, String status, String msg, Object data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("msg", msg);
        envelope.add("data", gson.toJsonTree(data));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        StubServer server = new StubServer(seed).start(port);
        System.out.println("stand-in server on " + server.baseUrl() + " (run the app with -Dxzwl.server="
                + server.baseUrl() + ")");
    }
}
