package video.daily.status.spinner.dailycheck.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.AppVersion;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Response_Model;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;

public class ResponseParser {

    /**
     * Parses the whole object, unlike the other parsers, which read only the "data" member. A reply
     * with no body (an HTTP error) reads as unsuccessful.
     */
    public static Response_Model parseResponse(JsonObject json) {
        if (json == null) return new Response_Model();
        return new Gson().fromJson(json.toString(), new TypeToken<Response_Model>() {
        }.getType());
    }

    public static List<Category> parseCategories(JsonObject json) {
        // The list parsers read "data" as an array; the single-object parsers (AppVersion, Video)
        // read it as an object.
        return new Gson().fromJson(json.getAsJsonArray("data").toString(), new TypeToken<List<Category>>() {
        }.getType());
    }

    public static List<Language> parseLanguages(JsonObject json) {
        return new Gson().fromJson(json.getAsJsonArray("data").toString(), new TypeToken<List<Language>>() {
        }.getType());
    }

    public static AppVersion parseAppVersion(JsonObject json) {
        return new Gson().fromJson(json.getAsJsonObject("data").toString(), new TypeToken<AppVersion>() {
        }.getType());
    }

    public static List<Video> parseVideos(JsonObject json) {
        return new Gson().fromJson(json.getAsJsonArray("data").toString(), new TypeToken<List<Video>>() {
        }.getType());
    }

    public static Video parseVideo(JsonObject json) {
        return new Gson().fromJson(json.getAsJsonObject("data").toString(), new TypeToken<Video>() {
        }.getType());
    }
}
