/*
 * Robolectric tests for PlayerActivity, opened from the English tab of LanVideoActivity.
 * openFirstVideo taps the first grid tile, starts the player with the intent it produced, and
 * advances the looper clock until the player's countDownTimer exists. The reward tests then move
 * that clock and check the progress ring and the coin and video counts held by CoinManager. The
 * save tests grant write permission and register storage, then check the progress view, the toast,
 * the file written and the row in tbl_download_video. When the download fails, they check that no
 * row is recorded and the failure toast shows instead.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.CircleProgressBar;
import video.daily.status.spinner.dailycheck.CoinManager;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends ServerTest {

    /** Taps the first video of the English tab and starts the player it asks for, playing. */
    private PlayerActivity openFirstVideo() {
        LanVideoActivity languages = Robolectric.buildActivity(LanVideoActivity.class).setup().get();
        RecyclerView grid = LanVideoActivityTest.loadedGrid(languages, 1);
        // The click goes to the tile's urlimg view, not to the whole row.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.urlimg).performClick();
        Intent intent = shadowOf(languages).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // ExoPlayer works on its own thread by the looper clock, which moves only as time is let pass.
        StandInServer.waitUntil(() -> {
            // Each poll advances the looper clock by 10 ms, so playback moves on between checks.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return player.countDownTimer != null;
        });
        return player;
    }

    /** As openFirstVideo, with external storage writable and room on it for a save. */
    private PlayerActivity openFirstVideoWithStorage(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage root reports 1000 total, free and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        return openFirstVideo();
    }

    private static int coins() {
        // CoinManager returns its counts as strings; parseInt throws if one is not a number.
        return Integer.parseInt(CoinManager.getCoins());
    }

    private static int videoCount() {
        return Integer.parseInt(CoinManager.getVideoCount());
    }

    @Test
    public void fifteenSecondsOfPlayingFillTheRingAndPayTenCoins() {
        // Counts are read before the player opens, so the assertions compare changes, not absolute
        // values.
        int coins = coins(), videos = videoCount();
        PlayerActivity player = openFirstVideo();
        assertEquals(server.url("/media/feed.mp4?clip=1"), player.videoUri.toString());
        CircleProgressBar ring = player.findViewById(R.id.mPointProgreesbar);

        // At 7 of the 15 seconds the ring is near 47. The 30 to 60 window allows for timing slack,
        // and no coins have been paid yet.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertTrue(ring.getProgress() > 30 && ring.getProgress() < 60);
        assertEquals(coins, coins());

        // 16 seconds in total, past the 15 required: the ring is full, 10 coins are added and the
        // video count rises by one.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(100, ring.getProgress());
        assertEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 10, coins());
        assertEquals(videos + 1, videoCount());
    }

    @Test
    public void backBeforeFifteenSecondsPaysNothing() {
        int coins = coins(), videos = videoCount();
        PlayerActivity player = openFirstVideo();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        player.onBackPressed();
        // Another 10 seconds takes the total past 15, so a timer still running after back would
        // pay; none may.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
        assertNotEquals("You get 10 coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(coins, coins());
        assertEquals(videos, videoCount());
    }

    @Test
    public void saveDownloadsTheVideoShowsProgressAndRecordsIt() {
        Application app = AppController.getInstance();
        PlayerActivity player = openFirstVideoWithStorage(app);
        player.findViewById(R.id.Save).performClick();
        // 1.5 seconds of looper time let the download start and the progress panel appear.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        View progress = player.findViewById(R.id.rlout_download_progress_play);
        assertEquals(View.VISIBLE, progress.getVisibility());

        StandInServer.waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, progress.getVisibility());
        // The status must read "<size> B/<size> B", where size is the length of the served
        // media/feed.mp4, and the bar must stand at 100.
        long size = new File(StandInServer.HOME, "media/feed.mp4").length();
        assertEquals(size + " B/" + size + " B", ((TextView) player.findViewById(R.id.txt_download_status_play)).getText().toString());
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.download_progressbar_play)).getProgress());
        File folder = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status");
        // The file is saved under "Full Screen Video Status" as the player's timeStamp followed by
        // "VID.mp4", with the same length as the served file.
        assertEquals(size, new File(folder, player.timeStamp + "VID.mp4").length());

        try (SQLiteDatabase db = new DownloadDbHelper(app).getReadableDatabase();
             Cursor row = db.rawQuery("SELECT videopath FROM tbl_download_video", null)) {
            assertTrue(row.moveToFirst());
            // Exactly one row exists, and it records the stream address with its query rather than
            // the local file path.
            assertEquals(server.url("/media/feed.mp4?clip=1"), row.getString(0));
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void aFailedSaveIsNeitherRecordedNorCalledComplete() {
        Application app = AppController.getInstance();
        PlayerActivity player = openFirstVideoWithStorage(app);
        // The file is marked failing only once the player is already open, so the save's download
        // is what fails.
        server.failing.add("feed.mp4");
        player.findViewById(R.id.Save).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        View progress = player.findViewById(R.id.rlout_download_progress_play);
        // After the panel hides, the failure toast must show and the table must stay empty.
        StandInServer.waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        try (SQLiteDatabase db = new DownloadDbHelper(app).getReadableDatabase();
             Cursor rows = db.rawQuery("SELECT videopath FROM tbl_download_video", null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
