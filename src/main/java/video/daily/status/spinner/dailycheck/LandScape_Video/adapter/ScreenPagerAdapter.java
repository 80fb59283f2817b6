/*
 * Fixed three-page adapter. The fragments are built once, with the adapter, and getItem hands back
 * those same instances. The title of each page comes from the parallel TITLES array through the
 * application context. setPageColors reaches into a page's current view when one exists.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.LandScape_Video.CategoriesFragment;
import video.daily.status.spinner.dailycheck.LandScape_Video.SavedVideosFragment;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;
import video.daily.status.spinner.dailycheck.R;

/**
 * The pages of LandscapeActivity: the portrait and the landscape videos' categories, and last the
 * saved videos.
 */
public class ScreenPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by the same position as pages, so both arrays must keep the same order and length
     * (three).
     */
    private static final int[] TITLES = {R.string.land_tab_portrait, R.string.land_tab_landscape, R.string.land_tab_saved};

    /**
     * Instance field initializer: each new adapter builds new fragments, and FragmentPagerAdapter
     * calls getItem only for pages its FragmentManager does not already hold.
     */
    private final Fragment[] pages = {
            CategoriesFragment.newInstance(SharedData.portraitMode),
            CategoriesFragment.newInstance(SharedData.landscapeMode),
            new SavedVideosFragment()};

    public ScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 throws ArrayIndexOutOfBoundsException. getCount limits the
        // pager to that range.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the application instance rather than a passed-in context.
        return AppController.getInstance().getString(TITLES[position]);
    }

    /** Colours the background of the page at tabPosition, once it is shown. */
    public void setPageColors(int tabPosition, int colorCode) {
        // getView is null before a page's view is created or after it is destroyed. The call then
        // does nothing, and the colour is not remembered for later.
        if (pages[tabPosition].getView() != null) {
            pages[tabPosition].getView().setBackgroundColor(colorCode);
        }
    }
}
