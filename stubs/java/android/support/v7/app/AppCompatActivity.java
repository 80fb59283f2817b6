package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the old support library's AppCompatActivity, which JiaoZiVideoPlayer 6.2.12 (built
 * against it) names in its instanceof checks. The app's screens are androidx activities, so none
 * is an instance of this class and the player takes its plain-Activity branch.
 */
public class AppCompatActivity extends Activity {

    /** No support action bar: the app's activities are not of this class. */
    public ActionBar getSupportActionBar() {
        return null;
    }
}
