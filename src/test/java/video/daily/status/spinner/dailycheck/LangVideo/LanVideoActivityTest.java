/*
 * Robolectric tests for LanVideoActivity, a pager of six language tabs. Each page POSTs for its
 * feed and shows the result in a two-column grid. loadedGrid moves the pager to a page and waits
 * for its grid to get an adapter; PlayerActivityTest reuses it. Other tests point feeds at a
 * closed port through PrefsManager to check the error toasts and that every loading dialog is
 * dismissed. The last test holds replies until the activity is destroyed to check that they are
 * dropped.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class LanVideoActivityTest extends ServerTest {

    /**
     * Tab labels and feed names differ at index 2 ("Gujrati" against "Gujarati"), so they are kept
     * in separate arrays. All four arrays are read by the same tab index.
     */
    private static final String[] LABELS = {"Hindi", "English", "Gujrati", "Punjabi", "Marathi", "Tamil"};
    private static final String[] FEEDS = {"Hindi", "English", "Gujarati", "Punjabi", "Marathi", "Tamil"};
    private static final String[] FIRST_NAMES = {"दोस्ती का गाना", "Morning Walk", "ગરબાની રાત", "ਭੰਗੜਾ", "गणपती बाप्पा", "காதல் பாடல்"};
    /**
     * Expected item count for each feed, index for index with FEEDS.
     */
    private static final int[] SIZES = {3, 4, 2, 3, 2, 3};

    /** The grid of the page at position, once its feed has been loaded. */
    static RecyclerView loadedGrid(LanVideoActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // Idling after the page change lets the fragment's view exist before
        // getItem(position).getView() is read.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = pages.getItem(position).getView().findViewById(R.id.recylerview);
        // The wait for an adapter marks the page's feed as handled. A further 100 ms of looper
        // time lets the grid lay out its rows before holders are read.
        StandInServer.waitUntil(() -> grid.getAdapter() != null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return grid;
    }

    @Test
    public void sixLabelledTabsEachLoadTheirFeedIntoATwoColumnGrid() {
        LanVideoActivity activity = Robolectric.buildActivity(LanVideoActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(LABELS[i], tabs.getTabAt(i).getText().toString());
            RecyclerView grid = loadedGrid(activity, i);
            // Each feed is requested as "<feed> FullScreen Video.json", for example "Gujarati
            // FullScreen Video.json", and must be sent as a POST.
            StandInServer.Request request = server.last(FEEDS[i] + " FullScreen Video.json");
            assertEquals("POST", request.method);
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(SIZES[i], grid.getAdapter().getItemCount());
            TextView name = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
            assertEquals(FIRST_NAMES[i], name.getText().toString());
        }
    }

    @Test
    public void aFeedThatFailsShowsTheErrorMessage() {
        // Port 1 on the loopback address refuses the connection. The Hindi feed therefore fails,
        // and the exception's text must reach the toast.
        PrefsManager.getInstance().putString("hindiFeedUrl", "http://127.0.0.1:1/closed");
        Robolectric.buildActivity(LanVideoActivity.class).setup();
        StandInServer.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }

    @Test
    public void failingFeedsCloseTheLoadingDialogOnEveryTab() {
        for (String feed : FEEDS) {
            // Keys follow the pattern "<feed in lower case>FeedUrl", for example
            // "gujaratiFeedUrl", so every feed points at the closed port.
            PrefsManager.getInstance().putString(feed.toLowerCase() + "FeedUrl", "http://127.0.0.1:1/closed");
        }
        LanVideoActivity activity = Robolectric.buildActivity(LanVideoActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        for (int i = 0; i < 6; i++) {
            // Visiting each page makes it start its own load.
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
        }
        // Six toasts means one failure per tab. Six dialogs were shown, and none may still be
        // showing.
        StandInServer.waitUntil(() -> ShadowToast.shownToastCount() == 6);
        assertEquals(6, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void feedsThatAnswerAfterTheScreenIsGoneAreDropped() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The handler wraps the existing feed route and holds each request until the latch opens.
        StandInServer.Route feeds = server.route("/app/Video Category/");
        server.route("/app/Video Category/", (request, rest) -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return feeds.answer(request, rest);
        });
        ActivityController<LanVideoActivity> screen = Robolectric.buildActivity(LanVideoActivity.class).setup();
        // Two feed requests are held before the screen is torn down.
        StandInServer.waitUntil(() -> server.requests.size() == 2);
        screen.pause().stop().destroy();
        // The server is stopped before the held replies are released, then a second passes and the
        // looper is drained. No toast, for data or for an error, may appear for the destroyed
        // screen.
        server.stop();
        answer.countDown();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
