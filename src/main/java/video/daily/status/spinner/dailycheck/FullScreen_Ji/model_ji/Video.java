/*
 * Gson data holder for one server video. Each annotated field takes the JSON key of the same name,
 * and nested objects become Media_Table, VideosCategory and VideosLanguage instances. Getters and
 * setters expose every field except viewType, which has only a getter. Primitive int fields read 0
 * when their key is missing, while the boxed and object fields read null. The whole object graph
 * is Serializable, so a Video can be written into an Intent or Bundle as it is.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.Media_Table;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.VideosCategory;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.VideosLanguage;

/**
 * One status video of the MobileAPI (GetRecentUploads and the other lists). It travels in
 * Intent extras, so it and everything inside it is Serializable. viewType is the app's own row
 * type (0 empty, 1 category strip, 2 video, 3 ad); server rows carry none and are videos.
 */
public class Video implements Serializable {

    /**
     * A primitive int, unlike media_id, so a missing id reads 0 and cannot be told apart from a
     * real id of 0.
     */
    @SerializedName("id")
    private int id;
    /**
     * A boxed Integer: null when absent, so unboxing the result of getMedia_id would then throw.
     */
    @SerializedName("media_id")
    private Integer media_id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("tags")
    private String tags;
    @SerializedName("created")
    private String created;
    /**
     * Kept as the server's int rather than a boolean. Any mapping of its values to meaning is left
     * to the callers.
     */
    @SerializedName("enabled")
    private int enabled;
    @SerializedName("comment")
    private int comment;
    /**
     * The counters likes, views, share and downloads are all primitives, so each defaults to 0
     * when missing.
     */
    @SerializedName("likes")
    private int likes;
    @SerializedName("views")
    private int views;
    @SerializedName("share")
    private int share;
    @SerializedName("downloads")
    private int downloads;
    /** Path relative to the "baseUrlVideo" setting. */
    @SerializedName("url")
    private String url;
    /**
     * A separate key from url; this class does not combine the two.
     */
    @SerializedName("video")
    private String video;
    /** MIME type, used when the file is shared. */
    @SerializedName("type")
    private String type;
    /** Path of the downloaded file on this device. */
    @SerializedName("local")
    private String local;
    /**
     * Null when the JSON has no media_table, so a thumbnail lookup must guard against it.
     */
    @SerializedName("media_table")
    private Media_Table mediaTable;
    /**
     * Null rather than empty when the key is absent, so iterate only after a null check.
     */
    @SerializedName("videos_categories")
    private List<VideosCategory> videosCategories;
    /**
     * Same rule as videosCategories: null when the key is missing.
     */
    @SerializedName("videos_languages")
    private List<VideosLanguage> videosLanguages;
    /**
     * Gson creates Video through its default constructor, so this initializer runs and 2 survives
     * for JSON that lacks the key. Gson still maps this unannotated field under its own name, so a
     * viewType key in the JSON would overwrite it.
     */
    private int viewType = 2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Integer media_id) {
        this.media_id = media_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public Media_Table getMediaTable() {
        return mediaTable;
    }

    public void setMediaTable(Media_Table mediaTable) {
        this.mediaTable = mediaTable;
    }

    public List<VideosCategory> getVideosCategories() {
        return videosCategories;
    }

    public void setVideosCategories(List<VideosCategory> videosCategories) {
        this.videosCategories = videosCategories;
    }

    public List<VideosLanguage> getVideosLanguages() {
        return videosLanguages;
    }

    public void setVideosLanguages(List<VideosLanguage> videosLanguages) {
        this.videosLanguages = videosLanguages;
    }

    /**
     * There is no setter. Values other than 2 can only come from deserialized JSON or Java
     * serialization.
     */
    public int getViewType() {
        return viewType;
    }
}
