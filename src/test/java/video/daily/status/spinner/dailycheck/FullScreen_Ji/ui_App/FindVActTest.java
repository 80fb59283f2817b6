/*
 * Tests FindVAct, which serves three entries chosen by the "SearchFrom" extra. Search sends the
 * query as "search" along with the saved default language. Language sends the query as
 * language_id. Category sends the query as category_id along with the default language. All three
 * share paging through pageNo, pull to refresh, the sort chooser and opening a player whose kind
 * follows the orientation. The checks read GetRecentUploads requests from the ServerTest server
 * and count rows through the ListScreens helpers.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;

@RunWith(RobolectricTestRunner.class)
public class FindVActTest extends ServerTest {

    /**
     * The query is also the title, and "SearchFrom" decides which key the query is sent under.
     */
    private FindVAct open(String from, String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindVAct.class)
                .putExtra("query", query).putExtra("title", query).putExtra("SearchFrom", from);
        FindVAct screen = Robolectric.buildActivity(FindVAct.class, intent).setup().get();
        waitShown(screen, R.id.mRecyclerView, R.id.mImageViewEmptyFavorite, R.id.lin_page_error);
        return screen;
    }

    @Test
    public void searchListsPagesRefreshesSortsAndOpensThePlayer() throws Exception {
        FindVAct screen = open("Search", "tall");
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertEquals(10, count(list));
        assertEquals("1", server.last("GetRecentUploads").get("orientation"));
        // The first video is kept so the test can later show that a refresh goes back to the first
        // page.
        Video newest = ((VideoAdapter3) list.getAdapter()).videos.get(0);

        scrollToEnd(list);
        // The second page adds four matches for "tall": 10 + 4 = 14.
        StandInServer.waitUntil(() -> count(list) == 14);
        assertEquals("2", server.last("GetRecentUploads").get("pageNo"));

        row(list, 0);
        pullToRefresh(screen.findViewById(R.id._mSwipeAndRefresh));
        waitShown(screen, R.id.mRecyclerView);
        assertEquals(10, count(list));
        // A refresh drops the loaded pages and reloads page 1, so the list is back to 10 rows with
        // the same newest video first.
        assertEquals(newest.getId(), ((VideoAdapter3) list.getAdapter()).videos.get(0).getId());

        screen.findViewById(R.id.mLinShorting).performClick();
        choose("Most Viewed");
        waitShown(screen, R.id.mRecyclerView);
        assertEquals("3", server.last("GetRecentUploads").get("sort"));
        assertEquals("1", server.last("GetRecentUploads").get("pageNo"));
        // The chosen order is sent as sort=3, restarts at page 1, and its label appears in the
        // sort text view.
        assertEquals("Most Viewed", ((TextView) screen.findViewById(R.id._mTvShortBy)).getText().toString());

        row(list, 1).findViewById(R.id.mImageViewImageItemImage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PortraitsVideoAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(501, started.requestCode);
        // The player receives the tapped adapter position, here row 1.
        assertEquals(1, started.intent.getIntExtra("position", -1));
    }

    @Test
    public void noMatchShowsTheEmptyViewAndNoServerTheErrorView() {
        FindVAct screen = open("Search", "no such video");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mImageViewEmptyFavorite).getVisibility());
        // An empty result shows the empty image and hides the list.
        assertEquals(View.GONE, screen.findViewById(R.id.mRecyclerView).getVisibility());

        server.stop();
        screen = open("Search", "tall");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_page_error).getVisibility());
        // A failed request shows only the error view; the empty view stays hidden, so the two
        // outcomes never appear together.
        assertEquals(View.GONE, screen.findViewById(R.id.mImageViewEmptyFavorite).getVisibility());
    }

    @Test
    public void eachEntrySendsItsOwnQueryKeys() {
        // This saved default language "1" is added to the Search and Category entries.
        new PrefsHelper(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "1");
        open("Search", "rose");
        StandInServer.Request search = server.last("GetRecentUploads");
        assertEquals("rose", search.get("search"));
        assertEquals("1", search.get("language_id"));
        assertNull(search.get("category_id"));

        // For the Language entry, the query "2" becomes language_id, and no search or category key
        // is sent.
        open("Language", "2");
        StandInServer.Request language = server.last("GetRecentUploads");
        assertEquals("2", language.get("language_id"));
        assertNull(language.get("search"));
        assertNull(language.get("category_id"));

        AppSettings.setOrientation("landscape");
        FindVAct screen = open("Category", "3");
        StandInServer.Request category = server.last("GetRecentUploads");
        assertEquals("3", category.get("category_id"));
        assertEquals("1", category.get("language_id"));
        // The category entry still carries the default language "1", and landscape is sent as
        // orientation=0.
        assertEquals("0", category.get("orientation"));
        assertNull(category.get("search"));

        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        row(list, 0).findViewById(R.id.mImageViewImageItemImage).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LandscapeVideoAct.class.getName(), started.getComponent().getClassName());
        // The video passed in the "VIDEO" extra must be the first one in the server's own
        // ordering.
        assertEquals(category3First(), ((Video) started.getSerializableExtra("VIDEO")).getId());
    }

    /**
     * Works out the expected first id from the server's data: landscape videos of category 3 and
     * language 1, newest "created" first.
     */
    private int category3First() {
        return server.videos(v -> v.get("orientation").getAsInt() == 0 && v.get("category_id").getAsInt() == 3
                && v.get("language_id").getAsInt() == 1, StandInServer.by("created").reversed()).get(0).get("id").getAsInt();
    }

    @Test
    public void pagingStopsOnAnEmptyPage() {
        FindVAct screen = open("Search", "tall");
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        scrollToEnd(list);
        StandInServer.waitUntil(() -> count(list) == 14);
        scrollToEnd(list);
        // Page 3 comes back empty; the load-more footer then hides and paging is marked as
        // finished.
        StandInServer.waitUntil(() -> "3".equals(server.last("GetRecentUploads").get("pageNo"))
                && screen.findViewById(R.id.mRelativeLayoutLoadMore).getVisibility() == View.GONE);
        // The request count is recorded here so a later scroll can be shown to send nothing.
        int asked = server.requests.size();
        // Scrolling up and back to the end fires the end-of-list check again, which must now stay
        // silent and keep 14 rows.
        list.scrollBy(0, -300);
        scrollToEnd(list);
        settle();
        assertEquals(asked, server.requests.size());
        assertEquals(14, count(list));
    }
}
