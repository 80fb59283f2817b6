package video.daily.status.spinner.dailycheck.LandScape_Video.m;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import video.daily.status.spinner.dailycheck.LandScape_Video.api.CategoryRepository;
import video.daily.status.spinner.dailycheck.LandScape_Video.e.VideoRepository;
import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.LandScape_Video.o.ApiClient;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;

/**
 * The Trending section's calls to the content host (o.ApiClient). A mode (SharedData.portraitMode
 * for portrait videos, SharedData.landscapeMode for landscape ones) is sent as "orientation" (1
 * portrait, 0 landscape). Replies are {"success":..,"message":..,"data":..}.
 */
public class VideoApi {

    public static final String ERROR = "Could not reach the server";

    private static VideoApi instance;

    public static synchronized VideoApi getInstance() {
        if (instance == null) {
            instance = new VideoApi();
        }
        return instance;
    }

    public static String orientationOf(int mode) {
        return mode == SharedData.portraitMode ? "1" : "0";
    }

    /** The reply's "data", or an IOException with its message when it did not succeed. */
    public static JsonObject readData(Response<ResponseBody> response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException(ERROR + " (" + response.code() + ")");
        }
        JsonObject reply = new Gson().fromJson(response.body().string(), JsonObject.class);
        if (!reply.get("success").getAsBoolean()) {
            throw new IOException(reply.get("message").getAsString());
        }
        return reply.getAsJsonObject("data");
    }

    /**
     * Asks for the search tags of a mode (POST update/) and keeps them in the repository with the
     * stamp of the catalogue they came from.
     */
    public void sync(final VideoRepository repository, final int mode, String stamp) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orientation", orientationOf(mode));
        fields.put("stamp", stamp);
        ApiClient.buildRetrofit().create(ApiClient.UpdateApi.class).checkUpdate(fields).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JsonObject data = readData(response);
                    List<String> tags = new ArrayList<>();
                    for (JsonElement tag : data.getAsJsonArray("tags")) {
                        tags.add(tag.getAsString());
                    }
                    repository.save(mode, data.get("stamp").getAsString(), tags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // the saved tags stay until the next sync
            }
        });
    }

    /**
     * One page of videos: a category's (identifier 12) or a language's (13) with searchValue as
     * its id, the titles that contain searchValue (10), the videos with searchValue as a tag (17),
     * else all of the mode. onSuccess gets the page and the count of all matches.
     */
    public void loadVideos(int videoIdentifier, int identifier, String orderBy, String order, String searchValue,
                           int page, int pageSize, final VideoCallback<VideoItem> callback) {
        Map<String, String> fields = new HashMap<>();
        fields.put("orientation", orientationOf(videoIdentifier));
        fields.put("page", String.valueOf(page));
        fields.put("limit", String.valueOf(pageSize));
        fields.put("order_by", orderBy);
        fields.put("order", order);
        Retrofit retrofit = ApiClient.buildRetrofit();
        Call<ResponseBody> call;
        switch (identifier) {
            case CategoryRepository.CATEGORY:
                call = retrofit.create(ApiClient.CategoryApi.class).getCategoryVideos(searchValue, fields);
                break;
            case CategoryRepository.LANGUAGE:
                call = retrofit.create(ApiClient.LanguageApi.class).getLanguageVideos(searchValue, fields);
                break;
            case 10:
                call = retrofit.create(ApiClient.SearchApi.class).searchByTitle(searchValue, fields);
                break;
            case 17:
                call = retrofit.create(ApiClient.SearchApi.class).searchByTags(searchValue, fields);
                break;
            default:
                call = retrofit.create(ApiClient.ContentApi.class).getContents(fields);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JsonObject data = readData(response);
                    ArrayList<VideoItem> videos = new Gson().fromJson(data.get("videos"),
                            new TypeToken<ArrayList<VideoItem>>() {
                            }.getType());
                    callback.onSuccess(videos, data.get("total").getAsInt());
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(ERROR);
            }
        });
    }

    public interface VideoCallback<T> {
        void onError(String error);

        void onSuccess(ArrayList<T> list, int totalCount);
    }
}
