/*
 * Robolectric tests for the landscape home screen, run against the server inherited from
 * ServerTest. Each test opens LandscapeActivity through setup and waits with
 * StandInServer.waitUntil for asynchronous results: loaded categories, a visible retry button or
 * listed saved files. RecyclerViews are measured and laid out by hand so view holders exist before
 * they are read or clicked. The tests cover the tabs and the started BackgroundService, the
 * category list with its full-width row, a language tile, pull to refresh, error and retry, the
 * no-network message, the saved tab, and the request sent after recreation.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens;
import video.daily.status.spinner.dailycheck.LandScape_Video.adapter.CategoryAdapter;
import video.daily.status.spinner.dailycheck.LandScape_Video.services.BackgroundService;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class LandscapeActivityTest extends ServerTest {

    /**
     * Runs the activity through create, start, resume and visible. The categories keep loading in
     * the background after this returns.
     */
    private LandscapeActivity open() {
        return Robolectric.buildActivity(LandscapeActivity.class).setup().get();
    }

    /** The first page of the pager (portrait mode) once its categories have loaded. */
    private RecyclerView loadedCategories(LandscapeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerCategories);
        // The adapter is attached while still empty, so the wait is on its item count rather than
        // on the adapter being present.
        StandInServer.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void opensItsTabsAndStartsTheBackgroundService() {
        LandscapeActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Portrait", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved", tabs.getTabAt(2).getText().toString());
        // getNextStartedService takes the first service the activity started off the shadow's
        // queue; it must be BackgroundService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void showsTheCategoriesAndLanguagesWithTheFullWidthRowAfterTheSixth() {
        RecyclerView list = loadedCategories(open());
        // four categories and three languages, and the row at index 6
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(CategoryAdapter.TYPE_HEADER, list.getAdapter().getItemViewType(6));
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null. A 4000
        // px tall layout binds every row up to index 7, which the next test also clicks.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("Love", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txtCategoryName)).getText().toString());
    }

    @Test
    public void aLanguageTileOpensItsVideos() {
        LandscapeActivity activity = open();
        RecyclerView list = loadedCategories(activity);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // index 7: the third language, moved past the full-width row
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchByValueActivity.class.getName(), intent.getComponent().getClassName());
        // The extras must use the keys SearchByValueActivity reads: identifier 13, value "3", the
        // title "Punjabi", and mode 0 on this page.
        assertEquals(13, intent.getIntExtra("extra_identifyer", -1));
        assertEquals("3", intent.getStringExtra("extra_search_value"));
        assertEquals("Punjabi", intent.getStringExtra("extra_searched_image_title"));
        assertEquals(0, intent.getIntExtra("extra_video_indentifyer", -1));
    }

    @Test
    public void pullToRefreshLoadsAgain() throws Exception {
        LandscapeActivity activity = open();
        loadedCategories(activity);
        // Request count before the refresh. A larger count afterwards proves a new request went
        // out.
        int asked = server.requests.size();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefresh);
        // The flag is set first, so the wait below sees the reload end when the activity clears
        // it.
        swipe.setRefreshing(true);
        ListScreens.pullToRefresh(swipe);
        StandInServer.waitUntil(() -> !swipe.isRefreshing());
        assertTrue(server.requests.size() > asked);
        // Still eight items after the reload, so the refreshed data replaces the list instead of
        // being appended to it.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.recyclerCategories)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        // Marks categories/ requests as failing on the server. The shown error text must then
        // contain the status 500.
        server.failing.add("categories/");
        LandscapeActivity activity = open();
        View retry = activity.findViewById(R.id.btnRetry);
        StandInServer.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        TextView error = activity.findViewById(R.id.txtError);
        assertTrue(error.getText().toString().contains("500"));
        // The failure is cleared before the tap so that the retried load can succeed.
        server.failing.clear();
        retry.performClick();
        // The button hides as soon as it is tapped, before the new reply arrives.
        assertEquals(View.GONE, retry.getVisibility());
        loadedCategories(activity);
    }

    @Test
    public void aFailedLoadWithoutANetworkSaysNoInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same failure must read "No internet" instead of showing the
        // server's status.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.failing.add("categories/");
        LandscapeActivity activity = open();
        TextView error = activity.findViewById(R.id.txtError);
        StandInServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("No internet", error.getText().toString());
    }

    @Test
    public void theSavedTabListsTheSavedFilesNewestFirstAndPlaysOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "StatusVideos");
        folder.mkdirs();
        LandscapeActivity activity = open();
        // saved after the page was first shown: selecting the tab loads them
        File older = new File(folder, "1_VIDEO_Sunset.mp4");
        File newer = new File(folder, "2_VIDEO_Rain.mp4");
        assertTrue(older.createNewFile() && newer.createNewFile());
        // Modification times of 1,000,000 and 2,000,000 ms make Rain the newer file, so
        // newest-first order puts it at index 0. The shown name is the part of "2_VIDEO_Rain.mp4"
        // between "_VIDEO_" and the extension.
        older.setLastModified(1000000L);
        newer.setLastModified(2000000L);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Selecting the third tab is what loads the files created after the activity opened.
        tabs.getTabAt(2).select();
        RecyclerView saved = activity.findViewById(R.id.recyclerSaved);
        StandInServer.waitUntil(() -> saved.getAdapter().getItemCount() == 2);
        saved.measure(0, 0);
        saved.layout(0, 0, 480, 800);
        View first = saved.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rain", ((TextView) first.findViewById(R.id.txtSavedName)).getText().toString());
        first.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The click may start other activities first, so started intents are drained until the one
        // for Video_Player turns up. If none does, play ends as null and the assertion below
        // catches it.
        while (play != null && !Video_Player.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(play);
        // The player receives the file's absolute path as Video and the shortened name as Title.
        assertEquals(newer.getAbsolutePath(), play.getStringExtra("Video"));
        assertEquals("Rain", play.getStringExtra("Title"));
    }

    @Test
    public void theLandscapePageStillAsksForLandscapeAfterTheActivityIsRecreated() {
        ActivityController<LandscapeActivity> controller = Robolectric.buildActivity(LandscapeActivity.class).setup();
        // Waits for the first categories request, then clears the log so only requests made after
        // recreate are matched.
        StandInServer.waitUntil(() -> server.last("categories/") != null);
        server.requests.clear();
        controller.recreate();
        // After recreation, a categories request must again carry orientation "0".
        StandInServer.waitUntil(() -> server.requests.stream()
                .anyMatch(r -> r.path.endsWith("categories/") && "0".equals(r.get("orientation"))));
    }
}
