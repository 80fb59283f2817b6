package video.daily.status.spinner.dailycheck;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView: how many there are and the view that shows each one.
 */
public abstract class WheelAdapter {

    public abstract int getItemsCount();

    /** The view of item index; cachedView is an earlier view of this adapter to reuse, or null. */
    public abstract View getItemView(int index, View cachedView, ViewGroup parent);
}
