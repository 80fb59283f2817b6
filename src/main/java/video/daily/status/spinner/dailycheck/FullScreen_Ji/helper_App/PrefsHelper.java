package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;

/**
 * String values in the default shared preferences (language choice, home caches, watch history).
 * A missing key reads as "". The same store as LandScape_Video.PrefsHelper; putString is its
 * setString.
 */
public class PrefsHelper extends video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper {

    public PrefsHelper(Context context) {
        super(context);
    }

    public void putString(String key, String value) {
        setString(key, value);
    }
}
