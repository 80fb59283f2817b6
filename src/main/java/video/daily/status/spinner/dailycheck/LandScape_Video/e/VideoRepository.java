package video.daily.status.spinner.dailycheck.LandScape_Video.e;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;

/**
 * The search tags of each mode (SharedData.portraitMode, SharedData.landscapeMode) kept on the device,
 * with the stamp of the catalogue they came from; the search box suggests from them.
 */
public class VideoRepository {

    private static final String STAMP = "stamp_";
    private static final String TAGS = "tags_";

    private final SharedPreferences prefs;

    public VideoRepository(Context context) {
        prefs = context.getSharedPreferences("landscape_videos", Context.MODE_PRIVATE);
    }

    public boolean hasSavedValues() {
        return prefs.contains(STAMP + SharedData.portraitMode) && prefs.contains(STAMP + SharedData.landscapeMode);
    }

    public String getSavedValue(int mode) {
        return prefs.getString(STAMP + mode, "");
    }

    /** No tags yet, and an empty stamp for each mode. */
    public void initDefaultValues() {
        save(SharedData.portraitMode, "", new ArrayList<String>());
        save(SharedData.landscapeMode, "", new ArrayList<String>());
    }

    public void save(int mode, String stamp, List<String> tags) {
        prefs.edit().putString(STAMP + mode, stamp).putStringSet(TAGS + mode, new HashSet<>(tags)).apply();
    }

    /** The mode's tags that contain query, in alphabetical order, as suggestions (titles). */
    public ArrayList<VideoItem> searchVideos(String query, int mode) throws Exception {
        String wanted = query.trim().toLowerCase(Locale.ROOT);
        Set<String> tags = new TreeSet<>(prefs.getStringSet(TAGS + mode, new HashSet<String>()));
        ArrayList<VideoItem> found = new ArrayList<>();
        for (String tag : tags) {
            if (tag.toLowerCase(Locale.ROOT).contains(wanted)) {
                VideoItem item = new VideoItem();
                item.setTitle(tag);
                found.add(item);
            }
        }
        return found;
    }
}
