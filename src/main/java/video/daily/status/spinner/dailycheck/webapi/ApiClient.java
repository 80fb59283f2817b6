/*
 * Supplies one shared Retrofit client for the app's web API and builds Intents that open a video
 * player screen. Requests pass through the offline interceptor, then the 10 MiB disk cache, and,
 * on a network trip, the cache interceptor, which sets how long a reply stays fresh. The "baseUrl"
 * preference must be set before the first getRetrofit call, because it is read only once.
 */
package video.daily.status.spinner.dailycheck.webapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.LandscapeVideoAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.PortraitsVideoAct;

public class ApiClient {

    /**
     * Created on the first getRetrofit call and reused afterwards.
     */
    private static Retrofit retrofit = null;


    /**
     * Returns null when the cache directory cannot be used, so the client runs with no cache and
     * the offline fallback has nothing to serve.
     */
    private static Cache createCache() {
        Cache cache = null;
        try {
            cache = new Cache(new File(AppController.getInstance().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024);
        } catch (Exception e) {
            // the client works without a cache
        }
        return cache;
    }


    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        // At level NONE the interceptor passes nothing to its logger.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * Added as an application interceptor, so it changes the request before the cache sees it. The
     * 30-day max-stale lets a stored reply answer while offline.
     */
    public static Interceptor createOfflineInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // without a connection, accept cached responses up to 30 days old
                if (!AppController.isNetworkAvailable()) {
                    request = request
                            .newBuilder()
                            .cacheControl(new CacheControl.Builder().maxStale(30, TimeUnit.DAYS).build())
                            .build();
                }
                return chain.proceed(request);
            }
        };
    }

    /**
     * Added as a network interceptor, so it sees only replies that came from the server and
     * overrides their Cache-Control before they are stored. A reply fetched now is served from the
     * cache for 2 seconds and refetched after that while online.
     */
    public static Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .header("Cache-Control", new CacheControl.Builder()
                                .maxAge(2, TimeUnit.SECONDS)
                                .build().toString())
                        .build();
            }
        };
    }


    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // The base URL is read once, and the relative paths in VideoApi are appended to it.
            builder.baseUrl(PrefsManager.getInstance().getString("baseUrl", ""));
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.addInterceptor(createLoggingInterceptor());
            clientBuilder.addInterceptor(createOfflineInterceptor());
            clientBuilder.addNetworkInterceptor(createCacheInterceptor());
            clientBuilder.cache(createCache());
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
            builder.client(clientBuilder.build());
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofit = builder.build();
            return retrofit;
        }
        return retrofit;
    }


    /**
     * The "position" extra is the first index whose id equals the id at pos, so with ids [5, 7, 5]
     * and pos 2 it is 0. The list must be Serializable, such as an ArrayList, for the cast to
     * succeed.
     */
    public static Intent createPortraitIntent(Context activity, List<Video> videoDataList, int pos) {
        Intent intent = new Intent(activity, PortraitsVideoAct.class);
        intent.putExtra("VideoList", (Serializable) videoDataList);
        for (int i = 0; i < videoDataList.size(); i++) {
            if (videoDataList.get(pos).getId() == videoDataList.get(i).getId()) {
                intent.putExtra("position", i);
                break;
            }
        }
        return intent;
    }

    /**
     * Passes only the chosen video, not the list, along with the original pos.
     */
    public static Intent createLandscapeIntent(Activity activity, List<Video> videoDataList, int pos) {
        Intent intent = new Intent(activity, LandscapeVideoAct.class);
        intent.putExtra("position", pos);
        intent.putExtra("VIDEO", videoDataList.get(pos));
        return intent;
    }

}
