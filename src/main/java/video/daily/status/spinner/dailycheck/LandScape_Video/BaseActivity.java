package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import video.daily.status.spinner.dailycheck.R;

/**
 * Base of the Trending section's screens: raises the toolbar while a page's list is scrolled and
 * lowers it again at the top.
 */
public class BaseActivity extends AppCompatActivity implements HostActivity {

    @Override
    public void updateHostScroll() {
        setToolbarElevation(16);
    }

    @Override
    public void resetHostScroll() {
        setToolbarElevation(0);
    }

    private void setToolbarElevation(float elevation) {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setElevation(elevation);
        }
    }
}
