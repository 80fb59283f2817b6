package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * The MobileAPI routes of the stand-in server (webapi.VideoApi), answered from data.json in the
 * envelope {"success","message","data"}. Lists: page pageNo (from 1) of size; filters orientation
 * (0 landscape, 1 portrait), language_id and category_id (comma lists, empty or 0 = all) and
 * search (in title or tags); sort 1 newest first, 2 oldest first, 3 most viewed. GetPopularUploads
 * is the most viewed, GetRelatedVideoById leaves out id. AddLikes (form id, operaction, field)
 * raises the field's counter when operaction is 1, else lowers it.
 */
class MobileApi {

    static void register(StandInServer s) {
        s.route("/MobileAPI/", (request, name) -> {
            switch (name) {
                case "GetRecentUploads":
                    return list(s, request, sort(request.get("sort")));
                case "GetPopularUploads":
                    return list(s, request, StandInServer.byNumber("views").reversed());
                case "GetRelatedVideoById":
                    return list(s, request, StandInServer.by("created").reversed());
                case "GetVideoById":
                    List<JsonObject> one = s.videos(v -> v.get("id").getAsString().equals(request.get("id")), null);
                    return one.isEmpty() ? failure("no such video") : StandInServer.envelope(video(s, one.get(0)));
                case "GetAllCategories":
                    return StandInServer.envelope(s.data.get("categories"));
                case "GetAllLanguages":
                    return StandInServer.envelope(s.data.get("languages"));
                case "GetAppVersion":
                    JsonObject version = s.data.getAsJsonObject("app_version").deepCopy();
                    version.addProperty("image_path", s.url("/media/"));
                    version.addProperty("video_path", s.url("/media/"));
                    return StandInServer.envelope(version);
                case "AddLikes":
                    return addLikes(s, request);
                default:
                    return null;
            }
        });
    }

    /** sort 2 = oldest first, 3 = most viewed, else newest first. */
    private static Comparator<JsonObject> sort(String sort) {
        switch (StandInServer.number(sort, 1)) {
            case 2:
                return StandInServer.by("created");
            case 3:
                return StandInServer.byNumber("views").reversed();
            default:
                return StandInServer.by("created").reversed();
        }
    }

    private static JsonObject list(StandInServer s, StandInServer.Request request, Comparator<JsonObject> order) {
        String orientation = request.get("orientation");
        String search = request.get("search") == null ? "" : request.get("search").toLowerCase();
        int except = StandInServer.number(request.get("id"), -1);
        List<JsonObject> found = s.videos(v -> (orientation == null || v.get("orientation").getAsString().equals(orientation))
                && StandInServer.admits(request.get("language_id"), v.get("language_id").getAsInt())
                && StandInServer.admits(request.get("category_id"), v.get("category_id").getAsInt())
                && (v.get("title").getAsString().toLowerCase().contains(search) || v.get("tags").getAsString().contains(search))
                && v.get("id").getAsInt() != except, order);
        JsonArray page = new JsonArray();
        for (JsonObject video : StandInServer.page(found, request.get("pageNo"), request.get("size"))) {
            page.add(video(s, video));
        }
        return StandInServer.envelope(page);
    }

    /** operaction 1 raises the counter named by field, any other value lowers it. */
    private static JsonObject addLikes(StandInServer s, StandInServer.Request request) {
        String field = request.get("field");
        synchronized (s.videos) {
            for (JsonObject video : s.videos) {
                if (video.get("id").getAsString().equals(request.get("id")) && video.has(field)) {
                    int step = "1".equals(request.get("operaction")) ? 1 : -1;
                    video.addProperty(field, Math.max(0, video.get(field).getAsInt() + step));
                    return StandInServer.envelope(video(s, video));
                }
            }
        }
        return failure("no such video or field");
    }

    private static JsonObject failure(String message) {
        JsonObject reply = StandInServer.envelope(new JsonObject());
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    /** A video in the MobileAPI form (model_ji.Video). */
    private static JsonObject video(StandInServer s, JsonObject raw) {
        JsonObject video = raw.deepCopy();
        int id = raw.get("id").getAsInt();
        String shape = raw.get("orientation").getAsInt() == 0 ? "landscape" : "portrait";
        video.addProperty("description", raw.get("title").getAsString() + ", a made-up status video");
        video.addProperty("enabled", 1);
        video.addProperty("comment", 1);
        video.addProperty("media_id", 100 + id);
        video.addProperty("url", shape + ".mp4");
        video.addProperty("type", "video/mp4");
        JsonObject media = new JsonObject();
        media.addProperty("url", shape + ".png");
        video.add("media_table", media);
        JsonObject category = find(s.data.getAsJsonArray("categories"), raw.get("category_id").getAsInt()).deepCopy();
        category.remove("media_table");
        JsonObject inCategory = new JsonObject();
        inCategory.add("category_id", raw.get("category_id"));
        inCategory.add("category_table", category);
        video.add("videos_categories", array(inCategory));
        JsonObject inLanguage = new JsonObject();
        inLanguage.add("language_id", raw.get("language_id"));
        inLanguage.add("language_table", find(s.data.getAsJsonArray("languages"), raw.get("language_id").getAsInt()));
        video.add("videos_languages", array(inLanguage));
        return video;
    }

    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject();
        }
        throw new IllegalArgumentException("no item " + id);
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }
}
