package video.daily.status.spinner.dailycheck.LangVideo;

/**
 * Holds one feed entry. Fields stay null until set; the fragments set all three from Name, Video
 * and Image.
 */
public class VideoItem {
    String image;
    String name;
    String video;

    public VideoItem() {
    }

    public String getImage() {
        return this.image;
    }

    public String getVideo() {
        return this.video;
    }

    public String getName() {
        return this.name;
    }

    public void setImage(String str) {
        this.image = str;
    }

    public void setVideo(String str) {
        this.video = str;
    }

    public void setName(String str) {
        this.name = str;
    }
}
