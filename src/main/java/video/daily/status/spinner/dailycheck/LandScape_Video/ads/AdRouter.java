package video.daily.status.spinner.dailycheck.LandScape_Video.ads;

import android.app.Activity;
import android.content.Intent;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows an interstitial between screens. Built with an intent, it shows the ad and then opens that
 * screen; when no ad is ready the screen opens at once.
 */
public class AdRouter {

    private final StartAppAd interstitial;

    public AdRouter(Activity activity) {
        interstitial = new StartAppAd(activity);
    }

    public AdRouter(Activity activity, Intent next) {
        this(activity);
        showAd();
        if (next != null) {
            activity.startActivity(next);
        }
    }

    /** Shows the interstitial if one is ready; the caller goes on either way. */
    public void showAd() {
        interstitial.showAd();
    }
}
