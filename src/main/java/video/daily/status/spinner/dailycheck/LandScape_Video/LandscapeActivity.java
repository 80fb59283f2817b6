/*
 * Hosts a fullscreen tabbed pager of screens with a toolbar and a title view. onCreate starts
 * BackgroundService, binds the views, fills the pager from ScreenPagerAdapter with a zoom-out page
 * transformer and builds the tabs from it. Selecting a tab animates the icon of the first two
 * tabs, and selecting the last tab sends a local broadcast so the saved list reloads. The search
 * action opens SearchByValueActivity with a mode chosen from the current page, and the back key
 * asks AdRouter to show an ad before the default handling. applyPageColors and setTitleText depend
 * on fields set in onCreate.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;

import video.daily.status.spinner.dailycheck.LandScape_Video.adapter.ScreenPagerAdapter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.services.BackgroundService;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.CustomViewPager;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.ZoomOutPageTransformer;
import video.daily.status.spinner.dailycheck.R;

public class LandscapeActivity extends BaseActivity {

    private ScreenPagerAdapter pagerAdapter;

    private CustomViewPager viewPager;

    private Toolbar toolbar;
    private TabLayout tabLayout;

    private View searchDisableView;

    private TextView titleView;




    /**
     * Binds the views used by the rest of the class; it must run after setContentView, or the
     * lookups find nothing.
     */
    private void setupViews() {
        this.searchDisableView = findViewById(R.id.viewSearchDisable);
        this.searchDisableView.setVisibility(View.GONE);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        this.toolbar.bringToFront();

        setSupportActionBar(this.toolbar);
        // The action bar's own title is blanked; visible title text goes into titleView through
        // setTitleText.
        getSupportActionBar().setTitle("");

        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        this.titleView = (TextView) findViewById(R.id.txtTitle);


    }

    @Override
    public void onBackPressed() {
        // The ad request is made before super.onBackPressed, which runs the default back handling.
        new AdRouter(LandscapeActivity.this).showAd();
        super.onBackPressed();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen_selaction);
        // The service is started on every onCreate, including when the activity is re-created.
        startService(new Intent(this, BackgroundService.class));

        setupViews();
        viewPager.setPagingEnabled(false);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Kept in a field because applyPageColors forwards to it.
        pagerAdapter = new ScreenPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The tabs are created from the adapter's pages, so the tab count equals the page count
        // and the last tab is the last page.
        tabLayout.setupWithViewPager(viewPager);
        final int color = ContextCompat.getColor(this, R.color.colorAccent);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                LandscapeActivity.this.animateTabIcon(tab, color);

                // the last tab shows the saved list, ask it to reload
                if (tab.getPosition() == LandscapeActivity.this.tabLayout.getTabCount() - 1) {
                    // Any receiver registered with LocalBroadcastManager for this exact action
                    // string gets the reload request.
                    LocalBroadcastManager.getInstance(LandscapeActivity.this).sendBroadcast(new Intent("brodcast_refrash_saved_list"));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.landscape_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Searches the videos of the shown page's mode; the saved page's videos are portrait ones.
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(this, SearchByValueActivity.class);
            // Page index 1 gives landscape mode; every other index, including 0, gives portrait
            // mode.
            intent.putExtra("extra_video_indentifyer", viewPager.getCurrentItem() == 1 ? SharedData.landscapeMode : SharedData.portraitMode);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only Animatable icons are started; a null or static icon is ignored, since instanceof is
     * false for null.
     */
    private void startTabIconAnimation(TabLayout.Tab tab) {
        Drawable icon = tab.getIcon();
        if (icon instanceof Animatable) {
            ((Animatable) icon).start();
        }
    }

    private void animateTabIcon(TabLayout.Tab tab, int color) {
        // On API levels below 21 no tab animates.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Only tabs 0 and 1 animate; selecting any later tab skips the animation.
        if (tab.getPosition() == 0) {
            startTabIconAnimation(this.tabLayout.getTabAt(0));
        } else if (tab.getPosition() == 1) {
            startTabIconAnimation(this.tabLayout.getTabAt(1));
        }
    }

    /**
     * Forwards to the pager adapter, so it must not be called before onCreate has set
     * pagerAdapter.
     */
    public void applyPageColors(int tabPosition, int colorCode) {
        this.pagerAdapter.setPageColors(tabPosition, colorCode);
    }


    /**
     * titleView is bound in setupViews, so this must not be called before onCreate.
     */
    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

}
