package video.daily.status.spinner.dailycheck;

/**
 * Told each time a WheelView's current item changes.
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
