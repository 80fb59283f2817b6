/*
 * Keeps one lazily created, process-wide holder whose video list the caller replaces wholesale.
 * setVideos stores the given list reference itself, so later changes by the caller to that list
 * show through here.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.l;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;

/**
 * Holds the list of videos that SearchByValueActivity shows last.
 */
public class VideoStore {

    private static VideoStore instance;

    private ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized VideoStore getInstance() {
        if (instance == null) {
            instance = new VideoStore();
        }
        return instance;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
