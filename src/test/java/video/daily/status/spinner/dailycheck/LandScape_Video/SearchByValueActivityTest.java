/*
 * Robolectric tests for SearchByValueActivity, the video list opened from a tile or from the
 * landscape page's search. Intents carry an identifier, a value, a title and a mode. Each test
 * waits for an exact row count, idles the main looper so rows are bound, and checks both the rows
 * and the last request the server received for that path. The tests cover paging at the end of the
 * list, the order filter, tag suggestions and title search, the move-to-top button and the player,
 * and that a late reply to an abandoned order is not shown.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.LandScape_Video.e.VideoRepository;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class SearchByValueActivityTest extends ServerTest {

    /** Opened as a tile opens it: identifier, its value, the title and the mode (1 landscape). */
    private SearchByValueActivity open(int identifier, String value, String title) {
        // The extra keys must match the activity's keys character for character. This helper
        // always sends mode 1.
        Intent intent = new Intent().putExtra("extra_identifyer", identifier).putExtra("extra_search_value", value)
                .putExtra("extra_searched_image_title", title).putExtra("extra_video_indentifyer", 1);
        return Robolectric.buildActivity(SearchByValueActivity.class, intent).setup().get();
    }

    /**
     * The wait is for an exact count rather than a minimum, so a list that overshoots never
     * satisfies it. Idling afterwards gives the new rows view holders.
     */
    private static RecyclerView videos(SearchByValueActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerSearchedVideo);
        StandInServer.waitUntil(() -> list.getAdapter().getItemCount() == count);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Reads the title text of the row at the given position through ListScreens.row.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txtVideoTitle)).getText().toString();
    }

    /** Taps the item as the toolbar's menu does. */
    private static void menu(Activity activity, int item) {
        // Pending main-thread work runs before the menu item is triggered.
        ShadowLooper.idleMainLooper();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void loadsALanguagesVideos24APageAndMoreAtTheEnd() {
        SearchByValueActivity activity = open(13, "1", "Hindi");
        assertEquals("Hindi", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // 24 videos with an ad cell before every fifth one from the sixth on: 29 rows
        RecyclerView list = videos(activity, 29);
        // server.last returns the latest request to a path, here the first page of language 1.
        StandInServer.Request asked = server.last("languages/1");
        assertEquals("1", asked.get("page"));
        assertEquals("24", asked.get("limit"));
        assertEquals("0", asked.get("orientation"));
        // Row index 5 has view type 4: the first ad cell, placed before the sixth video.
        assertEquals(4, list.getAdapter().getItemViewType(5));
        // the list reaches its end: the second page (2 of the 26 videos) follows
        list.smoothScrollBy(0, 100000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // 31 is the 29 rows of the first page plus the 2 videos of the second.
        videos(activity, 31);
        assertEquals("2", server.last("languages/1").get("page"));
    }

    @Test
    public void theFilterAsksForTheMostPopularFirst() {
        SearchByValueActivity activity = open(12, "2", "Sad");
        // Category 12 with value "2" fills 9 rows in its default order, newest first.
        RecyclerView list = videos(activity, 9);
        assertEquals("created_at", server.last("categories/2").get("order_by"));
        assertEquals("Alone Wide 22", title(list, 0));
        menu(activity, R.id.menu_filter);
        activity.findViewById(R.id.viewMostPopular).performClick();
        // The filter choice sends a new request to the same path, and waiting on order_by tells it
        // apart from the first one. order_by "downloads" with order "desc" means most popular
        // first.
        StandInServer.waitUntil(() -> "downloads".equals(server.last("categories/2").get("order_by")));
        assertEquals("desc", server.last("categories/2").get("order"));
        // The list is refilled to the same 9 rows, not appended to, and its first title changes
        // from "Alone Wide 22" to "Alone Wide 6".
        list = videos(activity, 9);
        assertEquals("Alone Wide 6", title(list, 0));
        // and back to the newest first
        menu(activity, R.id.menu_filter);
        activity.findViewById(R.id.viewNewToOld).performClick();
        StandInServer.waitUntil(() -> "created_at".equals(server.last("categories/2").get("order_by")));
    }

    /** LandscapeActivity's search item, tapped on the landscape page: the screen it starts. */
    private SearchByValueActivity searchFromTheLandscapePage(LandscapeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        menu(home, R.id.action_search);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchByValueActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("extra_video_indentifyer", -1));
        assertFalse(intent.hasExtra("extra_identifyer"));
        return Robolectric.buildActivity(SearchByValueActivity.class, intent).setup().get();
    }

    @Test
    public void theLandscapePagesSearchListsItsVideosSuggestsTagsAndSearches() {
        LandscapeActivity home = Robolectric.buildActivity(LandscapeActivity.class).setup().get();
        SearchByValueActivity first = searchFromTheLandscapePage(home);
        // The first visit lists 29 rows with "Holi Wide 24" first, requested with orientation "0".
        assertEquals("Holi Wide 24", title(videos(first, 29), 0));
        assertEquals("0", server.last("contents/").get("orientation"));
        // Finishing the first screen leaves the home activity free to start the second one.
        first.finish();

        // the first visit keeps empty tags, the next one fetches them (update/)
        SearchByValueActivity activity = searchFromTheLandscapePage(home);
        // A new VideoRepository reads the saved tags for key 1. Waiting until they are non-empty
        // means the suggestion list has tags to match.
        StandInServer.waitUntil(() -> !new VideoRepository(activity).getSavedValue(1).isEmpty());
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        menu(activity, R.id.action_search);
        assertTrue(search.isSearchOpen());
        RecyclerView suggestions = activity.findViewById(R.id.recyclerSuggestion);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // The search view's first child is its text box; typing into it drives the suggestion
        // filter.
        EditText box = (EditText) search.getChildAt(0);
        box.setText("ros");
        // "ros" must match exactly one saved tag.
        StandInServer.waitUntil(() -> suggestions.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        // Tapping the suggestion shows "rose" as the title and requests videos by that tag name.
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("rose", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        StandInServer.waitUntil(() -> server.last("search/tags/name/rose") != null);
        videos(activity, 2);

        menu(activity, R.id.action_search);
        box.setText("Tears");
        // The IME search action submits the typed text as a title search, a different path from
        // the tag search above.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Tears", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        StandInServer.waitUntil(() -> server.last("search/main/title/Tears") != null);
        assertEquals("Tears Wide 10", title(videos(activity, 2), 0));
    }

    @Test
    public void moveToTopAndAVideoOpensThePlayer() {
        // Identifier -1 with a null value and title still loads 29 rows.
        SearchByValueActivity activity = open(-1, null, null);
        RecyclerView list = videos(activity, 29);
        View toTop = activity.findViewById(R.id.imgTotheTop);
        // Row 25 is far enough down for the to-top button to show.
        list.scrollToPosition(25);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        // The smooth scroll back needs looper time; five seconds let it settle at row 0.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        String title = title(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row's title and media address reach Video_Player as Title and Video. The player
        // built from that intent then shows both.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), play.getComponent().getClassName());
        assertEquals(title, play.getStringExtra("Title"));
        assertEquals(server.url("/media/landscape.mp4"), play.getStringExtra("Video"));

        Video_Player player = Robolectric.buildActivity(Video_Player.class, play).setup().get();
        assertEquals(title, ((TextView) player.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(server.url("/media/landscape.mp4"),
                shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void aReplyToTheOrderLeftBehindIsNotAddedToTheNewList() throws Exception {
        // The existing route is kept so the wrapper can delegate to it. Every other request passes
        // at once; created_at requests wait for the latch for up to 10 seconds, are then answered,
        // and set the flag.
        StandInServer.Route host = server.route("/api/applications/");
        CountDownLatch hold = new CountDownLatch(1);
        AtomicBoolean answered = new AtomicBoolean();
        server.route("/api/applications/", (request, rest) -> {
            if (!"created_at".equals(request.get("order_by"))) return host.answer(request, rest);
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            Object answer = host.answer(request, rest);
            answered.set(true);
            return answer;
        });
        // Opening sends the created_at request, which is held. Switching to most popular sends a
        // downloads request that is answered first and fills the list.
        SearchByValueActivity activity = open(12, "2", "Sad");
        menu(activity, R.id.menu_filter);
        activity.findViewById(R.id.viewMostPopular).performClick();
        RecyclerView list = videos(activity, 9);
        // The held reply is released only after the popular list is shown, so it arrives late.
        hold.countDown();
        StandInServer.waitUntil(answered::get);
        // About half a second of looper turns gives the late reply every chance to be applied. The
        // list must still hold the popular order's 9 rows with "Alone Wide 6" first.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Alone Wide 6", title(list, 0));
    }
}
