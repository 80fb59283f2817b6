/*
 * Shows a splash screen for three seconds on a background thread, then opens Firstactivity and
 * finishes. Meanwhile, onCreate stores a default base address if none is set and clears the cached
 * home lists. It also sets the orientation to "portrait" and calls AppHelper to save null category
 * and language data.
 */
package video.daily.status.spinner.dailycheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;

public class SplashActivity extends AppCompatActivity {

    PrefsHelper prefs;
    Thread timerThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Runs off the main thread. After the sleep, startActivity and finish are called from this
        // thread. Any exception, including interruption, is swallowed, and then no navigation
        // happens; onDestroy interrupts it when the user leaves before.
        timerThread = new Thread() {
            public void run() {
                try {
                    sleep(3000);

                    Intent mainIntent = new Intent(getBaseContext(), Firstactivity.class);
                    startActivity(mainIntent);
                    finish();
                } catch (Exception e) {

                }

            }
        };
        timerThread.start();

        // Reset cached home screen data
        prefs = new PrefsHelper(this);
        // A stored base address is kept. The default is written only when the value is empty.
        String baseUrl = PrefsManager.getInstance().getString("baseUrl", "");
        if(baseUrl.isEmpty()){
            PrefsManager.getInstance().putString("baseUrl", "https://api.app-backend.example");
        }

        // Each launch blanks these cached home entries, so the home screen starts without cached
        // data.
        prefs.putString("homeCategory","");
        prefs.putString("homeLatestDataLandscape","");
        prefs.putString("homeLatestDataPortrait","");
        AppSettings.setOrientation("portrait");
        prefs.putString("homePopularDataLandscape","");
        prefs.putString("homePopularDataPortrait","");
        AppHelper.saveCategories(this, null, "CategoryCategory");
        AppHelper.saveLanguages(this, null, "CategoryLanguage");
    }

    @Override
    protected void onDestroy() {
        timerThread.interrupt();
        super.onDestroy();
    }

}
