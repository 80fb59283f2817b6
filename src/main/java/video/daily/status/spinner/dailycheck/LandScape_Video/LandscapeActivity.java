package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import video.daily.status.spinner.dailycheck.LandScape_Video.adapter.ScreenPagerAdapter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.services.BackgroundService;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.CustomViewPager;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.ZoomOutPageTransformer;
import video.daily.status.spinner.dailycheck.R;

/**
 * Hosts the tabbed pager screen with a toolbar and a title view.
 */
public class LandscapeActivity extends BaseActivity {

    private ScreenPagerAdapter pagerAdapter;

    private CustomViewPager viewPager;

    private Toolbar toolbar;
    private TabLayout tabLayout;

    private View searchDisableView;

    private TextView titleView;




    private void setupViews() {
        this.searchDisableView = findViewById(R.id.viewSearchDisable);
        this.searchDisableView.setVisibility(View.GONE);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Keeps the toolbar drawn above views that overlap it in the layout.
        this.toolbar.bringToFront();

        a(this.toolbar);
        // The toolbar title is blanked; visible titles go through setTitleText instead.
        k().a("");

        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        this.titleView = (TextView) findViewById(R.id.txtTitle);


    }

    @Override
    public void onBackPressed() {
        // The ad is requested before the activity finishes on back.
        new AdRouter(LandscapeActivity.this).showAd();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_screen_selaction);
        // The background service is started again on every onCreate.
        startService(new Intent(this, BackgroundService.class));

        setupViews();
        viewPager.setPagingEnabled(false);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        pagerAdapter = new ScreenPagerAdapter(g());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        final int color = androidx.core.content.a_2.a(this, R.color.colorAccent);

        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {
            }

            @Override
            public void c(TabLayout.g_2 tab) {

                LandscapeActivity.this.animateTabIcon(tab, color);

                // the last tab shows the saved list, ask it to reload
                if (tab.c() == LandscapeActivity.this.tabLayout.getTabCount() - 1) {
                    // Receivers must register this exact action string, spelling included.
                    b.o.a.a_2.a(LandscapeActivity.this).a(new Intent("brodcast_refrash_saved_list"));
                }
            }
        });
    }

    protected void onPause() {
        super.onPause();
    }

    private void startTabIconAnimation(TabLayout.g_2 tab) {
        Drawable b = tab.b();
        // Icons that are not Animatable are left as they are.
        if (b instanceof Animatable) {
            ((Animatable) b).start();
        }
    }

    private void animateTabIcon(TabLayout.g_2 tab, int color) {
        // Below API 21 no icon animation runs.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Only the first two tabs animate their icon; other positions do nothing.
        if (tab.c() == 0) {
            startTabIconAnimation(this.tabLayout.b(0));
        } else if (tab.c() == 1) {
            startTabIconAnimation(this.tabLayout.b(1));
        }
    }

    public void applyPageColors(int tabPosition, int colorCode) {
        this.pagerAdapter.setPageColors(tabPosition, colorCode);
    }


    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

}
