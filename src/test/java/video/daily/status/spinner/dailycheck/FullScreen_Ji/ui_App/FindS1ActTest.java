/*
 * Tests FindS1Act, the video list for one language, against the server from ServerTest. open
 * passes the language id as "id" and then waits for whichever of the list, empty view or error
 * view appears. The checks read the last GetRecentUploads request: language_id is set and
 * category_id is absent, orientation is 1 by default, pageNo rises on scrolling, and sort follows
 * the chosen order.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class FindS1ActTest extends ServerTest {

    private FindS1Act open(int languageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindS1Act.class)
                .putExtra("id", languageId).putExtra("title", "Hindi");
        FindS1Act screen = Robolectric.buildActivity(FindS1Act.class, intent).setup().get();
        // Loading is asynchronous, so the test waits for any of the three outcome views and then
        // checks which one is shown.
        waitShown(screen, R.id.mRecyclerListViewVideo, R.id.mIvEmptyCategory, R.id.lin_page_error);
        return screen;
    }

    @Test
    public void listsOneLanguagePagesSortsAndOpensThePlayer() {
        FindS1Act screen = open(1);
        RecyclerView list = screen.findViewById(R.id.mRecyclerListViewVideo);
        StandInServer.Request asked = server.last("GetRecentUploads");
        assertEquals("1", asked.get("language_id"));
        assertEquals("1", asked.get("orientation"));
        // This screen filters by language only, so no category key is sent.
        assertNull(asked.get("category_id"));
        assertEquals(10, count(list));

        scrollToEnd(list);
        // Page 2 adds two videos for language 1, so the list grows from 10 to 12.
        StandInServer.waitUntil(() -> count(list) == 12);
        assertEquals("2", server.last("GetRecentUploads").get("pageNo"));

        screen.findViewById(R.id.mLinShorting).performClick();
        choose("Most Viewed");
        waitShown(screen, R.id.mRecyclerListViewVideo);
        // "Most Viewed" sends sort=3, and the list reloads from the start, back to 10 rows.
        assertEquals("3", server.last("GetRecentUploads").get("sort"));
        assertEquals(10, count(list));

        row(list, 0).findViewById(R.id.mImageViewImageItemImage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PortraitsVideoAct.class.getName(), started.intent.getComponent().getClassName());
        // This screen opens the portrait player with request code 503.
        assertEquals(503, started.requestCode);
    }

    @Test
    public void anEmptyLanguageShowsTheEmptyViewAndNoServerTheErrorView() {
        assertEquals(View.VISIBLE, open(99).findViewById(R.id.mIvEmptyCategory).getVisibility());
        // Once the server is stopped, the next open fails and falls through to the error view.
        server.stop();
        assertEquals(View.VISIBLE, open(1).findViewById(R.id.lin_page_error).getVisibility());
    }
}
