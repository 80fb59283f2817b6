package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import java.util.List;

/** A list of videos as the app caches it in its preferences (home pages, watch history). */
public class VideoListModel {

    private List<Video> videos;

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }
}
