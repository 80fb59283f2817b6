package video.daily.status.spinner.dailycheck;

/**
 * Told when a row of the extra-bonus list is tapped.
 */
public interface ItemClickListener {

    /** clicked is true when this row had already been tapped before on this screen. */
    void onItemClick(int position, Boolean clicked);
}
