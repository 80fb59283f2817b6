package video.daily.status.spinner.dailycheck.FullScreen_Ji;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;

/** Test helpers: a video as the stand-in server gives it, the requests it was sent, FileProvider's roots forgotten. */
public class ServerVideos {

    public static Video video(StandInServer server, int id) {
        try (InputStream in = new URL(server.url("/MobileAPI/GetVideoById?id=" + id)).openStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return ResponseParser.parseVideo(new Gson().fromJson(body, JsonObject.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** FileProvider keeps its roots in a static cache, but each Robolectric test has its own storage. */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many requests of the server's log contain part and all the key=value pairs given. */
    public static int count(StandInServer server, String part, String... pairs) {
        int n = 0;
        for (StandInServer.Request r : server.requests) {
            boolean match = r.path.contains(part);
            for (int i = 0; match && i < pairs.length; i += 2) match = pairs[i + 1].equals(r.get(pairs[i]));
            if (match) n++;
        }
        return n;
    }
}
