package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;

/** The downloaded videos (each with its local file path), kept as one JSON list in the preferences. */
public class DownloadDb {

    private final SharedPreferences prefs;

    public DownloadDb(Context context) {
        prefs = context.getSharedPreferences("downloaded_videos", Context.MODE_PRIVATE);
    }

    /** The stored list, or null when none was ever saved. */
    public ArrayList<Video> getVideos() {
        return new Gson().fromJson(prefs.getString("videos", null), new TypeToken<ArrayList<Video>>() {}.getType());
    }

    /** Replaces the whole stored list. */
    public void saveVideos(List<Video> videos) {
        prefs.edit().putString("videos", new Gson().toJson(videos)).apply();
    }
}
