/*
 * Lazily created singleton that issues one Retrofit POST per page. The request carries an
 * orientation field derived from the mode. The response's data object is read through VideoApi,
 * each element of its categories array and then its languages array becomes a ListItem tagged
 * CATEGORY or LANGUAGE, and the combined list goes to the callback. Any exception while parsing
 * goes to onError with its message. A failed call goes to onError with VideoApi.ERROR.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import video.daily.status.spinner.dailycheck.LandScape_Video.m.VideoApi;
import video.daily.status.spinner.dailycheck.LandScape_Video.o.ApiClient;
import video.daily.status.spinner.dailycheck.LandScape_Video.model.ListItem;

/**
 * Loads the tiles of one CategoriesFragment from the content host (POST categories/): its
 * categories, then its languages, for the fragment's mode (SharedData.portraitMode or landscapeMode).
 */
public class CategoryRepository {

    /** Identifiers under which SearchByValueActivity loads a category's or a language's videos. */
    public static final int CATEGORY = 12;
    /**
     * Stored in each ListItem by addItems and then forwarded by CategoryAdapter as
     * "extra_identifyer".
     */
    public static final int LANGUAGE = 13;

    /**
     * Static and created on first use. getInstance is synchronized, so two threads cannot create
     * two instances.
     */
    private static CategoryRepository instance;

    public static synchronized CategoryRepository getInstance() {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    /** Both callbacks come on the main thread. */
    public void loadCategories(int categoryId, final CategoryCallback callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orientation", VideoApi.orientationOf(categoryId));
        // A new Retrofit and service proxy is built for every call; nothing is cached between
        // loads.
        ApiClient.buildRetrofit().create(ApiClient.CategoryApi.class).getCategories(fields).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A single try covers both the reading and the mapping. An error in either skips
                // onLoaded entirely, so no partial list is delivered.
                try {
                    JsonObject data = VideoApi.readData(response);
                    ArrayList<ListItem> items = new ArrayList<>();
                    // Categories are added first and languages after, so in the delivered list
                    // every category comes before every language.
                    addItems(items, data, "categories", CATEGORY);
                    addItems(items, data, "languages", LANGUAGE);
                    callback.onLoaded(items);
                } catch (Exception e) {
                    // The message comes from the exception and can be null, for example for a
                    // NullPointerException without text.
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures report the fixed VideoApi.ERROR text, not the Throwable's
                // message.
                callback.onError(VideoApi.ERROR);
            }
        });
    }

    private static void addItems(ArrayList<ListItem> items, JsonObject data, String group, int identifier) {
        // getAsJsonArray returns null when the group key is missing, and iterating null throws.
        // That exception reaches the catch in onResponse and becomes onError.
        for (JsonElement element : data.getAsJsonArray(group)) {
            // Uses a new Gson per element. ListItem's own field mapping decides which keys are
            // read.
            ListItem item = new Gson().fromJson(element, ListItem.class);
            // The type tag is set after parsing, so a value coming from the JSON, if any, is
            // overwritten.
            item.setIdentifier(identifier);
            items.add(item);
        }
    }

    public interface CategoryCallback {
        void onLoaded(ArrayList<ListItem> items);

        void onError(String msg);
    }
}
