/*
 * Stand-in for the app's server: a small HTTP server (JDK com.sun.net.httpserver + Gson) that
 * answers every endpoint of app/api (ConfigApi, UserApi, ContentApi) in the HttpResult envelope
 * {"code":1,"message":"ok","data":...} (code 1 is success), from the JSON data files beside it,
 * and keeps what the app sends while it runs. It also serves the placeholder media under /files/,
 * the OSS bucket of the WiFi speed test (path-style, /<bucket>/<key>) and the test controls under
 * /stub/ (POST /stub/down?path=...&down=true makes that endpoint answer HTTP 503; POST
 * /stub/forcedUpgrade?forced=true makes the offered version a forced upgrade).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
    public static final int DEFAULT_PORT = 18080;
    private static final String HOST = "127.0.0.1";
    private static final int ERR_PARAM = 1003;
    private static final int ERR_SMS_CODE = 1004;
    private static final int ERR_TOKEN = 1005;
    /** The OSS bucket that the WiFi speed test's token names; its objects are served path-style under /<bucket>/. */
    public static final String OSS_BUCKET = "qbmon-speedtest";
    private static final String OSS_TEST_OBJECT = "speedtest/test.bin";
    private static final int OSS_TEST_SIZE = 512 * 1024;

    interface Route {
        Object handle(Req r) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    /** One request: query parameters, and the body as JSON, form fields or multipart parts. */
    final class Req {
        final Map<String, List<String>> query;
        JsonElement json = JsonNull.INSTANCE;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final String token;

        Req(HttpExchange ex) {
            query = parseQuery(ex.getRequestURI().getRawQuery());
            token = ex.getRequestHeaders().getFirst("token");
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        int qi(String name, int def) {
            try {
                return Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A field of the JSON body or of the form. */
        String b(String name) {
            if (json.isJsonObject() && json.getAsJsonObject().has(name) && !json.getAsJsonObject().get(name).isJsonNull()) {
                return json.getAsJsonObject().get(name).getAsString();
            }
            String v = form.get(name);
            if (v == null && parts.containsKey(name) && parts.get(name).filename == null) {
                v = new String(parts.get(name).data, StandardCharsets.UTF_8);
            }
            return v == null ? "" : v;
        }

        /** The user of the token header, or the shared guest. */
        State.User user() {
            State.User u = token == null ? null : state.byToken.get(token);
            return u == null ? state.guest : u;
        }

        /** The user of the token header; without a known token the request fails as the app's token check expects. */
        State.User loggedIn() throws ApiError {
            State.User u = token == null ? null : state.byToken.get(token);
            if (u == null) {
                throw new ApiError(ERR_TOKEN, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private static LocalServer running;

    private final HttpServer server;
    private final String base;
    private final Content content;
    private final State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();

    private LocalServer(int port) throws IOException {
        base = "http://" + HOST + ":" + port;
        content = new Content(base);
        List<String> collected = new ArrayList<>();
        for (JsonObject w : content.wallpapers) {
            if (w.has("collected") && w.get("collected").getAsBoolean()) {
                collected.add(Content.str(w, "id"));
            }
        }
        state = new State(collected);
        server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        configRoutes();
        userRoutes();
        contentRoutes();
        wallpaperRoutes();
    }

    /** Runs the server in the foreground: optional port argument, default 18080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        LocalServer s = new LocalServer(port);
        s.server.start();
        System.out.println("LocalServer listening on " + s.base);
    }

    /**
     * Starts the server on 127.0.0.1:18080 in daemon threads, unless something already listens
     * there (for example the same server started from another class loader).
     */
    public static synchronized void ensureStarted() {
        if (running != null || listening(DEFAULT_PORT)) {
            return;
        }
        try {
            LocalServer s = new LocalServer(DEFAULT_PORT);
            Thread starter = new Thread(s.server::start, "local-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = s;
        } catch (BindException e) {
            // started meanwhile from another class loader
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = normalize(ex.getRequestURI().getPath());
            String method = ex.getRequestMethod();
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
            } else if (path.startsWith("h5/")) {
                // the app's H5 base (AppState.H5_BASE_URL) on this server: the same pages as /files/h5/
                serveFile(ex, path);
            } else if (path.startsWith("stub/")) {
                control(ex, path, new Req(ex));
            } else if (path.startsWith(OSS_BUCKET + "/")) {
                oss(ex, path.substring(OSS_BUCKET.length() + 1));
            } else if (isDown(path)) {
                send(ex, 503, envelope(503, "服务暂不可用", null));
            } else {
                Route route = routes.get(method + " " + path);
                if (route == null) {
                    send(ex, 404, envelope(404, "接口不存在", null));
                    return;
                }
                Req req = new Req(ex);
                readBody(ex, req);
                JsonElement data;
                synchronized (state) {
                    state.record(path, recorded(req));
                    try {
                        data = gson.toJsonTree(route.handle(req));
                    } catch (ApiError e) {
                        send(ex, 200, envelope(e.code, e.getMessage(), null));
                        return;
                    }
                }
                send(ex, 200, envelope(1, "ok", data));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器错误", null));
        } finally {
            ex.close();
        }
    }

    /** Path without leading slash and with doubled slashes collapsed ("dzldx/api//user/x" is "dzldx/api/user/x"). */
    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/").replaceFirst("^/", "");
    }

    private JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        int slash = path.indexOf('/');
        Media media = null;
        if (slash > 0) {
            String kind = path.substring(0, slash);
            String name = path.substring(slash + 1);
            if ("uploads".equals(kind)) {
                State.Upload up;
                synchronized (state) {
                    up = state.uploads.get(name);
                }
                if (up != null) {
                    send(ex, 200, up.contentType, up.data);
                    return;
                }
            } else {
                media = Media.of(kind, name);
            }
        }
        if (media == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, media.contentType, media.bytes);
        }
    }

    /** Test controls: received requests, the order status, the last SMS code. */
    private void control(HttpExchange ex, String path, Req req) throws IOException {
        JsonElement out;
        synchronized (state) {
            if ("stub/received".equals(path)) {
                out = state.received(normalize(req.q("path")));
            } else if ("stub/forcedUpgrade".equals(path) && "POST".equals(ex.getRequestMethod())) {
                state.forcedUpgrade = Boolean.parseBoolean(req.q("forced"));
                JsonObject o = new JsonObject();
                o.addProperty("forced", state.forcedUpgrade);
                out = o;
            } else if ("stub/orderPaid".equals(path) && "POST".equals(ex.getRequestMethod())) {
                state.orderPaid = Boolean.parseBoolean(req.q("paid"));
                JsonObject o = new JsonObject();
                o.addProperty("paid", state.orderPaid);
                out = o;
            } else if ("stub/down".equals(path) && "POST".equals(ex.getRequestMethod())) {
                boolean down = Boolean.parseBoolean(req.q("down"));
                if (down) {
                    state.down.add(normalize(req.q("path")));
                } else {
                    state.down.remove(normalize(req.q("path")));
                }
                JsonObject o = new JsonObject();
                o.addProperty("down", down);
                out = o;
            } else if ("stub/smsCode".equals(path)) {
                String code = state.smsCodes.get(req.q("phone"));
                if (code == null) {
                    send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
                }
                return;
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 200, out);
    }

    // ---------------------------------------------------------------- request parsing

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type, req.parts);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, List<String>> e : parseQuery(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                req.form.put(e.getKey(), e.getValue().get(0));
            }
        } else {
            String text = new String(body, StandardCharsets.UTF_8);
            try {
                req.json = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                req.json = new JsonPrimitive(text);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseMultipart(byte[] body, String contentType, Map<String, Part> parts) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            if (name != null) {
                parts.put(name, part);
            }
            pos = next;
        }
    }

    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** What /stub/received lists for a request: the JSON body, else the form or parts, else the query. */
    private JsonElement recorded(Req req) {
        if (!req.json.isJsonNull()) {
            return req.json;
        }
        JsonObject o = new JsonObject();
        if (!req.parts.isEmpty()) {
            for (Map.Entry<String, Part> e : req.parts.entrySet()) {
                Part p = e.getValue();
                if (p.filename == null) {
                    o.addProperty(e.getKey(), new String(p.data, StandardCharsets.UTF_8));
                } else {
                    JsonObject f = new JsonObject();
                    f.addProperty("filename", p.filename);
                    f.addProperty("size", p.data.length);
                    o.add(e.getKey(), f);
                }
            }
        } else if (!req.form.isEmpty()) {
            for (Map.Entry<String, String> e : req.form.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
        } else {
            for (Map.Entry<String, List<String>> e : req.query.entrySet()) {
                if (e.getValue().size() == 1) {
                    o.addProperty(e.getKey(), e.getValue().get(0));
                } else {
                    o.add(e.getKey(), gson.toJsonTree(e.getValue()));
                }
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    private void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    private static String required(String value, String message) throws ApiError {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(ERR_PARAM, message);
        }
        return value.trim();
    }

    private static JsonObject ok() {
        return new JsonObject();
    }

    private String storeUpload(Part part) {
        String id = state.newUploadId();
        String type = part.contentType == null ? "application/octet-stream" : part.contentType;
        state.uploads.put(id, new State.Upload(part.data, type));
        return base + "/files/uploads/" + id;
    }

    private static JsonObject userInfo(State.User u, String token, boolean register) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.uid);
        o.addProperty("token", token);
        o.addProperty("name", u.name);
        o.addProperty("avatarUrl", u.avatarUrl);
        o.addProperty("createTime", u.createTime);
        o.addProperty("phoneLogin", u.phone != null);
        o.addProperty("register", register);
        return o;
    }

    /** Copies of the videos with the user's like and collection flags. */
    private static List<JsonObject> videosFor(State.User u, List<JsonObject> videos) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos) {
            JsonObject o = v.deepCopy();
            o.addProperty("collected", u.favorites.contains(Content.str(v, "id")));
            o.addProperty("isLike", u.likes.contains(Content.str(v, "id")));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> videosById(List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject v = Content.byId(content.videos, "id", id);
            if (v != null) {
                out.add(v);
            }
        }
        return out;
    }

    /** Adds or, when the body says status "0"/false, removes the id; answers the new state. */
    private static boolean toggle(LinkedList<String> ids, Req r) throws ApiError {
        String id = required(r.b("id"), "缺少id");
        String status = r.b("status");
        if ("0".equals(status) || "false".equalsIgnoreCase(status)) {
            ids.remove(id);
            return false;
        }
        toFront(ids, id);
        return true;
    }

    /** Lists are newest first: the id moves to the front. */
    private static void toFront(LinkedList<String> ids, String id) {
        ids.remove(id);
        ids.addFirst(id);
    }

    // ---------------------------------------------------------------- ConfigApi

    private void configRoutes() {
        post("device", r -> ok());
        post("device/sync", r -> ok());
        post("device/boot", r -> ok());
        get("dzldx/api/config/appUpgradeInfo", r -> {
            JsonObject o = content.upgradeFor(r.q("appVersion"));
            if (state.forcedUpgrade) {
                o.addProperty("forcedUpgrade", true);
            }
            return o;
        });
        get("adsdk/api/control/cfg", r -> content.adConfig);
        get("sys/time", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("time", System.currentTimeMillis());
            return o;
        });
        get("sys/appConfig", r -> ok());
        // the WiFi speed test: temporary OSS credentials for the bucket below, valid one hour
        post("adsdk/api/oss/getTmpFileSign", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            o.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            o.addProperty("securityToken", UUID.randomUUID().toString());
            o.addProperty("bucket", OSS_BUCKET);
            o.addProperty("testDownUrl", OSS_TEST_OBJECT);
            o.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L)));
            return o;
        });
    }

    private boolean isDown(String path) {
        synchronized (state) {
            return state.down.contains(path);
        }
    }

    /**
     * The OSS bucket: GET answers an object (the speed test's object is generated, sent at a steady
     * 2 MB/s so that there is a speed to measure), PUT keeps the body; both recorded under
     * the bucket's name for /stub/received, with the key and the size.
     */
    private void oss(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        byte[] data;
        // Unlike OSS, which answers 403 when a request's signature does not match, this stub reads
        // no authorization header at all. It stores or serves any key for any caller, so the
        // temporary credentials handed out by getTmpFileSign are never checked.
        if ("PUT".equals(method)) {
            data = readAll(ex.getRequestBody());
            synchronized (state) {
                state.ossObjects.put(key, data);
            }
        } else {
            synchronized (state) {
                data = state.ossObjects.get(key);
            }
            if (data == null && OSS_TEST_OBJECT.equals(key)) {
                data = new byte[OSS_TEST_SIZE];
                new Random(OSS_TEST_SIZE).nextBytes(data);
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("method", method);
        rec.addProperty("key", key);
        rec.addProperty("size", data == null ? 0 : data.length);
        synchronized (state) {
            state.record(OSS_BUCKET, rec);
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if (data == null) {
            byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);
            send(ex, 404, "application/xml", body);
            return;
        }
        // Unlike OSS, which gives an object stored by a plain PUT an ETag equal to the uppercase
        // hex MD5 of its content, this stub sends the uppercase hex of Arrays.hashCode. A client
        // that compares the ETag with a locally computed MD5 will therefore see a mismatch.
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(data)).toUpperCase() + "\"");
        if ("PUT".equals(method)) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int off = 0; off < data.length; off += 32 * 1024) {
                out.write(data, off, Math.min(32 * 1024, data.length - off));
                out.flush();
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- UserApi and login

    private void userRoutes() {
        post("dzldx/api/login/login", r -> {
            String guid = required(r.b("guid"), "缺少设备id");
            State.User u = state.byGuid.get(guid);
            boolean register = u == null;
            if (register) {
                u = state.newUser();
                u.guid = guid;
                state.byGuid.put(guid, u);
            }
            JsonObject o = new JsonObject();
            o.addProperty("uid", u.uid);
            o.addProperty("token", state.issueToken(u));
            o.addProperty("createTime", u.createTime);
            o.addProperty("register", register);
            return o;
        });
        post("dzldx/api/login/logout", r -> {
            State.User u = r.loggedIn();
            state.byToken.remove(r.token);
            return userInfo(u, "", false);
        });
        get("dzldx/api/user/getUserInfo", r -> userInfo(r.loggedIn(), r.token, false));
        post("dzldx/api/user/updateUserInfo", r -> {
            State.User u = r.loggedIn();
            u.name = required(r.b("username"), "昵称不能为空");
            return ok();
        });
        post("dzldx/api/common/sendLoginCode", r -> {
            String phone = r.b("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(ERR_PARAM, "请输入正确的手机号");
            }
            String code = state.issueSmsCode(phone);
            System.out.println("LocalServer SMS code for " + phone + ": " + code);
            return ok();
        });
        post("dzldx/api/login/bindPhone", r -> {
            String phone = required(r.b("phone"), "请输入手机号");
            String code = required(r.b("code"), "请输入验证码");
            if (!code.equals(state.smsCodes.get(phone))) {
                throw new ApiError(ERR_SMS_CODE, "验证码错误");
            }
            state.smsCodes.remove(phone);
            State.User u = state.byPhone.get(phone);
            boolean register = u == null;
            if (register) {
                State.User current = r.token == null ? null : state.byToken.get(r.token);
                u = current != null && current.phone == null ? current : state.newUser();
                u.phone = phone;
                state.byPhone.put(phone, u);
            }
            return userInfo(u, state.issueToken(u), register);
        });
        get("dzldx/api/video/pageUserVideos", r -> Content.page(r.loggedIn().videos, r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE)));
        post("dzldx/api/video/uploadVideo", r -> {
            State.User u = r.loggedIn();
            Part video = r.parts.get("video");
            if (video == null || video.data.length == 0) {
                throw new ApiError(ERR_PARAM, "请选择视频");
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", state.newUploadId());
            v.addProperty("title", r.b("videoName"));
            v.addProperty("author", u.name);
            v.addProperty("videoUrl", storeUpload(video));
            Part cover = r.parts.get("cover");
            v.addProperty("coverUrl", cover != null ? storeUpload(cover) : base + "/files/img/" + Content.str(v, "id") + ".png");
            u.videos.add(0, v);
            return ok();
        });
        post("dzldx/api/user/updateUserAvatar", r -> {
            State.User u = r.loggedIn();
            Part avatar = r.parts.get("avatar");
            if (avatar == null || avatar.data.length == 0) {
                throw new ApiError(ERR_PARAM, "请选择头像");
            }
            u.avatarUrl = storeUpload(avatar);
            return ok();
        });
        post("upload/image", r -> {
            Part file = null;
            for (Part p : r.parts.values()) {
                if (p.filename != null) {
                    file = p;
                }
            }
            if (file == null) {
                throw new ApiError(ERR_PARAM, "请选择图片");
            }
            JsonObject o = new JsonObject();
            o.addProperty("url", storeUpload(file));
            return o;
        });
    }

    // ---------------------------------------------------------------- ContentApi: videos, follows, config, reports

    private void contentRoutes() {
        post("dzldx/api/home/like", r -> toggle(r.user().likes, r));
        post("dzldx/api/home/favorite", r -> toggle(r.user().favorites, r));
        get("dzldx/api/home/like/status", r -> {
            State.User u = r.user();
            Map<String, String> o = new LinkedHashMap<>();
            o.put("like", u.likes.contains(r.q("id")) ? "1" : "0");
            o.put("favorite", u.favorites.contains(r.q("id")) ? "1" : "0");
            return o;
        });
        get("dzldx/api/home/hotV2", r -> Content.page(videosFor(r.user(), content.hotVideos()), r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE)));
        get("dzldx/api/home/video/listByCategory", r -> Content.page(videosFor(r.user(), content.videosOf(r.q("category"))), r.qi("page", 1), Content.DEFAULT_SIZE));
        get("dzldx/api/home/user/video/collection", r -> Content.cursor(videosFor(r.user(), videosById(r.user().favorites)), r.q("nextId"), r.qi("size", Content.DEFAULT_SIZE)));
        get("dzldx/api/video/searchVideo", r -> Content.page(videosFor(r.user(), content.searchVideos(r.q("keyword"))), r.qi("page", 1), Content.DEFAULT_SIZE));
        get("dzldx/api/video/listVideoByCodes", r -> {
            JsonObject out = new JsonObject();
            List<String> codes = r.query.getOrDefault("codes", Collections.emptyList());
            for (String code : codes) {
                List<JsonObject> videos = "video_setting_rank".equals(code) ? content.rank(code, "all") : content.videosOf(code);
                out.add(code, Content.page(videosFor(r.user(), videos), r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE)));
            }
            return out;
        });
        get("dzldx/api/home/category", r -> content.videoCategories);
        get("dzldx/api/video/rank/listRank", r -> Content.page(videosFor(r.user(), content.rank(r.q("code"), r.q("rang"))), r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE)));
        get("dzldx/api/video/getUserRecommendVideo", r -> {
            State.User u = r.user();
            List<JsonObject> ranked = content.rank("", "all");
            for (JsonObject v : ranked) {
                if (!u.favorites.contains(Content.str(v, "id"))) {
                    return videosFor(u, Collections.singletonList(v)).get(0);
                }
            }
            return ranked.isEmpty() ? null : videosFor(u, ranked.subList(0, 1)).get(0);
        });
        get("op/index/banner", r -> {
            JsonObject o = new JsonObject();
            o.add("list", gson.toJsonTree(content.banners));
            return o;
        });
        post("dzldx/api/user/followContentElement", r -> {
            String code = required(r.b("contentElementCode"), "缺少关注内容");
            if (content.element(code) == null) {
                throw new ApiError(ERR_PARAM, "关注的内容不存在");
            }
            toFront(r.user().follows, code);
            return ok();
        });
        post("dzldx/api/user/unfollowContentElement", r -> {
            r.user().follows.remove(required(r.b("contentElementCode"), "缺少关注内容"));
            return ok();
        });
        get("dzldx/api/subject/isFollow", r -> r.user().follows.contains(r.q("contentCode")));
        get("dzldx/api/user/getFollowNumber", r -> r.user().follows.size());
        get("dzldx/api/user/getFollowList", r -> {
            JsonArray out = new JsonArray();
            for (String code : r.user().follows) {
                out.add(content.element(code).deepCopy());
            }
            return out;
        });
        get("dzldx/api/common/countCollection", r -> {
            State.User u = r.user();
            return u.favorites.size() + u.rings.size() + u.wallpapers.size();
        });
        post("dzldx/api/common/suggestion", r -> {
            required(r.b("content"), "请输入反馈内容");
            state.feedback.add(r.json);
            return ok();
        });
        get("dzldx/api/config/loadAppConfigV2", r -> content.appConfig);
        get("dzldx/api/operate/getOperate", r -> content.operates);
        get("dzldx/api/config/getLimitVideoInfo", r -> content.videoBackgrounds);
        post("dzldx/api/log/addUserContentLogV2", r -> {
            String type = required(r.b("type"), "缺少类型");
            String id = required(r.b("id"), "缺少id");
            state.reports.add(r.json);
            if ("WALLPAPER".equals(type) && Content.byId(content.wallpapers, "id", id) != null) {
                toFront(r.user().downloads, id);
            }
            return ok();
        });
        post("dzldx/api/report/report", r -> {
            required(r.b("key"), "缺少上报内容");
            state.reports.add(r.json);
            return ok();
        });
        // rings
        get("dzldx/api/ring/listCategories", r -> Content.page(content.ringCategories, r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE)));
        get("dzldx/api/ring/listRings", r -> {
            String category = r.q("categoryId");
            List<JsonObject> rings = category.isEmpty() ? new ArrayList<>(content.rings)
                    : Content.filter(content.rings, o -> Content.str(o, "cateId").equals(category));
            if (Boolean.parseBoolean(r.q("shuffle"))) {
                Collections.shuffle(rings, new Random(category.hashCode()));
            }
            return Content.page(ringsFor(r.user(), rings), r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE));
        });
        get("dzldx/api/ring/listCollections", r -> {
            State.User u = r.user();
            List<JsonObject> rings = new ArrayList<>();
            for (String id : u.rings) {
                rings.add(Content.byId(content.rings, "id", id));
            }
            return Content.cursor(ringsFor(u, rings), r.q("nextId"), r.qi("size", Content.DEFAULT_SIZE));
        });
        post("dzldx/api/ring/collection", r -> {
            String id = required(r.b("id"), "缺少铃声id");
            if (Content.byId(content.rings, "id", id) == null) {
                throw new ApiError(ERR_PARAM, "铃声不存在");
            }
            toFront(r.user().rings, id);
            return ok();
        });
        post("dzldx/api/ring/cancelCollection", r -> {
            r.user().rings.remove(required(r.b("id"), "缺少铃声id"));
            return ok();
        });
        get("dzldx/api/pay/queryOrderStatus", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", state.orderPaid ? 2 : 1);
            return o;
        });
    }

    private static List<JsonObject> ringsFor(State.User u, List<JsonObject> rings) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ring : rings) {
            JsonObject o = ring.deepCopy();
            o.addProperty("collection", u.rings.contains(Content.str(ring, "id")));
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- ContentApi: wallpapers

    private void wallpaperRoutes() {
        get("dzldx/api/wallPaper/listWallPaperCategories", r -> content.wallpaperCategories(c -> !"head_image_category".equals(Content.str(c, "type"))));
        get("dzldx/api/wallPaper/listAllCategories", r -> {
            JsonObject o = new JsonObject();
            for (String type : new String[]{"image_dynamic_category", "image_static_category"}) {
                o.add(type, content.wallpaperCategories(c -> type.equals(Content.str(c, "type"))));
            }
            return o;
        });
        get("dzldx/api/wallPaper/pageWallPaperByRules", r -> {
            String category = r.q("categoryValue");
            List<String> values = category.isEmpty() ? content.wallpaperCategoryValues(null) : Collections.singletonList(category);
            if (category.isEmpty()) {
                values.removeAll(content.wallpaperCategoryValues("head_image_category"));
            }
            List<JsonObject> list = Content.filter(content.wallpapers, o -> values.contains(Content.str(o, "category")));
            return Content.page(wallpapersFor(r.user(), list), r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE));
        });
        get("dzldx/api/wallPaper/pageCollections", r -> userWallpapers(r, r.user().wallpapers));
        get("dzldx/api/wallPaper/pageDownloads", r -> userWallpapers(r, r.user().downloads));
        post("dzldx/api/wallPaper/saveUserCategories", r -> {
            if (!r.json.isJsonArray() || r.json.getAsJsonArray().size() == 0) {
                throw new ApiError(ERR_PARAM, "请选择分类");
            }
            r.user().wallpaperCategories = r.json;
            return ok();
        });
        post("dzldx/api/wallPaper/addRequest", r -> {
            required(r.b("content"), "请描述想要的壁纸");
            state.feedback.add(r.json);
            return ok();
        });
    }

    /** A page of the user's collected or downloaded wallpapers of one type, optionally one category. */
    private JsonObject userWallpapers(Req r, List<String> ids) {
        List<String> values = content.wallpaperCategoryValues(r.q("type"));
        String category = r.q("categoryValue");
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject w = Content.byId(content.wallpapers, "id", id);
            String c = Content.str(w, "category");
            if (values.contains(c) && (category.isEmpty() || category.equals(c))) {
                list.add(w);
            }
        }
        return Content.page(wallpapersFor(r.user(), list), r.qi("page", 1), r.qi("size", Content.DEFAULT_SIZE));
    }

    private static List<JsonObject> wallpapersFor(State.User u, List<JsonObject> wallpapers) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : wallpapers) {
            JsonObject o = w.deepCopy();
            o.remove("category");
            o.addProperty("collected", u.wallpapers.contains(Content.str(w, "id")));
            out.add(o);
        }
        return out;
    }
}
