package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;

/** The favourite (liked) videos, kept as one JSON list in the preferences. */
public class VideoStore {

    private final SharedPreferences prefs;

    public VideoStore(Context context) {
        this(context, "favorite_videos");
    }

    protected VideoStore(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /** The stored list; empty when none was ever saved. */
    public ArrayList<Video> getVideos() {
        ArrayList<Video> videos = new Gson().fromJson(prefs.getString("videos", null),
                new TypeToken<ArrayList<Video>>() {}.getType());
        return videos == null ? new ArrayList<Video>() : videos;
    }

    /** Replaces the whole stored list. */
    public void saveVideos(List<Video> videos) {
        prefs.edit().putString("videos", new Gson().toJson(videos)).apply();
    }
}
