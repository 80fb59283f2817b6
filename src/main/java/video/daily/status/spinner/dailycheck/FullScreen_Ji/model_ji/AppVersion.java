/*
 * Holds the configuration reply, which Gson fills from JSON. Each field is taken from the key
 * named in its SerializedName. The class has only getters, so its values come only from parsing. A
 * key missing from the reply leaves a String field null and an int field 0.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import com.google.gson.annotations.SerializedName;

/** The app's configuration (GetAppVersion): version, enabled sections and media hosts. */
public class AppVersion {

    @SerializedName("vid_status_app_version")
    private String vid_status_app_version;
    /**
     * The enable flags are ints, not booleans, so the JSON must give numbers here. A missing key
     * reads as 0.
     */
    @SerializedName("landscape_video_enable")
    private int landscapeVideoEnable;
    @SerializedName("portrait_video_enable")
    private int portraitVideoEnable;
    @SerializedName("youtube_channel")
    private String youtubeChannel;
    /** Base URL of the images. */
    @SerializedName("image_path")
    private String imagePath;
    /** Base URL of the videos. */
    @SerializedName("video_path")
    private String videoPath;

    public String getVid_status_app_version() {
        return vid_status_app_version;
    }

    public int getLandscapeVideoEnable() {
        return landscapeVideoEnable;
    }

    public int getPortraitVideoEnable() {
        return portraitVideoEnable;
    }

    public String getYoutubeChannel() {
        return youtubeChannel;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
