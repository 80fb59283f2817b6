/*
 * Hosts five pages in a ViewPager with icon tabs and builds each page fragment with the
 * orientation taken from its arguments. Every page change is reported to the host activity, which
 * must be a ScreenSelectActivity because the listener casts to it. While resumed, a receiver
 * listens for the "UpDateBroadCastMain" action and relays it as one of two other broadcasts,
 * depending on the current page. onCreateView runs setupViewPager at once, so the arguments must
 * carry an orientation and may carry a start position.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.LangSelectAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ScreenSelectActivity;
import video.daily.status.spinner.dailycheck.adapter.LanguageListenerHost.LanguageSelectListener;

public class MainTabFragment extends BaseFragment implements LanguageSelectListener {

    private MainPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    TabLayout tabLayout;
    private View rootView;
    /**
     * One icon per tab index; setupTabIcons needs exactly the five tabs that getCount produces.
     */
    private int[] tabIcons = {
            R.drawable.ic_main1,
            R.drawable.ic_main2,
            R.drawable.ic_main3,
            R.drawable.ic_main4,
            R.drawable.ic_main5
    };
    /**
     * Read from the arguments in setupViewPager before the adapter can build any page, since
     * getItem passes it to every page.
     */
    public String orientation;
    UpdateReceiver updateReceiver;
    /**
     * Replaced with a new Handler on every broadcast received.
     */
    public Handler handler;

    public MainTabFragment() {
        new ArrayList<>();
    }

    /**
     * position picks the page shown first, and Bundle.getInt returns 0 when it is missing.
     */
    public static MainTabFragment newInstance(String orientation, int position) {
        MainTabFragment fragment = new MainTabFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLanguageClicked(Language language) {
    }

    private void setupViewPager() {
        orientation = getArguments().getString("orientation");
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_horizontal);

        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        int position = getArguments().getInt("position");

        // Registered before setCurrentItem, so a jump to a non-zero start page passes through
        // onPageSelected and updates the title.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 4 follow getItem's order: trending, popular, categories,
                // favorites, downloads.
                if (position == 0) {
                    ((ScreenSelectActivity) activity).updateTitle(activity.getString(R.string.txt_trending_status));
                }
                else if (position == 1) {
                    ((ScreenSelectActivity) activity).updateTitle(activity.getString(R.string.txt_popular));
                }
                else if (position == 2) {
                    ((ScreenSelectActivity) activity).updateTitle(activity.getString(R.string.txt_categories));
                }
                else if (position == 3) {
                    ((ScreenSelectActivity) activity).updateTitle(activity.getString(R.string.txt_favorites));
                }
                else if (position == 4) {
                    ((ScreenSelectActivity) activity).updateTitle(activity.getString(R.string.txt_downloads));
                }

                ((ScreenSelectActivity) activity).setPosition(position);
            }
        });

        getResources().getStringArray(R.array.default_preview);
        tabLayout = (TabLayout) rootView.findViewById(R.id.ntb_horizontal);
        // Creates one tab per adapter page, so the tabs exist before setupTabIcons asks for them.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();
        // Set last, after the tabs exist, so the tab strip follows the starting page.
        viewPager.setCurrentItem(position);
    }

    private void setupTabIcons() {
        // getTabAt returns null for a missing index, so these calls depend on the five tabs from
        // getCount.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only between resume
        // and pause.
        getActivity().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on each resume, and the reference kept here is the one onPause
        // unregisters.
        updateReceiver = new UpdateReceiver();
        getActivity().registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCastMain"));

    }

    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only intents carrying an extra with the same name as the action are relayed;
                    // all others are dropped.
                    if (!intent.hasExtra("UpDateBroadCastMain")) {
                        return;
                    }
                    // Pages 0 and 1 receive "UpDateBroadCast", and pages 2 to 4 receive
                    // "UpDateBroadCastActivity", each with an extra of the same name.
                    if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
                        final Intent intentCurency = new Intent("UpDateBroadCast");
                        intentCurency.putExtra("UpDateBroadCast", "UpDateBroadCast");
                        // A zero delay still defers the send to a later turn of the looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendBroadcast(intentCurency);
                            }
                        }, 0);
                    } else {
                        final Intent intentCurency2 = new Intent("UpDateBroadCastActivity");
                        intentCurency2.putExtra("UpDateBroadCastActivity", "UpDateBroadCastActivity");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendBroadcast(intentCurency2);
                            }
                        }, 0);
                    }
                }
            }, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the language picker but still returns the superclass result, so the item is not
        // reported as handled here.
        if (id == R.id.action_language) {
            Intent intent = new Intent(activity, LangSelectAct.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_first_all, container, false);
        setupViewPager();
        return rootView;
    }

    /**
     * FragmentStatePagerAdapter keeps the saved state of pages that leave, and getItem creates a
     * fresh fragment whenever a page is rebuilt.
     */
    class MainPagerAdapter extends FragmentStatePagerAdapter {
        String title;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.TrendingFragment.newInstance(orientation);
            } else if (position == 1) {
                return video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.PopularFragment.newInstance(orientation);
            } else if (position == 2) {
                return CategoryAppFragment.newInstance(orientation);
            } else if (position == 3) {
                return video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.FavoriteFragment.newInstance(orientation);
            } else if (position == 4) {
                return video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.DownloadsFragment.newInstance(orientation);
            }
            // Any index outside 0 to 4 falls back to the trending page; with getCount at five, the
            // pager never asks for one.
            return video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.TrendingFragment.newInstance(orientation);

        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title;
        }
    }

}
