/*
 * Tests LastViewVideoAct, which lists the watch history written by AppHelper.addToWatchHistory.
 * Each entry is recorded under the orientation current when it was added, and the screen shows
 * only entries of the current orientation, newest first. It shows ten rows at first and adds ten
 * more each time the list is scrolled to the end. A tapped row opens the matching player with its
 * position and request code 888.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.Media_Table;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;

@RunWith(RobolectricTestRunner.class)
public class LastViewVideoActTest {

    /**
     * Records the ids in ascending order, so the highest id is the newest entry.
     */
    private static void watch(int fromId, int toId) {
        for (int id = fromId; id <= toId; id++) {
            Video video = new Video();
            video.setId(id);
            video.setTitle("Watched " + id);
            video.setMediaTable(new Media_Table());
            AppHelper.addToWatchHistory(RuntimeEnvironment.getApplication(), video);
        }
    }

    private static int idAt(RecyclerView list, int position) {
        return ((VideoAdapter3) list.getAdapter()).videos.get(position).getId();
    }

    @Test
    public void showsTheOrientationsHistoryNewestFirstTenAtATimeAndOpensThePlayer() {
        // Three landscape entries are recorded first and then 25 portrait ones; the portrait
        // screen must show only the 25.
        AppSettings.setOrientation("landscape");
        watch(100, 102);
        AppSettings.setOrientation("portrait");
        watch(1, 25);
        LastViewVideoAct screen = Robolectric.buildActivity(LastViewVideoAct.class).setup().get();
        settle();
        RecyclerView list = screen.findViewById(R.id.recycler_view_watch_history);
        assertEquals(10, count(list));
        assertEquals(25, idAt(list, 0));
        // The first page runs from id 25 down to id 16.
        assertEquals(16, idAt(list, 9));

        scrollToEnd(list);
        assertEquals(20, count(list));
        scrollToEnd(list);
        // Each scroll adds up to ten rows: 10, then 20, then 25 once the last five arrive, ending
        // with the oldest id, 1.
        assertEquals(25, count(list));
        assertEquals(1, idAt(list, 24));

        row(list, 24).findViewById(R.id.mImageViewImageItemImage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PortraitsVideoAct.class.getName(), started.intent.getComponent().getClassName());
        // The last row reports position 24, and the history screen opens the player with request
        // code 888.
        assertEquals(24, started.intent.getIntExtra("position", -1));
        assertEquals(888, started.requestCode);

        AppSettings.setOrientation("landscape");
        screen = Robolectric.buildActivity(LastViewVideoAct.class).setup().get();
        settle();
        // After switching back to landscape, only ids 100 to 102 are listed.
        assertEquals(3, count(screen.findViewById(R.id.recycler_view_watch_history)));
    }

    @Test
    public void noHistoryShowsTheErrorView() {
        LastViewVideoAct screen = Robolectric.buildActivity(LastViewVideoAct.class).setup().get();
        // With no history, the error view shows right after setup, with no settle needed, and the
        // list is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_page_error).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_watch_history).getVisibility());
    }
}
