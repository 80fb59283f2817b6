/*
 * Stand-in for the StartApp InApp SDK's splash settings (the SDK is not served by any registry).
 * The StartAppAd stand-in shows no splash, so the settings are taken and not kept.
 */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme { OCEAN }

    public enum Orientation { PORTRAIT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logo) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
