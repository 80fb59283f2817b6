/*
 * Runs ScreenSelectActivity's MainTabFragment and its five pages against the server that
 * ServerTest provides, checking which MobileAPI calls they make and what their lists show. setUp
 * clears FileProvider roots, grants storage permissions, marks the tour done and stores language 1
 * before any test calls open(), which waits for the GetAllLanguages request and then idles the
 * main looper. Helpers find pages among the tab fragment's children, change page or orientation,
 * wait for a list's row count, record adapter insertions, and lay new routes over /MobileAPI/ that
 * refuse or hold chosen calls. The tests cover paging, caching per orientation, likes, favourites,
 * downloads and retries after refused replies.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos.count;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos.video;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.pullToRefresh;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.row;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.scrollToEnd;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.settle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.DownloadDb;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindS1Act;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindSAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.LandscapeVideoAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.PortraitsVideoAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ScreenSelectActivity;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;

/** The home screen's five pages (MainTabFragment in ScreenSelectActivity) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest extends ServerTest {
    /**
     * Kept so tearDown can take down the activity a test opened; it stays null when a test never
     * calls open().
     */
    private ActivityController<ScreenSelectActivity> controller;
    private ScreenSelectActivity home;

    @Before
    public void setUp() {
        ServerVideos.forgetFileProviderRoots();
        // Granted before open(), so any storage permission check the pages make passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSettings.setTourCompleted(true);
        new PrefsHelper(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "1");
    }

    @After
    public void tearDown() {
        // Pausing, stopping and destroying the activity ends its lifecycle and that of its
        // fragments at the end of each test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(ScreenSelectActivity.class).setup();
        home = controller.get();
        // Waiting until GetAllLanguages has been requested and then idling 500 ms of main-looper
        // time gives the tab fragment and its pages time to attach before a test looks them up.
        StandInServer.waitUntil(() -> server.last("GetAllLanguages") != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private MainTabFragment tabs() {
        // The tab fragment sits in the activity's mFrameLayout container, and the pages are its
        // child fragments.
        return (MainTabFragment) home.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first child fragment of the given class, or null if the pager has not
        // created that page, which is why tests call show() before reaching pages further along.
        for (Fragment f : tabs().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private RecyclerView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    private void show(int position) {
        // Passing false moves the pager at once, and the idle lets the chosen page's fragment be
        // created and laid out.
        tabs().viewPager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Taps a bottom-bar orientation and lets the pages be built for it. */
    private void switchTo(int action) {
        // action is a bottom-bar view id such as R.id.action_landscape; the click gives the tab
        // fragment new page fragments, so tests look pages up again after it.
        home.findViewById(action).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private void waitForRows(RecyclerView list, int rows) {
        // Polls until the adapter exists and reports exactly that many items, then settles the
        // list so row() can find the view holders.
        StandInServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        settle();
    }

    /** The row ranges that the list's adapter announces as inserted, as "start+count". */
    private List<String> insertions(RecyclerView list) {
        // The observer is registered at call time, so only insertions announced after this call
        // reach the returned list, which keeps filling as the adapter notifies.
        List<String> seen = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                seen.add(start + "+" + count);
            }
        });
        return seen;
    }

    @Test
    public void fivePagesWithIconsAndAPageChangeSetsTitleAndPosition() {
        open();
        TabLayout tabLayout = tabs().getView().findViewById(R.id.ntb_horizontal);
        assertEquals(5, tabLayout.getTabCount());
        for (int i = 0; i < 5; i++) assertNotNull(tabLayout.getTabAt(i).getIcon());
        List<Class<?>> pages = Arrays.asList(TrendingFragment.class, PopularFragment.class,
                CategoryAppFragment.class, FavoriteFragment.class, DownloadsFragment.class);
        String[] titles = {"Trending", "Popular", "Categories", "Favourites", "Downloads"};
        // Each page is shown from the fifth back to the first and must exist as the fragment class
        // and set the toolbar title at the same index; for example, index 3 is FavoriteFragment
        // titled "Favourites".
        for (int i = 4; i >= 0; i--) {
            show(i);
            assertNotNull(page(pages.get(i).asSubclass(Fragment.class)));
            assertEquals(titles[i], ((Toolbar) home.findViewById(R.id._mToolbar)).getTitle().toString());
        }
        show(3);
        // the position kept by setPosition is where the home screen reopens its pages
        switchTo(R.id.action_landscape);
        assertEquals(3, tabs().viewPager.getCurrentItem());
        assertEquals("landscape", tabs().orientation);
    }

    @Test
    public void trendingPagesRefreshesLikesAndOpensThePortraitPlayer() throws Exception {
        open();
        TrendingFragment trending = page(TrendingFragment.class);
        RecyclerView list = list(trending, R.id.recycler_fragment);
        // The first page holds 10 rows. Its request carries orientation 1 for portrait and
        // language_id 1 from setUp, and the reply is cached under homeLatestDataPortrait, which
        // holds the first video's title.
        waitForRows(list, 10);
        StandInServer.Request first = server.last("GetRecentUploads");
        assertEquals("1", first.get("orientation"));
        assertEquals("1", first.get("language_id"));
        assertTrue(new PrefsHelper(home).getString("homeLatestDataPortrait").contains(trending.videos.get(0).getTitle()));

        // Liking row 1 sends AddLikes with field "likes" and that video's id, and VideoStore then
        // has that video at index 0.
        Video liked = trending.videos.get(1);
        row(list, 1).findViewById(R.id.mLikeButtonFavImageItem).performClick();
        StandInServer.waitUntil(() -> server.last("AddLikes") != null);
        assertEquals("likes", server.last("AddLikes").get("field"));
        assertEquals(String.valueOf(liked.getId()), server.last("AddLikes").get("id"));
        assertEquals(liked.getId(), new VideoStore(home).getVideos().get(0).getId());

        // Tapping row 2's image starts PortraitsVideoAct with position 2 and all 10 loaded videos
        // as VideoList.
        row(list, 2).findViewById(R.id.mImageViewImageItemImage).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PortraitsVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals(10, ((List<?>) player.getSerializableExtra("VideoList")).size());

        // the end of the list loads page 2 (its 2 rows are announced); an empty page 3 ends the paging
        List<String> inserted = insertions(list);
        scrollToEnd(list);
        waitForRows(list, 12);
        assertEquals("2", server.last("GetRecentUploads").get("pageNo"));
        // "10+2" means 2 rows inserted starting at position 10, so page 2 is appended after the
        // first 10 rows.
        assertEquals(Arrays.asList("10+2"), inserted);
        scrollToEnd(list);
        StandInServer.waitUntil(() -> "3".equals(server.last("GetRecentUploads").get("pageNo")));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The request count is noted once the empty page 3 has been asked for; scrolling up 300 px
        // and back to the end must not raise it, because that empty page ended the paging.
        int asked = count(server, "GetRecentUploads");
        list.scrollBy(0, -300);
        scrollToEnd(list);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(asked, count(server, "GetRecentUploads"));

        // Move-to-top shows once the list is scrolled down; after its click and 3 s of idling, the
        // first visible item of the first span is 0.
        View moveTop = trending.getView().findViewById(R.id.mRelMoveTop);
        assertEquals(View.VISIBLE, moveTop.getVisibility());
        moveTop.performClick();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, ((StaggeredGridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPositions(null)[0]);

        Thread.sleep(2100); // past the 2 s that ApiClient lets OkHttp reuse a reply
        // Counting only page-1 requests makes the check exact: the pull must ask for page 1 once
        // more and bring the list back from 12 rows to 10.
        int firstPages = count(server, "GetRecentUploads", "pageNo", "1");
        pullToRefresh(trending.getView().findViewById(R.id.swipe_refresh));
        StandInServer.waitUntil(() -> count(server, "GetRecentUploads", "pageNo", "1") == firstPages + 1);
        waitForRows(list, 10);
    }

    @Test
    public void popularInLandscapePagesAndOpensTheLandscapePlayer() {
        open();
        // In landscape the popular request carries orientation 0, its reply is cached under
        // homePopularDataLandscape, and page 2 inserts 10 rows at position 10 ("10+10"), making
        // 20.
        switchTo(R.id.action_landscape);
        PopularFragment popular = page(PopularFragment.class);
        RecyclerView list = list(popular, R.id.mRecyclerViewPopularFragment);
        waitForRows(list, 10);
        StandInServer.Request first = server.last("GetPopularUploads");
        assertEquals("0", first.get("orientation"));
        assertEquals("1", first.get("language_id"));
        assertFalse(new PrefsHelper(home).getString("homePopularDataLandscape").isEmpty());

        List<String> inserted = insertions(list);
        scrollToEnd(list);
        waitForRows(list, 20);
        assertEquals("2", server.last("GetPopularUploads").get("pageNo"));
        assertEquals(Arrays.asList("10+10"), inserted);

        // A landscape tap starts LandscapeVideoAct with FROM "Popular", the position and a single
        // VIDEO extra, not the list the portrait player gets.
        row(list, 0).findViewById(R.id.mImageViewImageItemImage).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(LandscapeVideoAct.class.getName(), player.getComponent().getClassName());
        assertEquals("Popular", player.getStringExtra("FROM"));
        assertEquals(0, player.getIntExtra("position", -1));
        assertNotNull(player.getSerializableExtra("VIDEO"));
    }

    @Test
    public void aCachedPageIsShownWithoutAskingTheServer() throws Exception {
        open();
        waitForRows(list(page(TrendingFragment.class), R.id.recycler_fragment), 10);
        waitForRows(list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment), 10);
        // Portrait request counts are taken after both first pages load. Because of the 2.1 s
        // pause, OkHttp cannot reuse a reply, so counts that stay the same after going to
        // landscape and back show the portrait pages came from the app's own cache.
        int recent = count(server, "GetRecentUploads", "orientation", "1");
        int popular = count(server, "GetPopularUploads", "orientation", "1");
        Thread.sleep(2100); // past the 2 s that ApiClient lets OkHttp reuse a reply
        switchTo(R.id.action_landscape);
        switchTo(R.id.action_portrait);
        waitForRows(list(page(TrendingFragment.class), R.id.recycler_fragment), 10);
        waitForRows(list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment), 10);
        assertEquals(recent, count(server, "GetRecentUploads", "orientation", "1"));
        assertEquals(popular, count(server, "GetPopularUploads", "orientation", "1"));
    }

    @Test
    public void categoriesOpenTheirVideosAndLanguagesTheirs() {
        open();
        // Categories is page index 2: the grid has 5 cells, and cell 0 opens FindSAct with id 1
        // and the title Love.
        show(2);
        CategoryAppFragment categories = page(CategoryAppFragment.class);
        RecyclerView grid = list(categories, R.id.mRecyclerViewCateFragment);
        waitForRows(grid, 5);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FindSAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("id", -1));
        assertEquals("Love", opened.getStringExtra("title"));

        RecyclerView languages = list(categories, R.id.mRecyclerViewLanguage);
        // The language list has 3 cells, and cell 1 opens FindS1Act with id 2 and the title Tamil.
        waitForRows(languages, 3);
        assertEquals(View.VISIBLE, languages.getVisibility());
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FindS1Act.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("id", -1));
        assertEquals("Tamil", opened.getStringExtra("title"));
    }

    @Test
    public void favouritesNewestFirstAndUnlikingRemovesTheRow() {
        // Saved in the order 31 then 33, the favourites show newest first, so row 0 is video 33;
        // unliking it leaves only 31 in VideoStore, and unliking that one too shows the empty
        // view.
        Video older = video(server, 31), newer = video(server, 33);
        new VideoStore(RuntimeEnvironment.getApplication()).saveVideos(new ArrayList<>(Arrays.asList(older, newer)));
        open();
        show(3);
        FavoriteFragment favourites = page(FavoriteFragment.class);
        RecyclerView list = list(favourites, R.id.mRecycleView);
        waitForRows(list, 2);
        View empty = favourites.getView().findViewById(R.id.mRelEmptyFavorite);
        assertEquals(View.GONE, empty.getVisibility());

        row(list, 0).findViewById(R.id.mLikeButtonFavImageItem).performClick();
        waitForRows(list, 1);
        assertEquals(1, new VideoStore(home).getVideos().size());
        assertEquals(older.getId(), new VideoStore(home).getVideos().get(0).getId());
        row(list, 0).findViewById(R.id.mLikeButtonFavImageItem).performClick();
        waitForRows(list, 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(new VideoStore(home).getVideos().isEmpty());
    }

    /** Videos 31 to 33 saved as downloads under StatusVideos/, each with its file but the one of id missing. */
    private List<Video> savedDownloads(int missing) throws Exception {
        // Files are made under external storage's StatusVideos folder as <id>.mp4; passing an id
        // outside 31 to 33, as 0 does, creates all three.
        File dir = new File(Environment.getExternalStorageDirectory(), "StatusVideos");
        dir.mkdirs();
        List<Video> saved = new ArrayList<>();
        for (int id : new int[]{31, 32, 33}) {
            Video v = video(server, id);
            File file = new File(dir, id + ".mp4");
            if (id != missing) assertTrue(file.createNewFile());
            v.setLocal(file.getAbsolutePath());
            saved.add(v);
        }
        // Each entry goes into DownloadDb with its local path, including the one whose file was
        // never created.
        new DownloadDb(RuntimeEnvironment.getApplication()).saveVideos(saved);
        return saved;
    }

    @Test
    public void downloadsListTheFilesThatExistAndDeleteRemovesEntryAndFile() throws Exception {
        // With 32's file absent, the page lists 2 rows and DownloadDb also holds 2 entries, so
        // that entry is dropped from the store and not only from the list.
        List<Video> saved = savedDownloads(32);
        open();
        show(4);
        DownloadsFragment downloads = page(DownloadsFragment.class);
        RecyclerView list = list(downloads, R.id.mRecycleViewDownload);
        waitForRows(list, 2);
        assertEquals(2, new DownloadDb(home).getVideos().size());

        // Deleting row 0, video 31, removes its file and leaves 33 as the only stored entry.
        row(list, 0).findViewById(R.id.mLikeButtonDeleteImageItem).performClick();
        waitForRows(list, 1);
        assertFalse(new File(saved.get(0).getLocal()).exists());
        assertEquals(33, new DownloadDb(home).getVideos().get(0).getId());
        row(list, 0).findViewById(R.id.mLikeButtonDeleteImageItem).performClick();
        waitForRows(list, 0);
        assertEquals(View.VISIBLE, downloads.getView().findViewById(R.id.mEmptyDownload).getVisibility());
    }

    /** From now on the stand-in answers the MobileAPI calls named in the returned list with success false. */
    private List<String> refusing() {
        // A CopyOnWriteArrayList, because server threads read the names while the test thread adds
        // and clears them.
        List<String> refused = new CopyOnWriteArrayList<>();
        // The route already in place is fetched first, so names not in the list still get its
        // normal answer; a refused name gets the usual envelope around an empty array with success
        // set to false.
        StandInServer.Route api = server.route("/MobileAPI/");
        server.route("/MobileAPI/", (request, name) -> {
            if (!refused.contains(name)) return api.answer(request, name);
            JsonObject reply = StandInServer.envelope(new JsonArray());
            reply.addProperty("success", false);
            return reply;
        });
        return refused;
    }

    /** From now on the stand-in holds the MobileAPI replies that which picks until the returned latch counts down. */
    private CountDownLatch holding(BiPredicate<StandInServer.Request, String> which) {
        // A held call blocks the server thread answering it for up to 10 s and then gets the
        // previous route's answer. The latch opens only once, so every held call is released
        // together and later calls pass straight through. An interrupt becomes an IOException.
        CountDownLatch latch = new CountDownLatch(1);
        StandInServer.Route api = server.route("/MobileAPI/");
        server.route("/MobileAPI/", (request, name) -> {
            try {
                if (which.test(request, name)) latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return api.answer(request, name);
        });
        return latch;
    }

    private static int firstId(RecyclerView list) {
        // Reads the first video's id from the VideoAdapter3 list, to compare which data a page
        // shows.
        return ((VideoAdapter3) list.getAdapter()).videos.get(0).getId();
    }

    @Test
    public void aFirstPageAnsweredAfterTheOrientationChangedIsCachedUnderItsOwn() throws Exception {
        // Only the portrait Uploads calls, orientation 1, are held, so the landscape pages load
        // while the portrait ones still wait.
        CountDownLatch portraitReplies = holding((request, name) -> name.endsWith("Uploads") && "1".equals(request.get("orientation")));
        open();
        TrendingFragment portraitTrending = page(TrendingFragment.class);
        RecyclerView portraitPopular = list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment);
        switchTo(R.id.action_landscape);
        waitForRows(list(page(TrendingFragment.class), R.id.recycler_fragment), 10);
        waitForRows(list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment), 10);
        // The landscape first ids are noted. After the late portrait replies and a round trip to
        // portrait, landscape must show the same first videos, which would differ if a late
        // portrait reply had been cached as landscape data.
        int trending = firstId(list(page(TrendingFragment.class), R.id.recycler_fragment));
        int popular = firstId(list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment));
        // the portrait pages' first pages arrive only now, after the switch to landscape
        portraitReplies.countDown();
        // This waits on the earlier portrait fragments, still held in these variables, not on the
        // current landscape ones.
        StandInServer.waitUntil(() -> portraitTrending.videos.size() == 10 && portraitPopular.getAdapter().getItemCount() == 10);
        switchTo(R.id.action_portrait);
        switchTo(R.id.action_landscape);
        waitForRows(list(page(TrendingFragment.class), R.id.recycler_fragment), 10);
        waitForRows(list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment), 10);
        assertEquals(trending, firstId(list(page(TrendingFragment.class), R.id.recycler_fragment)));
        assertEquals(popular, firstId(list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment)));
    }

    @Test
    public void aRefusedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // Nothing is refused until both first pages load; after that, the page-2 calls for both
        // lists get success false.
        List<String> refused = refusing();
        open();
        RecyclerView trending = list(page(TrendingFragment.class), R.id.recycler_fragment);
        RecyclerView popular = list(page(PopularFragment.class), R.id.mRecyclerViewPopularFragment);
        waitForRows(trending, 10);
        waitForRows(popular, 10);
        refused.add("GetRecentUploads");
        refused.add("GetPopularUploads");
        scrollToEnd(trending);
        scrollToEnd(popular);
        StandInServer.waitUntil(() -> "2".equals(server.last("GetRecentUploads").get("pageNo"))
                && "2".equals(server.last("GetPopularUploads").get("pageNo")));
        // Once both page-2 calls have been refused, the names are cleared and both lists are
        // scrolled away and back; growing to 12 rows shows a refused page is asked for again.
        settle();
        refused.clear();
        Thread.sleep(2100); // past the 2 s that ApiClient lets OkHttp reuse a reply
        trending.scrollBy(0, -300);
        scrollToEnd(trending);
        popular.scrollBy(0, -300);
        scrollToEnd(popular);
        waitForRows(trending, 12);
        waitForRows(popular, 12);
    }

    @Test
    public void categoriesStayTappableWhileRefreshingAndARefusedReplyOffersRetry() throws Exception {
        // Names added here are held only from then on, so the first loads pass straight through.
        List<String> held = new CopyOnWriteArrayList<>();
        CountDownLatch replied = holding((request, name) -> held.contains(name));
        open();
        show(2);
        CategoryAppFragment categories = page(CategoryAppFragment.class);
        RecyclerView grid = list(categories, R.id.mRecyclerViewCateFragment);
        RecyclerView languages = list(categories, R.id.mRecyclerViewLanguage);
        waitForRows(grid, 5);
        waitForRows(languages, 3);
        Thread.sleep(2100); // past the 2 s that ApiClient lets OkHttp reuse a reply
        // With both category calls held, the refresh stays pending, and taps on the old cells must
        // still open Love and Tamil.
        held.add("GetAllCategories");
        held.add("GetAllLanguages");
        pullToRefresh(categories.getView().findViewById(R.id.mSwipeRefreshCateFragment));
        // a tap while both lists are asked for again opens what the tapped cell shows
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Love", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Tamil", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        replied.countDown();
        waitForRows(grid, 5);
        waitForRows(languages, 3);

        // This route is laid over the holding one, whose latch has already opened, so answers that
        // are not refused still pass through it.
        List<String> refused = refusing();
        refused.add("GetAllCategories");
        // Each 2.1 s wait keeps OkHttp from reusing the previous reply, so every pull reaches the
        // server.
        Thread.sleep(2100);
        pullToRefresh(categories.getView().findViewById(R.id.mSwipeRefreshCateFragment));
        // A refused categories reply shows the error layout and hides the grid; try again, after
        // the refusal is lifted, brings back the 5 cells and hides the error.
        View error = categories.getView().findViewById(R.id.lin_page_error);
        StandInServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
        refused.clear();
        Thread.sleep(2100);
        categories.getView().findViewById(R.id.btn_try_again).performClick();
        // the grid keeps its old rows until the reply comes, so wait for it to show again
        StandInServer.waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        waitForRows(grid, 5);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // an HTTP error, a reply with no body, reads as refused too
        server.failing.add("GetAllCategories");
        Thread.sleep(2100);
        pullToRefresh(categories.getView().findViewById(R.id.mSwipeRefreshCateFragment));
        StandInServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void aPlayerReturningAfterAFileWentMissingRaisesTheViewsOfThePlayedVideo() throws Exception {
        // Passing 0 leaves no file absent, so all three rows show in landscape, and the player is
        // started from row 2, video 33.
        List<Video> saved = savedDownloads(0);
        open();
        switchTo(R.id.action_landscape);
        show(4);
        RecyclerView list = list(page(DownloadsFragment.class), R.id.mRecycleViewDownload);
        waitForRows(list, 3);
        row(list, 2).findViewById(R.id.mImageViewImageItemImage).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(2, player.getIntExtra("position", -1));
        // Deleting 31's file while the player is open makes the list drop it on return, so 33
        // moves to index 1. Its views rise by one (saved views v become v + 1), while 32's stay as
        // saved.
        assertTrue(new File(saved.get(0).getLocal()).delete());
        // the landscape player opened from downloads answers with the position it was given
        shadowOf(home).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("position", 2));
        settle();
        List<Video> shown = ((VideoAdapter3) list.getAdapter()).videos;
        assertEquals(2, shown.size());
        assertEquals(33, shown.get(1).getId());
        assertEquals(saved.get(2).getViews() + 1, shown.get(1).getViews());
        assertEquals(saved.get(1).getViews(), shown.get(0).getViews());
    }
}
