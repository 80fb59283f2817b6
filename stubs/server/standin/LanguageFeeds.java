package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The language feeds of LangVideo (the six fragments' Volley POSTs): POST
 * /app/Video Category/{Lang} Video/{Lang} FullScreen Video.json answers
 * {"array":[{"Name","Video","Image"}]} in UTF-8 from the made-up entries below, whose Video and
 * Image point at this server's media; another method or an unknown language gets 404. Video is
 * media/feed.mp4 (with the entry's number as a query): a 32x32 H.263 track of twenty one-second
 * samples of placeholder bytes, which ExoPlayer reads (its duration, 20 s) and gets ready to play.
 */
class LanguageFeeds {

    /** Each feed's PrefsManager setting, by the language in its path. */
    static final Map<String, String> SETTINGS = new LinkedHashMap<>();
    static final Map<String, String[]> NAMES = new LinkedHashMap<>();

    static {
        SETTINGS.put("Hindi", "hindiFeedUrl");
        SETTINGS.put("English", "englishFeedUrl");
        SETTINGS.put("Gujarati", "gujaratiFeedUrl");
        SETTINGS.put("Punjabi", "punjabiFeedUrl");
        SETTINGS.put("Marathi", "marathiFeedUrl");
        SETTINGS.put("Tamil", "tamilFeedUrl");
        NAMES.put("Hindi", new String[]{"दोस्ती का गाना", "बारिश की शाम", "माँ का प्यार"});
        NAMES.put("English", new String[]{"Morning Walk", "Best Friends", "Road Trip", "Rainy Day"});
        NAMES.put("Gujarati", new String[]{"ગરબાની રાત", "મિત્રતા"});
        NAMES.put("Punjabi", new String[]{"ਭੰਗੜਾ", "ਯਾਰੀਆਂ", "ਪਿੰਡ ਦੀ ਯਾਦ"});
        NAMES.put("Marathi", new String[]{"गणपती बाप्पा", "मैत्री"});
        NAMES.put("Tamil", new String[]{"காதல் பாடல்", "நட்பு", "மழை"});
    }

    static String path(String language) {
        return "/app/Video%20Category/" + language + "%20Video/" + language + "%20FullScreen%20Video.json";
    }

    static void register(StandInServer s) {
        s.route("/app/Video Category/", (request, rest) -> {
            String language = rest.split(" ")[0];
            if (!"POST".equals(request.method) || !NAMES.containsKey(language)) return null;
            JsonArray array = new JsonArray();
            String[] names = NAMES.get(language);
            for (int i = 0; i < names.length; i++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("Name", names[i]);
                entry.addProperty("Video", s.url("/media/feed.mp4?clip=" + (i + 1)));
                entry.addProperty("Image", s.url(i % 2 == 0 ? "/media/portrait.png" : "/media/landscape.png"));
                array.add(entry);
            }
            JsonObject feed = new JsonObject();
            feed.add("array", array);
            return feed;
        });
    }
}
