/*
 * Stand-in for the app's server (state): what the app sends while the server runs, in memory only:
 * users and their tokens, SMS codes, follows, likes and collections, feedback, reports, uploads,
 * the WeChat order status, the objects put into the OSS bucket, the paths set to fail, and every
 * request body received (for the tests).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class State {
    static final class User {
        final String uid;
        final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String guid;
        String phone;
        String name;
        String avatarUrl = "";
        // newest first
        final LinkedList<String> follows = new LinkedList<>();
        final LinkedList<String> likes = new LinkedList<>();
        final LinkedList<String> favorites = new LinkedList<>();
        final LinkedList<String> rings = new LinkedList<>();
        final LinkedList<String> wallpapers = new LinkedList<>();
        final LinkedList<String> downloads = new LinkedList<>();
        final List<JsonObject> videos = new ArrayList<>();
        JsonElement wallpaperCategories;

        User(String uid, List<String> collectedWallpapers) {
            this.uid = uid;
            this.name = "用户" + uid;
            wallpapers.addAll(collectedWallpapers);
        }
    }

    static final class Upload {
        final byte[] data;
        final String contentType;

        Upload(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    private final List<String> collectedWallpapers;
    private final Random random = new Random();
    private int seq;
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byGuid = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, List<JsonElement>> received = new LinkedHashMap<>();
    final List<JsonElement> feedback = new ArrayList<>();
    final List<JsonElement> reports = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final User guest;
    boolean orderPaid;
    /** set by a test (POST /stub/forcedUpgrade?forced=true): the offered version must be installed */
    boolean forcedUpgrade;
    final Map<String, byte[]> ossObjects = new LinkedHashMap<>();
    final java.util.Set<String> down = new java.util.HashSet<>();

    State(List<String> collectedWallpapers) {
        this.collectedWallpapers = collectedWallpapers;
        guest = new User("0", collectedWallpapers);
    }

    User newUser() {
        return new User(String.valueOf(10000 + ++seq), collectedWallpapers);
    }

    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, user);
        return token;
    }

    String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    String newUploadId() {
        return "up" + ++seq;
    }

    void record(String path, JsonElement request) {
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(request);
    }

    JsonArray received(String path) {
        JsonArray out = new JsonArray();
        for (JsonElement e : received.getOrDefault(path, new ArrayList<>())) {
            out.add(e);
        }
        return out;
    }
}
