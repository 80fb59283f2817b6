/*
 * Tests FindSAct, the video list for one category. open passes the category id as "id" and waits
 * for the list, empty view or error view. The checks read the last GetRecentUploads request:
 * category_id is set and language_id is absent, orientation comes from AppSettings, and sort and
 * pageNo follow the chosen order and refreshes. In landscape the screen opens LandscapeVideoAct
 * with request code 502.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class FindSActTest extends ServerTest {

    private FindSAct open(int categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindSAct.class)
                .putExtra("id", categoryId).putExtra("title", "Sad");
        FindSAct screen = Robolectric.buildActivity(FindSAct.class, intent).setup().get();
        waitShown(screen, R.id.mRecyclerListViewVideo, R.id.mIvEmptyCategory, R.id.lin_page_error);
        return screen;
    }

    @Test
    public void listsOneCategorySortsRefreshesAndOpensThePlayer() throws Exception {
        // A landscape setting is sent as orientation=0, and it also picks the landscape player.
        AppSettings.setOrientation("landscape");
        FindSAct screen = open(2);
        RecyclerView list = screen.findViewById(R.id.mRecyclerListViewVideo);
        StandInServer.Request asked = server.last("GetRecentUploads");
        assertEquals("2", asked.get("category_id"));
        assertEquals("0", asked.get("orientation"));
        assertNull(asked.get("language_id"));
        // Category 2 holds eight landscape videos on the server, so there is no second page to
        // load here.
        assertEquals(8, count(list));

        screen.findViewById(R.id.mLinShorting).performClick();
        choose("Ascending");
        waitShown(screen, R.id.mRecyclerListViewVideo);
        assertEquals("2", server.last("GetRecentUploads").get("sort"));
        // "Ascending" sends sort=2, and any new sort starts again from page 1.
        assertEquals("1", server.last("GetRecentUploads").get("pageNo"));

        pullToRefresh(screen.findViewById(R.id._mSwipeAndRefresh));
        waitShown(screen, R.id.mRecyclerListViewVideo);
        // A pull to refresh reloads the same eight videos rather than adding to them.
        assertEquals(8, count(list));

        row(list, 0).findViewById(R.id.mImageViewImageItemImage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LandscapeVideoAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(502, started.requestCode);
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyViewAndNoServerTheErrorView() {
        assertEquals(View.VISIBLE, open(99).findViewById(R.id.mIvEmptyCategory).getVisibility());
        server.stop();
        FindSAct offline = open(2);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lin_page_error).getVisibility());
        // A failed load must also stop the refresh spinner, not only show the error view.
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id._mSwipeAndRefresh)).isRefreshing());
    }
}
