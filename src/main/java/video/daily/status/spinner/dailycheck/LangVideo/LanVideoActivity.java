/*
 * Shows language video lists in a full-screen window as swipeable tabs, one fragment per language,
 * with a banner ad below and an ad routed on back press. onCreate fills a ViewPager through
 * LanguagePagerAdapter and then links the TabLayout to it, so the tabs take their labels from the
 * adapter.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.R;

public class LanVideoActivity extends AppCompatActivity {

    ViewPager viewPager;

    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        // The full-screen flag hides the status bar for this window.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        viewPager = findViewById( R.id.view_pager);
        // The adapter is attached before setupWithViewPager, so the tabs are built from its six
        // titles.
        setupViewPager(viewPager);

        tabLayout = findViewById( R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        LinearLayout linearLayout = findViewById(R.id.ad_view);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(this, linearLayout);



    }

    @Override
    public void onBackPressed() {
        AdRouter adRouter = new AdRouter(this);
        // The ad call runs first, and super.onBackPressed then finishes the activity whatever
        // showAd did.
        adRouter.showAd();
        super.onBackPressed();

    }

    private void setupViewPager(ViewPager viewPager) {
        LanguagePagerAdapter adapter = new LanguagePagerAdapter(getSupportFragmentManager());

        // Insertion order sets both the page order and the tab order: Hindi is position 0 and
        // Tamil is position 5.
        adapter.addFragment(new HindiVideoFragment(), "Hindi");
        adapter.addFragment(new VideoListFragment(), "English");
        adapter.addFragment(new GujaratiVideoFragment(), "Gujrati");
        adapter.addFragment(new PunjabiVideoFragment(), "Punjabi");
        adapter.addFragment(new MarathiVideoFragment(), "Marathi");
        adapter.addFragment(new TamilVideoFragment(), "Tamil");

        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment is the only method that adds
     * to them, so the same index gives a page and its title.
     */
    class LanguagePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public LanguagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
