/*
 * Builds the Retrofit instance for the content service and declares its endpoints as Retrofit
 * interfaces, all of them form-encoded POST calls whose paths resolve against one base URL.
 * buildRetrofit assembles an OkHttp client with body-level logging, reads the base URL from
 * PrefsManager and stores the result in the static retrofit field. Retrofit's create turns one of
 * the interfaces below into callable requests. Every method returns the raw ResponseBody, so
 * parsing is left to the caller.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.o;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;

public class ApiClient {
    public static volatile ApiClient instance;
    /**
     * Holds the last instance buildRetrofit made; each call replaces it with a new Retrofit and a
     * new OkHttp client.
     */
    public static Retrofit retrofit;

    /**
     * Returns the shared ApiClient, creating it when none exists yet.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    public static Retrofit buildRetrofit() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and the full request and response bodies of every call made
        // through this client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(httpLoggingInterceptor);

        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The endpoint paths below are relative and get appended to this base, so it keeps its
        // trailing slash.
        // The setting "contentBaseUrl", where it is set, takes its place.
        builder.baseUrl(PrefsManager.getInstance().getString("contentBaseUrl", "https://content-host.example/api/applications/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(client);

        retrofit = builder.build();
        return retrofit;
    }

    public interface ContentApi {
        @POST("contents/")
        @FormUrlEncoded
        Call<ResponseBody> getContents(@FieldMap Map<String, String> fields);
    }

    public interface UpdateApi {
        @POST("update/")
        @FormUrlEncoded
        Call<ResponseBody> checkUpdate(@FieldMap Map<String, String> fields);
    }

    public interface CategoryApi {
        /**
         * Retrofit substitutes the value into the path and URL-encodes it, so
         * getCategoryVideos("abc", fields) posts to the base URL plus categories/abc, while
         * getCategories posts to categories/ with no segment.
         */
        @POST("categories/{value}")
        @FormUrlEncoded
        Call<ResponseBody> getCategoryVideos(@Path("value") String value, @FieldMap Map<String, String> fields);

        @POST("categories/")
        @FormUrlEncoded
        Call<ResponseBody> getCategories(@FieldMap Map<String, String> fields);
    }

    public interface LanguageApi {
        @POST("languages/{value}")
        @FormUrlEncoded
        Call<ResponseBody> getLanguageVideos(@Path("value") String value, @FieldMap Map<String, String> fields);
    }

    public interface SearchApi {
        /**
         * The title and tag searches differ only in path: the term goes into the path and the
         * FieldMap entries go into the form body.
         */
        @POST("search/main/title/{value}")
        @FormUrlEncoded
        Call<ResponseBody> searchByTitle(@Path("value") String value, @FieldMap Map<String, String> fields);

        @POST("search/tags/name/{value}")
        @FormUrlEncoded
        Call<ResponseBody> searchByTags(@Path("value") String value, @FieldMap Map<String, String> fields);
    }

}
