/*
 * Entry screen: shows the ad library's splash plus banner and native ads, then on a tap of the
 * start image makes sure storage and camera permissions are granted before moving on.
 * openNextScreen goes to MainActivity when the "active" flag in "mypref" is true, which
 * LoginActivity sets, and to LoginActivity otherwise. If permissions are missing, a tap requests
 * them, and onRequestPermissionsResult continues only once both are held.
 */
package video.daily.status.spinner.dailycheck;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;

public class Firstactivity extends AppCompatActivity {
    ImageView startImage;
    SharedPreferences prefs;
        Activity activity;

    private boolean hasCameraPermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Below Lollipop nothing is requested. Request code 2001 must match the case handled in
     * onRequestPermissionsResult.
     */
    private void askPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (hasStoragePermission() && hasCameraPermission()) {
            return;
        }
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2001);
    }

    /**
     * Every call animates the start image first, then picks the next screen from the stored
     * "active" flag.
     */
    private void openNextScreen() {
        CoinManager.animateClick(startImage);
        if (prefs.getBoolean("active", false)) {
            startActivity(new Intent(activity, MainActivity.class));
            // Copies stored values into "image", "name" and "mbl", the last taken from
            // "number_main", which the login screen writes. Any missing key becomes "".
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("image", prefs.getString("image", ""));
            editor.putString("name", prefs.getString("name", ""));
            editor.putString("mbl", prefs.getString("number_main", ""));
            editor.apply();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        activity = this;

        // Shows the ad library's splash using the app name, logo, ocean theme and portrait
        // orientation.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig().setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getResources().getString(R.string.app_name)).setLogo(R.drawable.logo)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT));

        startImage = (ImageView) findViewById(R.id.start);

        // banner ad
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_view);
        LinearLayout nativeLayout = (LinearLayout) findViewById(R.id.ad_view1);

        // shared preferences
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        new BannerAdLoader(this, linearLayout);
        new NativeAdLoader(this, nativeLayout);

        // on start click
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user moves on only when both permissions are already held; otherwise this
                // tap only triggers the request.
                if (hasStoragePermission() && hasCameraPermission()) {
                    openNextScreen();
                } 
                else {
                    askPermissions();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2001: {
                // Checks the real permission state instead of grantResults, so a partial grant
                // keeps the user here until both are given and they tap again.
                if (hasStoragePermission() && hasCameraPermission()) {
                    openNextScreen();

                }
            }
        }
    }
}
