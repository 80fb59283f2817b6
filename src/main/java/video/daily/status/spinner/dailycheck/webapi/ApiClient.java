package video.daily.status.spinner.dailycheck.webapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import e.b0;
import e.d0;
import e.u;
import e.y;

import g.s;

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
     * Built once by getRetrofit and reused for every later call.
     */
    private static s retrofit = null;


    private static e.c_2 createCache() {
        e.c_2 cache = null;
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes. Any failure here leaves the cache null.
            cache = new e.c_2(new File(AppController.getInstance().getCacheDir(), "wallpaper-cache"), 10 * 1024 * 1024);
        } catch (Exception e) {
            // the client works without a cache
        }
        return cache;
    }


    private static e.j0.a_2 createLoggingInterceptor() {
        // The message callback is empty, so any message passed to it is discarded.
        e.j0.a_2 loggingInterceptor = new e.j0.a_2(new e.j0.a_2.b_2() {
            @Override
            public void a(String message) {
            }
        });
        loggingInterceptor.a(e.j0.a_2.a_3.NONE);
        return loggingInterceptor;
    }

    public static u createOfflineInterceptor() {
        return new u() {
            @Override
            public e.d0 a(u.a_2 chain) throws IOException {
                b0 request = chain.d();
                // without a connection, accept cached responses up to 30 days old
                if (!AppController.isNetworkAvailable()) {
                    request = request
                            .f()
                            .a(new e.d_2.a_2().b(30, TimeUnit.DAYS).a())
                            .a();
                }
                return chain.a(request);
            }
        };
    }

    public static u createCacheInterceptor() {
        return new u() {
            @Override
            public d0 a(u.a_2 chain) throws IOException {
                d0 originalResponse = chain.a(chain.d());
                // Overwrites whatever Cache-Control the server sent with a value built from 2
                // seconds.
                return originalResponse.J()
                        .b("Cache-Control", new e.d_2.a_2()
                                .a(2, TimeUnit.SECONDS)
                                .a().toString())
                        .a();
            }
        };
    }


    public static s getRetrofit() {
        if (retrofit == null) {
            s.b_2 builder = new s.b_2();
            // The base URL is read only on the first call. Later changes to "baseUrl" have no
            // effect until the static field is rebuilt.
            builder.a(PrefsManager.getInstance().getString("baseUrl", ""));
            y.b_2 clientBuilder = new y().s();
            clientBuilder.a(createLoggingInterceptor());
            clientBuilder.a(createOfflineInterceptor());
            clientBuilder.b(createCacheInterceptor());
            clientBuilder.a(createCache());
            // Three separate 60-second limits are set on the client.
            clientBuilder.a(60L, TimeUnit.SECONDS);
            clientBuilder.b(60L, TimeUnit.SECONDS);
            clientBuilder.c(60L, TimeUnit.SECONDS);
            builder.a(clientBuilder.a());
            builder.a(g.v.a.a_2.a());
            retrofit = builder.a();
            return retrofit;
        }
        return retrofit;
    }


    public static Intent createPortraitIntent(Context activity, List<Video> videoDataList, int pos) {
        Intent intent = new Intent(activity, PortraitsVideoAct.class);
        // The cast needs a list implementation that is Serializable. Otherwise it throws
        // ClassCastException.
        intent.putExtra("VideoList", (Serializable) videoDataList);
        for (int i = 0; i < videoDataList.size(); i++) {
            // This finds the first item that shares the id at pos, so the index is never past pos,
            // and an earlier duplicate wins. With an empty list, no "position" extra is added.
            if (videoDataList.get(pos).getId() == videoDataList.get(i).getId()) {
                intent.putExtra("position", i);
                break;
            }
        }
        return intent;
    }

    public static Intent createLandscapeIntent(Activity activity, List<Video> videoDataList, int pos) {
        Intent intent = new Intent(activity, LandscapeVideoAct.class);
        // Only the selected video is passed, not the whole list.
        intent.putExtra("position", pos);
        intent.putExtra("VIDEO", videoDataList.get(pos));
        return intent;
    }

}
