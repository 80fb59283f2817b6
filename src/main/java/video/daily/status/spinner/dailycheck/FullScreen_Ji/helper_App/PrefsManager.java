package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import video.daily.status.spinner.dailycheck.AppController;

/**
 * The app-wide settings in the application's default preferences, among them the server URLs:
 * "baseUrl" (the MobileAPI), "baseUrlImage" and "baseUrlVideo" (media hosts from GetAppVersion)
 * and the other hosts' URLs, each read with the URL the code gives as its default.
 */
public class PrefsManager {

    private static final PrefsManager instance = new PrefsManager();

    public static PrefsManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
