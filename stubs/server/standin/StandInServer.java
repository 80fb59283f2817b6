package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;

/**
 * Stand-in for the app's servers, for tests: a small HTTP server on 127.0.0.1 and a free port that
 * answers from the made-up data in data.json (beside this file) and the request, and serves the
 * files in media/.
 *
 * <pre>
 *   StandInServer server = StandInServer.start();  // in a Robolectric test (@Before)
 *   server.pointAppAtMe();                         // the app's URL settings now point here
 *   ...                                            // StandInServer.waitUntil(() -> ...) for replies
 *   server.last("AddLikes").get("field");          // what the app asked for
 *   server.stop();                                 // @After
 * </pre>
 *
 * Hosts: MobileAPI (webapi, PrefsManager "baseUrl") under /MobileAPI/, the content host
 * (LandScape_Video.o.ApiClient, PrefsManager "contentBaseUrl") under /api/applications/, the
 * language feeds (LangVideo, PrefsManager "*FeedUrl") under /app/Video Category/, media under
 * /media/. Loading this class makes Retrofit hand its callbacks to the main thread, as on a device
 * (see the static block).
 */
public class StandInServer {

    /** One request as the app sent it: method, path and the query and form values together. */
    public static class Request {
        public final String method, path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    /** Answers one request; returns the body (a JsonElement is sent as JSON, a byte[] as is). */
    public interface Route {
        Object answer(Request request, String rest) throws IOException;
    }

    public static final File HOME = new File(System.getProperty("user.dir"), "stubs/server/standin");

    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Requests whose path contains one of these fail with HTTP 500 (add to fail, clear to recover). */
    public final List<String> failing = new CopyOnWriteArrayList<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final JsonObject data;
    /** The videos of data.json as objects (the MobileAPI form); AddLikes changes their counters. */
    public final List<JsonObject> videos = new ArrayList<>();

    static {
        // Retrofit picks its platform once, by java.vm.name: as on a device, its callbacks then
        // come on the main thread (Robolectric's JVM would otherwise get them on OkHttp's threads).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, StandInServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private StandInServer() throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        JsonArray columns = data.getAsJsonArray("video_columns");
        for (JsonElement row : data.getAsJsonArray("videos")) {
            JsonObject video = new JsonObject();
            for (int i = 0; i < columns.size(); i++) {
                video.add(columns.get(i).getAsString(), row.getAsJsonArray().get(i));
            }
            videos.add(video);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        MobileApi.register(this);
        ContentHost.register(this);
        LanguageFeeds.register(this);
        route("/media/", (request, name) -> Files.readAllBytes(new File(HOME, "media/" + name).toPath()));
    }

    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:PORT followed by path. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /** Answers requests whose path starts with prefix; the route gets the rest of the path. */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    /** The route that answers paths starting with prefix, or null. */
    public Route route(String prefix) {
        return routes.get(prefix);
    }

    /** The latest request whose path contains part, or null. */
    public Request last(String part) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.contains(part)) return requests.get(i);
        }
        return null;
    }

    /** Points the app's URL settings here (call it inside the test, after the app has started). */
    public void pointAppAtMe() {
        PrefsManager.getInstance().putString("baseUrl", url("/"));
        PrefsManager.getInstance().putString("contentBaseUrl", url("/api/applications/"));
        for (Map.Entry<String, String> feed : LanguageFeeds.SETTINGS.entrySet()) {
            PrefsManager.getInstance().putString(feed.getValue(), url(LanguageFeeds.path(feed.getKey())));
        }
        try {
            // webapi.ApiClient reads "baseUrl" once: forget the client built for an earlier server
            Field retrofit = ApiClient.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (Robolectric) until done holds, for up to ten seconds. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            Request request = new Request(exchange.getRequestMethod(), path, params);
            requests.add(request);
            Object answer = null;
            for (String part : failing) {
                if (path.contains(part)) {
                    send(exchange, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            for (Map.Entry<String, Route> route : routes.entrySet()) {
                if (path.startsWith(route.getKey())) {
                    answer = route.getValue().answer(request, path.substring(route.getKey().length()));
                    break;
                }
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "video/mp4", (byte[]) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // the JDK server sends no length of its own for HEAD: okdownload reads it from here
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- helpers for the routes ----

    /** {"success":true,"message":"","data":data} */
    public static JsonObject envelope(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "");
        reply.add("data", data);
        return reply;
    }

    /** The videos that pass keep, sorted by order (null keeps the data order). */
    public List<JsonObject> videos(Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (videos) {
            for (JsonObject video : videos) if (keep.test(video)) found.add(video.deepCopy());
        }
        if (order != null) Collections.sort(found, order);
        return found;
    }

    /** Page pageNo (from 1) of size items, empty past the end. */
    public static <T> List<T> page(List<T> all, String pageNo, String size) {
        int number = number(pageNo, 1), count = number(size, 10);
        int from = Math.max(0, (number - 1) * count);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + count));
    }

    public static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Whether a filter value (a comma list of ids; empty or "0" = all) admits id. */
    public static boolean admits(String filter, int id) {
        if (filter == null || filter.trim().isEmpty() || filter.trim().equals("0")) return true;
        return Arrays.asList(filter.replace(" ", "").split(",")).contains(String.valueOf(id));
    }

    public static Comparator<JsonObject> by(String field) {
        return Comparator.comparing(video -> video.get(field).getAsString());
    }

    public static Comparator<JsonObject> byNumber(String field) {
        return Comparator.comparingInt(video -> video.get(field).getAsInt());
    }
}
