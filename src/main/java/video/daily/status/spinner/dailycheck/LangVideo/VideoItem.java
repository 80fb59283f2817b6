/*
 * Holds one feed entry's name, video address and image address as plain strings. The fragments'
 * parsers fill them through the setters, and the adapter reads them.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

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

    public void setImage(String image) {
        this.image = image;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setName(String name) {
        this.name = name;
    }
}
