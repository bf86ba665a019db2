/*
 * Stand-in for the app's server (content): reads the small JSON data files under
 * /stubs/server/data/ from the class path and computes pages, cursors, category filters,
 * searches and rank lists from them.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Content {
    static final int DEFAULT_SIZE = 10;

    final List<JsonObject> videoCategories;
    final List<JsonObject> videos;
    final List<JsonObject> videoBackgrounds;
    final List<JsonObject> wallpaperCategories;
    final List<JsonObject> wallpapers;
    final List<JsonObject> ringCategories;
    final List<JsonObject> rings;
    final List<JsonObject> operates;
    final List<JsonObject> banners;
    final JsonObject appConfig;
    final JsonObject adConfig;
    final JsonObject upgrade;

    /** base is the server's own address, e.g. http://127.0.0.1:18080: "/files/..." data paths are put under it. */
    Content(String base) {
        JsonObject v = read("videos.json", base);
        videoCategories = list(v, "categories");
        videos = list(v, "videos");
        videoBackgrounds = list(v, "backgrounds");
        JsonObject w = read("wallpapers.json", base);
        wallpaperCategories = list(w, "categories");
        wallpapers = list(w, "wallpapers");
        JsonObject r = read("rings.json", base);
        ringCategories = list(r, "categories");
        rings = list(r, "rings");
        JsonObject o = read("operates.json", base);
        operates = list(o, "operates");
        banners = list(o, "banners");
        appConfig = configSections(read("appconfig.json", base));
        adConfig = read("adconfig.json", base);
        upgrade = read("upgrade.json", base);
    }

    static JsonObject read(String name, String base) {
        try (InputStream in = Content.class.getResourceAsStream("/stubs/server/data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + name);
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            data.remove("_about");
            return (JsonObject) expand(data, base);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement expand(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(expand(m.getValue(), base));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expand(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Each section becomes a JSON string of string values; nested lists and objects become JSON text. */
    private static JsonObject configSections(JsonObject data) {
        Gson gson = new Gson();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> section : data.entrySet()) {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, JsonElement> m : section.getValue().getAsJsonObject().entrySet()) {
                JsonElement value = m.getValue();
                values.addProperty(m.getKey(), value.isJsonPrimitive() ? value.getAsString() : gson.toJson(value));
            }
            out.addProperty(section.getKey(), gson.toJson(values));
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject byId(List<JsonObject> items, String key, String id) {
        for (JsonObject o : items) {
            if (str(o, key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Page page (from 1) of size items: {"list", "page", "totalPage", "total"}. */
    static JsonObject page(List<JsonObject> items, int page, int size) {
        page = Math.max(page, 1);
        size = size > 0 ? size : DEFAULT_SIZE;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i).deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.addProperty("page", page);
        body.addProperty("totalPage", (items.size() + size - 1) / size);
        body.addProperty("total", items.size());
        return body;
    }

    /**
     * The size items after the one with id nextId (from the start when nextId is empty):
     * {"list", "next"}; next is the id of the last item given, or nextId again past the end.
     */
    static JsonObject cursor(List<JsonObject> items, String nextId, int size) {
        size = size > 0 ? size : DEFAULT_SIZE;
        int from = 0;
        if (nextId != null && !nextId.isEmpty()) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (str(items.get(i), "id").equals(nextId)) {
                    from = i + 1;
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i).deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.addProperty("next", list.size() > 0 ? str(list.get(list.size() - 1).getAsJsonObject(), "id") : (nextId == null ? "" : nextId));
        return body;
    }

    /** Videos of a category value, or all videos for an empty value and for "hot" only the hot ones. */
    List<JsonObject> videosOf(String category) {
        if (category == null || category.trim().isEmpty()) {
            return videos;
        }
        if ("hot".equals(category)) {
            return filter(videos, o -> o.get("isHot").getAsBoolean());
        }
        return filter(videos, o -> str(o, "tags").equals(category));
    }

    /** Hot list: most liked first. */
    List<JsonObject> hotVideos() {
        List<JsonObject> out = new ArrayList<>(videos);
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "originalDiggNumber")).reversed());
        return out;
    }

    /** Title, author, song or category name containing the keyword. */
    List<JsonObject> searchVideos(String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        return filter(videos, o -> !k.isEmpty() && (str(o, "title").contains(k) || str(o, "author").contains(k)
                || str(o, "songTitle").contains(k) || categoryName(str(o, "tags")).contains(k)));
    }

    private String categoryName(String value) {
        JsonObject c = byId(videoCategories, "value", value);
        return c == null ? "" : str(c, "tag");
    }

    /**
     * Rank list of the code's videos (video_setting_rank or a blank code: all): by times set for
     * rang "all", otherwise by likes; each carries its place as rank.
     */
    List<JsonObject> rank(String code, String rang) {
        List<JsonObject> out = new ArrayList<>("video_setting_rank".equals(code) || code == null || code.trim().isEmpty() ? videos : videosOf(code));
        String key = "all".equals(rang) ? "setTimes" : "originalDiggNumber";
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, key)).reversed());
        List<JsonObject> ranked = new ArrayList<>();
        for (int i = 0; i < out.size(); i++) {
            JsonObject o = out.get(i).deepCopy();
            o.addProperty("rank", i + 1);
            ranked.add(o);
        }
        return ranked;
    }

    /** The content element with this code in the operate groups; where it stands more than once, the fullest entry. */
    JsonObject element(String code) {
        JsonObject found = null;
        for (JsonObject operate : operates) {
            for (JsonElement group : operate.getAsJsonArray("gcOperationContentGroupResponseList")) {
                for (JsonElement e : group.getAsJsonObject().getAsJsonArray("contentElementResponseList")) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "code").equals(code) && (found == null || o.size() > found.size())) {
                        found = o;
                    }
                }
            }
        }
        return found;
    }

    /** Category values of a wallpaper type (image_static_category, image_dynamic_category, head_image_category). */
    List<String> wallpaperCategoryValues(String type) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : wallpaperCategories) {
            if (type == null || type.isEmpty() || str(c, "type").equals(type)) {
                out.add(str(c, "value"));
            }
        }
        return out;
    }

    /** Wallpaper categories without the type field, as the app reads them. */
    JsonArray wallpaperCategories(Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject c : wallpaperCategories) {
            if (keep.test(c)) {
                JsonObject o = new JsonObject();
                o.addProperty("category", str(c, "category"));
                o.addProperty("value", str(c, "value"));
                out.add(o);
            }
        }
        return out;
    }

    /** The latest version, enabled when it is newer than the app's version. */
    JsonObject upgradeFor(String appVersion) {
        JsonObject o = upgrade.deepCopy();
        o.addProperty("enabled", compareVersions(str(upgrade, "version"), appVersion) > 0);
        return o;
    }

    /** Dotted versions compared part by part; parts that are not numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
