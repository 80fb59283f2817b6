package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;
import android.content.SharedPreferences;

import video.daily.status.spinner.dailycheck.AppController;

/**
 * The status-video section's settings, kept in their own preferences file: the orientation shown
 * ("portrait" or "landscape"), the configuration from GetAppVersion, and whether the first-run
 * tour was seen.
 */
public class AppSettings {

    private static SharedPreferences prefs() {
        return AppController.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** "portrait" until something else is set. */
    public static String getOrientation() {
        return prefs().getString("orientation", "portrait");
    }

    public static void setOrientation(String orientation) {
        prefs().edit().putString("orientation", orientation).apply();
    }

    public static void saveAppVersion(String version) {
        prefs().edit().putString("app_version", version).apply();
    }

    /** The app version that the server gave (saveAppVersion), which SetAct checks. */
    public static String getAppVersion() {
        return prefs().getString("app_version", "");
    }

    public static void setLandscapeEnabled(int enabled) {
        prefs().edit().putInt("landscape_enabled", enabled).apply();
    }

    public static int getLandscapeEnabled() {
        return prefs().getInt("landscape_enabled", 1);
    }

    public static void setPortraitEnabled(int enabled) {
        prefs().edit().putInt("portrait_enabled", enabled).apply();
    }

    public static int getPortraitEnabled() {
        return prefs().getInt("portrait_enabled", 1);
    }

    public static void setYoutubeChannel(String channel) {
        prefs().edit().putString("youtube_channel", channel).apply();
    }

    public static boolean isTourCompleted() {
        return prefs().getBoolean("tour_completed", false);
    }

    public static void setTourCompleted(boolean completed) {
        prefs().edit().putBoolean("tour_completed", completed).apply();
    }
}
