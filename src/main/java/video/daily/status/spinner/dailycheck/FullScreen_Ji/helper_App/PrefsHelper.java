package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values in the default shared preferences (language choice, home caches, watch history).
 * A missing key reads as "".
 */
public class PrefsHelper {

    private SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
