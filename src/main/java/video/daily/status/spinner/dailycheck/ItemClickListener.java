package video.daily.status.spinner.dailycheck;

/**
 * Told when a row of the extra-bonus list is tapped.
 */
public interface ItemClickListener {

    /** clicked is always false: the list does not track earlier taps. */
    void onItemClick(int position, Boolean clicked);
}
