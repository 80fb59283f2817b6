package video.daily.status.spinner.dailycheck.LandScape_Video.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The banner ad slot of a screen. The ad network (StartApp) is replaced by a stand-in that serves no
 * ads, so the slot is left empty.
 */
public class BannerAdLoader {

    public BannerAdLoader(Activity activity, LinearLayout container) {
        container.removeAllViews();
    }
}
