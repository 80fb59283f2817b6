package video.daily.status.spinner.dailycheck.LandScape_Video.model;

/**
 * A video of the Trending section: from the content host (title, video and image URLs) or a
 * saved file (name, path and thumbnail path). viewType marks the rows that are not videos (4 an
 * ad cell, 5 the loading row).
 */
public class VideoItem {

    private int viewType;
    private int type;
    private String title;
    private String video;
    private String image;
    private String name;
    private String path;
    private String thumbPath;

    public VideoItem() {
    }

    public VideoItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
