package video.daily.status.spinner.dailycheck.LandScape_Video;

/**
 * A screen that hosts scrolling pages: the pages tell it whether their list has moved from the
 * top.
 */
public interface HostActivity {

    /** The page's list has scrolled away from its start. */
    void updateHostScroll();

    /** The page's list is back at its start. */
    void resetHostScroll();
}
