package video.daily.status.spinner.dailycheck.webapi;

import c.d.b.e_2;
import c.d.b.m;
import c.d.b.x.a_2;

import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.AppVersion;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Response_Model;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;

public class ResponseParser {

    /**
     * Parses the whole object, unlike the other parsers, which read only the "data" member.
     */
    public static Response_Model parseResponse(m json) {
        return (Response_Model) new e_2().a(json.toString(), new a_2<Response_Model>() {
        }.b());
    }

    public static List<Category> parseCategories(m json) {
        // The list parsers read "data" through a(); the single-object parsers (AppVersion, Video)
        // read it through b().
        return (List) new e_2().a(json.a("data").toString(), new a_2<List<Category>>() {
        }.b());
    }

    public static List<Language> parseLanguages(m json) {
        return (List) new e_2().a(json.a("data").toString(), new a_2<List<Language>>() {
        }.b());
    }

    public static AppVersion parseAppVersion(m json) {
        return (AppVersion) new e_2().a(json.b("data").toString(), new a_2<AppVersion>() {
        }.b());
    }

    public static List<Video> parseVideos(m json) {
        return (List) new e_2().a(json.a("data").toString(), new a_2<List<Video>>() {
        }.b());
    }

    public static Video parseVideo(m json) {
        return (Video) new e_2().a(json.b("data").toString(), new a_2<Video>() {
        }.b());
    }
}
