/*
 * Single-method callback that passes an int position to the implementer.
 */
package video.daily.status.spinner.dailycheck.webapi;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
