/*
 * Drives the landscape page, the portrait feed and the full-screen player under Robolectric
 * against the StandInServer that ServerTest provides. Each test fetches a Video from the server,
 * opens a screen with it through an intent, then polls with StandInServer.waitUntil for the
 * requests the server has recorded, mostly AddLikes calls for views, likes, downloads and shares.
 * It then checks screen text, rows kept in VideoStore and DownloadDb, the totals in CoinManager
 * and the intents the screen starts or hands back. The coin tests advance the main looper one
 * second at a time, and the feed test also sleeps in real time between those steps.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos.count;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos.video;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.settle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;
import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos;
import video.daily.status.spinner.dailycheck.CoinManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AnimBtn;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.DownloadDb;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.jzvideoCustom.JZVideoPlayerStandard;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.VideoDetailFragment;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;

/** The status-video players (landscape detail, portrait feed, full screen) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends ServerTest {
    /**
     * The activity a test last opened, kept so tearDown can finish it; each test gets a new
     * instance, so it starts null.
     */
    private Activity screen;

    @Before
    public void setUp() {
        ServerVideos.forgetFileProviderRoots();
        // Both media hosts point at the server's /media/ path before any screen is built, so every
        // video and image URL the screens make is requested from it and can be counted there.
        PrefsManager.getInstance().putString("baseUrlVideo", server.url("/media/"));
        PrefsManager.getInstance().putString("baseUrlImage", server.url("/media/"));
    }

    @After
    public void tearDown() {
        // Only an activity that is still running is finished, since tests that press back or close
        // the player have already finished theirs.
        if (screen != null && !screen.isFinishing()) screen.finish();
    }

    /**
     * For tests that never pause or resume the page, only the activity is needed.
     */
    private LandscapeVideoAct landscape(Video video) {
        return landscapeController(video).get();
    }

    /** The landscape page built through its controller, so that a test can pause and resume it. */
    private ActivityController<LandscapeVideoAct> landscapeController(Video video) {
        // Position 4 and the source name go in with the video; the first test reads the same
        // position back from the result intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeVideoAct.class)
                .putExtra("VIDEO", video).putExtra("position", 4).putExtra("FROM", "Trending");
        // setup() runs create, start and resume, so the page has already started loading when this
        // returns.
        ActivityController<LandscapeVideoAct> controller = Robolectric.buildActivity(LandscapeVideoAct.class, intent).setup();
        screen = controller.get();
        // Opening the page sends a views request for this video id; waiting for exactly one both
        // syncs with the page's startup and shows the view is counted once.
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "views", "id", "" + video.getId()) == 1);
        return controller;
    }

    private String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Waits for a download or share task of the landscape page to finish. */
    private void waitForTask(Activity act) {
        // Settling first lets the click's posted work run, so the poll for GONE sees the progress
        // layout after the task has been started.
        settle();
        StandInServer.waitUntil(() -> act.findViewById(R.id.relative_layout_progress_fragement_video).getVisibility() == View.GONE);
    }

    @Test
    public void landscapePlayerCountsAViewLikesPaysAfter15sAndReturnsItsCounters() {
        Video video = video(server, 2);
        // Counts from the server's data before the page changes anything, so each later check
        // compares against a known start, e.g. 7 likes expected to read 8.
        int likes = video.getLikes(), views = video.getViews();
        int coins = Integer.parseInt(CoinManager.getCoins());
        int watched = Integer.parseInt(CoinManager.getVideoCount());
        LandscapeVideoAct act = landscape(video);
        StandInServer.waitUntil(() -> count(server, "/media/landscape.mp4") > 0);
        // The coin timer is checked from the moment playback is ready, so the test waits for that
        // before counting seconds.
        waitUntilReady(act);

        View like = act.findViewById(R.id.btn_fav_video);
        like.performClick();
        // The first tap sends one likes request and stores the video in VideoStore; the second tap
        // empties the store again.
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "likes") == 1);
        assertEquals(video.getId(), new VideoStore(act).getVideos().get(0).getId());
        like.performClick();
        assertTrue(new VideoStore(act).getVideos().isEmpty());
        like.performClick();
        // After like, unlike, like the counter stands one above the fetched count.
        assertEquals(String.valueOf(likes + 1), text(act, R.id.text_view_reaction_count));

        // Fifteen one-second steps of app time reach the watch reward: 10 coins and one more
        // watched video.
        idleSeconds(15);
        assertEquals(coins + 10, Integer.parseInt(CoinManager.getCoins()));
        assertEquals(watched + 1, Integer.parseInt(CoinManager.getVideoCount()));

        // Going back sets RESULT_OK with position 4, the BACK_FRAGMENT extra and the Video under
        // key "MODEl", whose likes and views are each one above the fetched values.
        act.onBackPressed();
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(4, result.getIntExtra("position", -1));
        assertTrue(result.hasExtra("BACK_FRAGMENT"));
        Video back = (Video) result.getSerializableExtra("MODEl");
        assertEquals(likes + 1, back.getLikes());
        assertEquals(views + 1, back.getViews());
    }

    @Test
    public void aRelatedVideoTapShowsThatVideo() {
        LandscapeVideoAct act = landscape(video(server, 2));
        // The related-videos request carries the shown video's category and language ids, 2 and 1
        // for video 2 in the server's data.
        StandInServer.Request related = server.last("GetRelatedVideoById");
        assertEquals("2", related.get("category_id"));
        assertEquals("1", related.get("language_id"));
        RecyclerView list = act.findViewById(R.id.mRecyclerViewStatusLoadMore);
        StandInServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.lin_related_videos).getVisibility());
        settle();
        // The id is read from the detail fragment's static current video before the tap, so the
        // test can see it change.
        int id = VideoDetailFragment.getCurrentVideo().getId();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mImageViewImageItemImage).performClick();
        settle();
        Video shown = VideoDetailFragment.getCurrentVideo();
        assertTrue(shown.getId() != id);
        assertEquals(shown.getTitle(), text(act, R.id.text_view_fragement_video_title));
        // The video opened from the related list gets its own single views request.
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "views", "id", "" + shown.getId()) == 1);
    }

    @Test
    public void downloadSavesAndRecordsTheFileAndALaterShareReusesIt() throws Exception {
        Video video = video(server, 3);
        int downloads = video.getDownloads();
        LandscapeVideoAct act = landscape(video);
        act.findViewById(R.id.rel_download).performClick();
        waitForTask(act);
        // Saved files go to StatusVideos on external storage as title, underscore, id and .mp4; a
        // title "Rose" with id 3 gives StatusVideos/Rose_3.mp4.
        File saved = new File(Environment.getExternalStorageDirectory(), "StatusVideos/" + video.getTitle() + "_3.mp4");
        assertTrue(saved.exists());
        assertEquals(saved.getAbsolutePath(), new DownloadDb(act).getVideos().get(0).getLocal());
        // The download counter rises by one once the server has answered the downloads request.
        StandInServer.waitUntil(() -> text(act, R.id.tv_download_count).equals(String.valueOf(downloads + 1)));
        assertEquals(1, count(server, "AddLikes", "field", "downloads"));
        assertTrue(((AnimBtn) act.findViewById(R.id.btn_download_video)).isChecked());

        // the second use of the saved video shares that file as it is
        Files.write(saved.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // The file was overwritten with "kept" just before; finding it still "kept" after the
        // share shows the share sent the saved file without fetching it again.
        act.findViewById(R.id.btn_share_video).performClick();
        waitForTask(act);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the video/mp4 type and the file's
        // uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("_3.mp4"));
        assertEquals("kept", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "share") == 1);
    }

    @Test
    public void anAppShareSendsTheFileOrSaysTheAppIsNotInstalled() throws Exception {
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // for an intent no registered activity resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName messenger = new ComponentName("com.facebook.orca", "com.facebook.orca.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger, filter);
        LandscapeVideoAct act = landscape(video(server, 4));

        // This app button's package has no registered activity, so the page answers with the
        // not-installed toast.
        act.findViewById(R.id.iv_share_whatsapp).performClick();
        waitForTask(act);
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.iv_share_messenger).performClick();
        waitForTask(act);
        Intent send = shadowOf(act).getNextStartedActivity();
        // The send intent names the registered package directly and carries the file as its
        // stream.
        assertEquals("com.facebook.orca", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The server sees two shares, so the tap whose app was missing was counted as well.
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "share") == 2);
    }

    @Test
    public void portraitFeedPostsViewsFillsTheCoinRingOpensFullScreenAndReturnsTheList() throws Exception {
        // Every source reports a 600000 ms duration with no preparation delay, so the shadow media
        // player can prepare and play any feed video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ArrayList<Video> feed = new ArrayList<>();
        // Ids 31 to 35 make a feed of five; opening it at position 1 shows video 32.
        for (int id = 31; id <= 35; id++) feed.add(video(server, id));
        int coins = Integer.parseInt(CoinManager.getCoins()), likes = feed.get(1).getLikes();
        PortraitsVideoAct act = portrait(feed, 1);
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "views", "id", "32") > 0);
        // Opening a feed video also adds its title to the portrait watch history in prefs.
        assertTrue(new PrefsHelper(act).getString("PortraitWatchHistory").contains(feed.get(1).getTitle()));
        RecyclerView list = act.findViewById(R.id.recyclerVideos);
        View row = list.findViewHolderForAdapterPosition(1).itemView;

        row.findViewById(R.id.btn_fav_video).performClick();
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "likes", "id", "32") == 1);
        settle();
        // The row is looked up again after settling, since the like can rebind the holder and the
        // old view may be stale.
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.text_view_reaction_count)).getText().toString());
        row.findViewById(R.id.btn_download_video).performClick();
        StandInServer.waitUntil(() -> new DownloadDb(act).getVideos() != null && !new DownloadDb(act).getVideos().isEmpty());
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "downloads", "id", "32") == 1);
        // A download starts no activity, unlike the share below.
        assertNull(shadowOf(act).getNextStartedActivity());
        settle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_share_video).performClick();
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "share", "id", "32") == 1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(act).getNextStartedActivity().getAction());

        settle();
        JZVideoPlayerStandard player = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoPlayer);
        player.startButton.performClick();
        // the display hands the player its surface, and the media player reports its first frame
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 470);
        StandInServer.waitUntil(() -> mediaPlayer() != null && shadowOf(mediaPlayer()).getState() == ShadowMediaPlayer.State.STARTED);
        shadowOf(mediaPlayer()).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Up to 40 rounds, each a 350 ms real sleep plus one second of looper time, stop as soon
        // as the coin total changes; 40 rounds bound the wait at 14 s of real time.
        for (int second = 0; second < 40 && Integer.parseInt(CoinManager.getCoins()) == coins; second++) {
            Thread.sleep(350); // the player's progress timer runs in real time
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(coins + 10, Integer.parseInt(CoinManager.getCoins()));

        player.fullscreenButton.performClick();
        Intent full = shadowOf(act).getNextStartedActivity();
        assertEquals(FullSVideoAct.class.getName(), full.getComponent().getClassName());
        // Full screen gets the feed video's URL and, as a string of milliseconds, the position
        // reached, which is at least 10000 after the playing that earned the coins.
        assertEquals(server.url("/media/portrait.mp4"), full.getStringExtra("video"));
        assertTrue(Integer.parseInt(full.getStringExtra("duration")) >= 10000);

        act.onBackPressed();
        // Going back hands the whole feed of five to the caller, with row 1 carrying its raised
        // like count.
        List<?> back = (List<?>) shadowOf(act).getResultIntent().getSerializableExtra("ArrayVideo");
        assertEquals(5, back.size());
        assertEquals(likes + 1, ((Video) back.get(1)).getLikes());
    }

    private static MediaPlayer mediaPlayer() {
        // The media interface of JZMediaManager's singleton is cast to JZMediaSystem to reach its
        // MediaPlayer, which the feed test waits to be non-null and started.
        return ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
    }

    @Test
    public void fullScreenPlaysFromTheGivenPositionAndCloseFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullSVideoAct.class)
                .putExtra("video", server.url("/media/landscape.mp4")).putExtra("duration", "5000");
        FullSVideoAct act = Robolectric.buildActivity(FullSVideoAct.class, intent).setup().get();
        screen = act;
        Player player = ((PlayerView) act.findViewById(R.id.video_view)).getPlayer();
        assertTrue(player.getPlayWhenReady());
        // Playback may already have moved on a little when the media loads quickly.
        long position = player.getCurrentPosition();
        // Within the first second after 5000 ms, since playback may already have moved on.
        assertTrue("position " + position, position >= 5000 && position < 6000);
        StandInServer.waitUntil(() -> count(server, "/media/landscape.mp4") > 0);
        // A tap on the controller view closes the player.
        act.findViewById(R.id.exo_controller).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void fullScreenResumesWhereTheUserLeftOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullSVideoAct.class)
                .putExtra("video", server.url("/media/landscape.mp4")).putExtra("duration", "5000");
        ActivityController<FullSVideoAct> controller = Robolectric.buildActivity(FullSVideoAct.class, intent).setup();
        screen = controller.get();
        PlayerView view = screen.findViewById(R.id.video_view);
        // Seeking to 20000 ms stands for the user moving the time bar.
        view.getPlayer().seekTo(20000); // as the controller's time bar does
        // A full pause, stop, restart, start, resume cycle must bring playback back to 20000 ms,
        // not to the 5000 ms in the intent.
        controller.pause().stop().restart().start().resume();
        long position = view.getPlayer().getCurrentPosition();
        assertTrue("position " + position, position >= 20000 && position < 21000);
    }

    @Test
    public void landscapeOpensAVideoWithoutCategoriesAndHidesTheRelatedList() {
        Video video = video(server, 2);
        // With no categories the page has nothing to ask related videos for, yet it still shows
        // the title.
        video.setVideosCategories(new ArrayList<>());
        LandscapeVideoAct act = landscape(video);
        assertEquals(View.GONE, act.findViewById(R.id.lin_related_videos).getVisibility());
        assertEquals(video.getTitle(), text(act, R.id.text_view_fragement_video_title));
    }

    private PortraitsVideoAct portrait(List<Video> feed, int position) {
        // A static flag on JZVideoPlayer, set before each feed is built; it stays set for later
        // tests in the same JVM.
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        // ApiClient builds the feed intent from a copy of the list and the start position.
        Intent intent = ApiClient.createPortraitIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(feed), position);
        PortraitsVideoAct act = Robolectric.buildActivity(PortraitsVideoAct.class, intent).setup().get();
        screen = act;
        return act;
    }

    @Test
    public void aFailedDownloadForShareSharesTheSavedFileOrSaysItFailed() throws Exception {
        // Every request for /media/portrait.mp4 goes on the server's failing list, so any share
        // that has to download fails.
        server.failing.add("/media/portrait.mp4");
        List<Video> feed = new ArrayList<>();
        for (int id = 31; id <= 40; id++) feed.add(video(server, id));
        File file = new File(Environment.getExternalStorageDirectory(), "StatusVideos/kept.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        // Row 0 already has a saved file, so its share needs no download.
        feed.get(0).setLocal(file.getAbsolutePath());
        PortraitsVideoAct act = portrait(feed, 0);
        RecyclerView list = act.findViewById(R.id.recyclerVideos);

        ListScreens.row(list, 0).findViewById(R.id.btn_share_video).performClick();
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "share", "id", "31") == 1);
        Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share sent the saved file despite the failing media path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/kept.mp4"));

        // Row 1 has no saved file, so its share must download: the failure shows a toast, starts
        // no activity and records nothing in DownloadDb.
        ListScreens.row(list, 1).findViewById(R.id.btn_share_video).performClick();
        StandInServer.waitUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(new DownloadDb(act).getVideos().isEmpty());
    }

    @Test
    public void aLikedAndDownloadedRowShowsSoWhenItScrollsBackIntoView() {
        List<Video> feed = new ArrayList<>();
        // Fourteen videos make a list long enough for row 1 to leave the screen.
        for (int id = 31; id <= 44; id++) feed.add(video(server, id));
        int likes = feed.get(1).getLikes();
        PortraitsVideoAct act = portrait(feed, 1);
        RecyclerView list = act.findViewById(R.id.recyclerVideos);
        ListScreens.row(list, 1).findViewById(R.id.btn_fav_video).performClick();
        StandInServer.waitUntil(() -> count(server, "AddLikes", "field", "likes", "id", "32") == 1);
        ListScreens.row(list, 1).findViewById(R.id.btn_download_video).performClick();
        StandInServer.waitUntil(() -> !new DownloadDb(act).getVideos().isEmpty());
        // Walking rows 8 down to 1 moves row 1 out of view and back, so its holder is bound again
        // from the data.
        for (int position = 8; position >= 1; position--) ListScreens.row(list, position);
        View row = ListScreens.row(list, 1);
        assertTrue(((AnimBtn) row.findViewById(R.id.btn_download_video)).isChecked());
        // shown liked, the second tap takes the like back
        row.findViewById(R.id.btn_fav_video).performClick();
        // The row came back shown as liked, so this tap unlikes it and the counter returns to the
        // fetched count.
        assertEquals(String.valueOf(likes), ((TextView) row.findViewById(R.id.text_view_reaction_count)).getText().toString());
        assertTrue(new VideoStore(act).getVideos().isEmpty());
    }

    private static void waitUntilReady(Activity act) {
        PlayerView playerView = act.findViewById(R.id.video_view);
        // Polls until the PlayerView has a player in STATE_READY.
        StandInServer.waitUntil(() -> playerView.getPlayer() != null && playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    private static void idleSeconds(int seconds) {
        // Moves the main looper's clock on in one-second steps, running what falls due in each; 16
        // steps is 16 s of app time.
        for (int second = 0; second < seconds; second++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void pausingAndPlayingAgainPaysTheCoinsOfAVideoOnce() {
        int coins = Integer.parseInt(CoinManager.getCoins());
        LandscapeVideoAct act = landscape(video(server, 2));
        waitUntilReady(act);
        View controls = act.findViewById(R.id.controls);
        // each pause and play reports the ready state again
        controls.findViewById(R.id.exo_pause).performClick();
        controls.findViewById(R.id.exo_play).performClick();
        // Sixteen seconds passes the reward time once.
        idleSeconds(16);
        assertEquals(coins + 10, Integer.parseInt(CoinManager.getCoins()));
        controls.findViewById(R.id.exo_pause).performClick();
        controls.findViewById(R.id.exo_play).performClick();
        idleSeconds(16);
        // A second pause and play with another 16 s adds nothing, so a video pays its coins only
        // once.
        assertEquals(coins + 10, Integer.parseInt(CoinManager.getCoins()));
    }

    @Test
    public void theCoinCountdownStopsWhileThePageIsPausedAndRunsAgainOnResume() {
        int coins = Integer.parseInt(CoinManager.getCoins());
        ActivityController<LandscapeVideoAct> controller = landscapeController(video(server, 2));
        waitUntilReady(controller.get());
        // Five seconds of playing, then 16 s paused; if the countdown kept running, 5 + 16 would
        // pass the 15 s and pay.
        idleSeconds(5);
        controller.pause();
        idleSeconds(16);
        assertEquals(coins, Integer.parseInt(CoinManager.getCoins()));
        controller.resume();
        waitUntilReady(controller.get());
        // After resuming, the remaining time runs and the 10 coins are paid.
        idleSeconds(16);
        assertEquals(coins + 10, Integer.parseInt(CoinManager.getCoins()));
    }

    @Test
    public void aDownloadCutShortLeavesNoFileAndSaysItFailed() throws Exception {
        // a media host that announces the whole video, sends half of it and hangs up
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            // Headers announce 20000 bytes but only 10000 are sent before closing, so the body
            // ends short.
            exchange.sendResponseHeaders(200, 20000);
            exchange.getResponseBody().write(new byte[10000]);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        cut.start();
        try {
            // Only the video host moves to the cut host; API calls still go to the usual server.
            PrefsManager.getInstance().putString("baseUrlVideo", "http://127.0.0.1:" + cut.getAddress().getPort() + "/");
            Video video = video(server, 3);
            LandscapeVideoAct act = landscape(video);
            act.findViewById(R.id.rel_download).performClick();
            waitForTask(act);
            // The part of the file that arrived is not left behind and nothing is recorded as
            // downloaded.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "StatusVideos/" + video.getTitle() + "_3.mp4").exists());
            assertTrue(new DownloadDb(act).getVideos().isEmpty());
            assertEquals(act.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            cut.stop(0);
        }
    }
}
