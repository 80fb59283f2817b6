package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * The content host of the stand-in server (LandScape_Video.o.ApiClient: form POSTs under
 * /api/applications/). Form fields: orientation (0 landscape, 1 portrait), page (from 1), limit,
 * order_by (created_at or downloads), order (desc or asc). Lists answer
 * data {"total":N,"videos":[{"id","title","video","image","created_at","downloads"}]};
 * categories/ answers data {"categories":[{"id","name","image"}],"languages":[...]} (those with
 * videos in the orientation); update/ answers data {"stamp","tags":[...]} for the orientation.
 */
class ContentHost {

    static void register(StandInServer s) {
        s.route("/api/applications/", (request, rest) -> {
            String orientation = request.get("orientation");
            Predicate<JsonObject> shape = v -> orientation == null || v.get("orientation").getAsString().equals(orientation);
            int slash = rest.indexOf('/');
            String value = rest.substring(slash + 1);
            switch (rest.substring(0, slash + 1)) {
                case "contents/":
                    return list(s, request, shape);
                case "categories/":
                    if (value.isEmpty()) return groups(s, shape);
                    return list(s, request, shape.and(v -> v.get("category_id").getAsString().equals(value)));
                case "languages/":
                    return list(s, request, shape.and(v -> v.get("language_id").getAsString().equals(value)));
                case "search/":
                    String word = value.substring(value.lastIndexOf('/') + 1).toLowerCase();
                    if (value.startsWith("main/title/")) {
                        return list(s, request, shape.and(v -> v.get("title").getAsString().toLowerCase().contains(word)));
                    }
                    return list(s, request, shape.and(v -> ("," + v.get("tags").getAsString() + ",").contains("," + word + ",")));
                case "update/":
                    TreeSet<String> tags = new TreeSet<>();
                    String stamp = "";
                    for (JsonObject video : s.videos(shape, null)) {
                        for (String tag : video.get("tags").getAsString().split(",")) tags.add(tag);
                        if (video.get("created").getAsString().compareTo(stamp) > 0) stamp = video.get("created").getAsString();
                    }
                    JsonObject update = new JsonObject();
                    update.addProperty("stamp", stamp);
                    JsonArray tagArray = new JsonArray();
                    for (String tag : tags) tagArray.add(tag);
                    update.add("tags", tagArray);
                    return StandInServer.envelope(update);
                default:
                    return null;
            }
        });
    }

    private static JsonObject list(StandInServer s, StandInServer.Request request, Predicate<JsonObject> keep) {
        boolean downloads = "downloads".equals(request.get("order_by"));
        Comparator<JsonObject> order = downloads ? StandInServer.byNumber("downloads") : StandInServer.by("created");
        List<JsonObject> found = s.videos(keep, "asc".equals(request.get("order")) ? order : order.reversed());
        JsonArray videos = new JsonArray();
        for (JsonObject raw : StandInServer.page(found, request.get("page"), request.get("limit"))) {
            String shape = raw.get("orientation").getAsInt() == 0 ? "landscape" : "portrait";
            JsonObject video = new JsonObject();
            video.add("id", raw.get("id"));
            video.add("title", raw.get("title"));
            video.addProperty("video", s.url("/media/" + shape + ".mp4"));
            video.addProperty("image", s.url("/media/" + shape + ".png"));
            video.add("created_at", raw.get("created"));
            video.add("downloads", raw.get("downloads"));
            videos.add(video);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("videos", videos);
        return StandInServer.envelope(data);
    }

    private static JsonObject groups(StandInServer s, Predicate<JsonObject> shape) {
        JsonObject data = new JsonObject();
        data.add("categories", group(s, s.data.getAsJsonArray("categories"), "title", "category_id", shape));
        data.add("languages", group(s, s.data.getAsJsonArray("languages"), "language", "language_id", shape));
        return StandInServer.envelope(data);
    }

    private static JsonArray group(StandInServer s, JsonArray items, String nameField, String key, Predicate<JsonObject> shape) {
        JsonArray group = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (s.videos(shape.and(v -> v.get(key).getAsInt() == item.get("id").getAsInt()), null).isEmpty()) continue;
            JsonObject entry = new JsonObject();
            entry.add("id", item.get("id"));
            entry.add("name", item.get(nameField));
            entry.addProperty("image", s.url("/media/category.png"));
            group.add(entry);
        }
        return group;
    }
}
