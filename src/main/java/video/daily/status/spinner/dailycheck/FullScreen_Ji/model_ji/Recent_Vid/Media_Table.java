package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The thumbnail of a video or category; url is relative to the "baseUrlImage" setting. */
public class Media_Table implements Serializable {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
