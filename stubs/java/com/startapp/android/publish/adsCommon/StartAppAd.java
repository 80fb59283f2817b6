/*
 * Stand-in for the StartApp InApp SDK's StartAppAd (the SDK is not served by any registry).
 * There is no ad network here: no splash or interstitial is ever shown.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    /** Returns whether an ad was shown: never, as no ad is ever loaded. */
    public boolean showAd() {
        return false;
    }
}
