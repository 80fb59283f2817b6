/*
 * Static helpers that report device and app-version text, store category and language lists as
 * JSON strings in the default shared preferences, parse server JSON into category and video lists,
 * record a watch history per orientation, and pick RecyclerView layout managers. Each
 * orientation-dependent method reads AppSettings.getOrientation() on every call and acts only for
 * "landscape" or "portrait", ignoring case. The watch history reads back what it wrote through
 * parseVideoList, so its stored form must stay a serialized VideoListModel.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.CategoryHomeListModel;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.VideoListModel;

public class AppHelper {

	/**
	 * Reads the versionName of this package; if the lookup throws NameNotFoundException, the stack
	 * trace is printed and the empty string set at the start is returned.
	 */
	public static String getAppVersion(Activity activity) {
		String version = "";
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model already starts with the manufacturer, ignoring case, the maker is not
		// repeated: maker "acme" with model "Acme X1" gives "Acme X1", and with model "X1" gives
		// "acme" capitalized plus " X1", also "Acme X1".
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return capitalizeFirst(model);
		} else {
			return capitalizeFirst(manufacturer) + " " + model;
		}
	}

	/**
	 * Upper-cases only the first character and leaves the rest as is; null or empty input yields
	 * an empty string rather than null.
	 */
	private static String capitalizeFirst(String parameter) {
		if ((parameter == null) || (parameter.length() == 0)){
			return "";
		}
		char first = parameter.charAt(0);
		if (Character.isUpperCase(first)) {
			return parameter;
		} else {
			return Character.toUpperCase(first) + parameter.substring(1);
		}
	}

	/**
	 * Joins device name, app version, OS release and SDK level into four newline-separated lines.
	 */
	public static String getDeviceInfo(Activity activity) {
		String info = "Device : " + getDeviceName() +
				"\nMyAppClass version : " + getAppVersion(activity) +
				"\nDevice OS : " + Build.VERSION.RELEASE +
				"\nSDK version : " + Build.VERSION.SDK_INT;
		return info;
	}

	/**
	 * Serializes the whole list with Gson and stores it under the given key, replacing any earlier
	 * value; apply() writes asynchronously, so the call returns before the data reaches disk.
	 */
	public static void saveCategories(Context context, List<Category> list, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}

	/**
	 * Uses the same storage format as saveLanguagePrefs, so loadLanguages reads lists written by
	 * either method when given the same key.
	 */
	public static void saveLanguages(Context context, List<Language> list, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}


	/**
	 * Gson maps the response onto CategoryHomeListModel; only its category list is returned and
	 * the wrapper is discarded.
	 */
	public static  List<Category>  parseCategoryList(String response) {
		Gson gson = new Gson();
		CategoryHomeListModel catHomeList = gson.fromJson(response, CategoryHomeListModel.class);
		return catHomeList.getCategoryList();
	}

	/**
	 * Reads the same VideoListModel shape that addToWatchHistory writes, so stored history
	 * round-trips through this method.
	 */
	public static List<Video> parseVideoList(String response) {
		Gson gson = new Gson();
		VideoListModel videoListModel = gson.fromJson(response, VideoListModel.class);
		return videoListModel.getVideos();
	}


	public static void saveLanguagePrefs(Context context, List<Language> list, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		Gson gson = new Gson();
		String json = gson.toJson(list);
		editor.putString(key, json);
		editor.apply();
	}


	/**
	 * The TypeToken supplies the generic List<Language> type that a plain class literal would lose
	 * to erasure. A missing key gives the null default, which Gson turns into a null result.
	 */
	public static List<Language> loadLanguages(Context context, String key) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = sharedPrefs.getString(key, null);
		Type type = new TypeToken<List<Language>>() {}.getType();
		return gson.fromJson(json, type);
	}


	// Appends the video to the history of the current orientation, keeping at most 50 entries
	public static void addToWatchHistory(Context context, Video data) {
		PrefsHelper prefsHelper = new PrefsHelper(context);
		Gson gson = new Gson();
		List<Video> videoList = new ArrayList<>();
		VideoListModel videoListModel = new VideoListModel();
		List<Integer> videoIdsList = new ArrayList<>();

		// History lives under a separate key per orientation, so landscape and portrait playback
		// build independent lists; any other orientation value records nothing.
		if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
			String mHistory = prefsHelper.getString("LandscapeWatchHistory");
			// With no stored history, the new history is a one-element list wrapped in
			// VideoListModel, the same shape parseVideoList reads.
			if (mHistory.isEmpty()) {
				videoList.clear();
				videoList.add(data);
				videoListModel.setVideos(videoList);
				String json = gson.toJson(videoListModel);
				if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
					prefsHelper.putString("LandscapeWatchHistory", json);
				} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
					prefsHelper.putString("PortraitWatchHistory", json);
				}
			} else if (!mHistory.isEmpty()) {
				List<Video> history = parseVideoList(mHistory);
				if (history != null) {
					// Collects the ids already stored; the id list starts empty on each call, so
					// it reflects only the saved entries.
					for (int i = 0; i < history.size(); i++) {
						if (!videoIdsList.contains(history.get(i).getId())) {
							videoIdsList.add(history.get(i).getId());
						}
					}
				}
				// A video already present is skipped entirely, so replaying it neither moves it to
				// the end nor rewrites preferences. Otherwise it is appended, and past the cap the
				// oldest entry at index 0 is dropped: 50 stored plus one new gives 51, and removal
				// leaves 50.
				if (!videoIdsList.contains(data.getId())) {
					history.add(data);
					if (history.size() > 50) {
						history.remove(0);
					}
					videoListModel.setVideos(history);
					String json = gson.toJson(videoListModel);
					if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
						prefsHelper.putString("LandscapeWatchHistory", json);
					} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
						prefsHelper.putString("PortraitWatchHistory", json);
					}
				}
			}
		} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
			// The portrait branch repeats the landscape steps, reading and writing the
			// PortraitWatchHistory key.
			String mHistory = prefsHelper.getString("PortraitWatchHistory");
			if (mHistory.isEmpty()) {
				videoList.clear();
				videoList.add(data);
				videoListModel.setVideos(videoList);
				String json = gson.toJson(videoListModel);
				if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
					prefsHelper.putString("LandscapeWatchHistory", json);
				} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
					prefsHelper.putString("PortraitWatchHistory", json);
				}
			} else if (!mHistory.isEmpty()) {
				List<Video> history = parseVideoList(mHistory);
				if (history != null) {
					for (int i = 0; i < history.size(); i++) {
						if (!videoIdsList.contains(history.get(i).getId())) {
							videoIdsList.add(history.get(i).getId());
						}
					}
				}
				if (!videoIdsList.contains(data.getId())) {
					history.add(data);
					if (history.size() > 50) {
						history.remove(0);
					}
					videoListModel.setVideos(history);
					String json = gson.toJson(videoListModel);
					if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
						prefsHelper.putString("LandscapeWatchHistory", json);
					} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
						prefsHelper.putString("PortraitWatchHistory", json);
					}
				}
			}
		}
	}

	/**
	 * Takes the shorter screen side in dp by dividing pixels by density: 1080 by 1920 pixels at
	 * density 3.0 gives 360 by 640 dp, so 360 is returned. The WindowManager comes from
	 * AppController's instance, not from the passed context.
	 */
	public static float getSmallestScreenWidthDp(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) AppController.getInstance().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		float widthDp = metrics.widthPixels / metrics.density;
		float heightDp = metrics.heightPixels / metrics.density;
		return Math.min(widthDp, heightDp);
	}

	/**
	 * Maps that width to columns: 720 dp or more gives 4, 600 up to 720 gives 3, anything smaller
	 * gives 2, so the 360 dp example yields 2.
	 */
	public static int getSpanCount(Context context) {
		int spanCount;
		float smallestWidthDp = getSmallestScreenWidthDp(context);
		if (smallestWidthDp >= 720) {
			spanCount = 4;
		} else if (smallestWidthDp >= 600) {
			spanCount = 3;
		} else {
			spanCount = 2;
		}
		return spanCount;
	}

	/**
	 * Landscape gets one column and portrait two; any other orientation returns null, which
	 * callers have to handle.
	 */
	public static GridLayoutManager createGridLayoutManager(Context context) {
		if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
			return new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
		} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
			return new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
		}
		return null;
	}

	/**
	 * Portrait gets a two-column GridLayoutManager, which is a LinearLayoutManager subclass, while
	 * landscape gets a plain vertical list; other orientations return null.
	 */
	public static LinearLayoutManager createLinearLayoutManager(Context context) {
		if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
			return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
			return new GridLayoutManager(context, 2);
		}
		return null;
	}

	/**
	 * Portrait takes its column count from getSpanCount, so wider screens get three or four
	 * staggered columns; landscape stays at one.
	 */
	public static StaggeredGridLayoutManager createStaggeredGridLayoutManager(Context context) {
		if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
			return new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		} else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
			return new StaggeredGridLayoutManager(AppHelper.getSpanCount(context), StaggeredGridLayoutManager.VERTICAL);
		}
		return null;
	}
}
