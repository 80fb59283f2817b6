package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import com.google.gson.annotations.SerializedName;

/** The app's configuration (GetAppVersion): version, enabled sections and media hosts. */
public class AppVersion {

    @SerializedName("vid_status_app_version")
    private String vid_status_app_version;
    @SerializedName(value = "landscape_video_enable", alternate = {"landscapeVideoEnable"})
    private int landscapeVideoEnable;
    @SerializedName(value = "portrait_video_enable", alternate = {"portraitVideoEnable"})
    private int portraitVideoEnable;
    @SerializedName(value = "youtube_channel", alternate = {"youtubeChannel"})
    private String youtubeChannel;
    /** Base URL of the images. */
    @SerializedName(value = "image_path", alternate = {"imagePath"})
    private String imagePath;
    /** Base URL of the videos. */
    @SerializedName(value = "video_path", alternate = {"videoPath"})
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
