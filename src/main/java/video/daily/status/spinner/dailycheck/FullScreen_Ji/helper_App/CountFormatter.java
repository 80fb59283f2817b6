package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import video.daily.status.spinner.dailycheck.adapter.VideoAdapter;

/** Counts in short form ("999", "1.2k", "15M") and the margins under the status bar. */
public class CountFormatter {

    /** Below 1000 as is; above, one decimal under 10 units ("1.2k") and none from 10 up ("15k"). */
    public static String format(long value) {
        return VideoAdapter.formatCount(value);
    }

    /** Height of the status bar in pixels, 0 when the system gives none. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A pixel size as a margin: the same number of pixels. */
    public static int toMarginValue(int px) {
        return px;
    }

    /** Sets the view's margins in pixels when its layout parameters have margins. */
    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
