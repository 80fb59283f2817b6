package video.daily.status.spinner.dailycheck.LandScape_Video.o;

import e.e0;
import e.y;

import g.s;
import g.w.l;
import g.w.p;

import java.util.Map;

public class ApiClient {
    public static volatile ApiClient instance;
    public static s retrofit;

    /**
     * Lazily creates the shared instance on first call and hands back the same one afterwards.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                instance = new ApiClient();
            }
        }
        return instance;
    }

    /**
     * Builds a new client on every call and overwrites the static retrofit field, so that field
     * holds whichever client was built last. Request and response bodies are logged at BODY level.
     */
    public static s buildRetrofit() {
        e.j0.a_2 httpLoggingInterceptor = new e.j0.a_2();
        httpLoggingInterceptor.a(e.j0.a_2.a_3.BODY);

        y.b_2 httpClient = new y.b_2();
        httpClient.a(httpLoggingInterceptor);

        y client = httpClient.a();

        s.b_2 builder = new s.b_2();
        // The endpoint paths below are relative and get appended to this base, so it keeps its
        // trailing slash.
        builder.a("https://content-host.example/api/applications/");
        builder.a(g.v.a.a_2.a());
        builder.a(client);

        retrofit = builder.a();
        return retrofit;
    }

    public interface ContentApi {
        @l("contents/")
        @g.w.d_2
        g.b_2<e0> getContents(@g.w.c_2 Map<String, String> fields);
    }

    public interface UpdateApi {
        @l("update/")
        @g.w.d_2
        g.b_2<e0> checkUpdate(@g.w.c_2 Map<String, String> fields);
    }

    public interface CategoryApi {
        @l("categories/{value}")
        @g.w.d_2
        g.b_2<e0> getCategoryVideos(@p("value") String value, @g.w.c_2 Map<String, String> fields);

        @l("categories/")
        @g.w.d_2
        g.b_2<e0> getCategories(@g.w.c_2 Map<String, String> fields);
    }

    public interface LanguageApi {
        @l("languages/{value}")
        @g.w.d_2
        g.b_2<e0> getLanguageVideos(@p("value") String value, @g.w.c_2 Map<String, String> fields);
    }

    public interface SearchApi {
        @l("search/main/title/{value}")
        @g.w.d_2
        g.b_2<e0> searchByTitle(@p("value") String value, @g.w.c_2 Map<String, String> fields);

        @l("search/tags/name/{value}")
        @g.w.d_2
        g.b_2<e0> searchByTags(@p("value") String value, @g.w.c_2 Map<String, String> fields);
    }

}
