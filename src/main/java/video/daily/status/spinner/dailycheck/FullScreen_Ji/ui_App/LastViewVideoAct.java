/*
 * Shows the watch history saved in preferences as a paged list and opens the player screen for a
 * tapped item. initViews wires the views, the adapter and the listeners. It then reads the saved
 * history for the current orientation and parses it into allVideos, newest first. showHistory
 * copies the first page into videoList, which the adapter displays. loadNextPage appends later
 * pages as the user scrolls, and page and hasMore track progress between calls. onActivityResult
 * copies counts or the whole list back from the player screen.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;

public class LastViewVideoAct extends BaseAct {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout loadingLayout;
    private RelativeLayout loadMoreLayout;
    private RelativeLayout moveTopButton;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;

    VideoAdapter3 adapter;
    /**
     * Backing list owned by the adapter: it is filled in place and refreshed with
     * notifyDataSetChanged. It only holds the pages revealed so far.
     */
    private List<Video> videoList = new ArrayList<>();
    /**
     * Full parsed history in display order; videoList is always filled from a prefix of it.
     */
    public List<Video> allVideos = new ArrayList<>();
    /**
     * One-based number of the next page to reveal; showHistory leaves it at 2 after filling the
     * first page.
     */
    private Integer page = 1;
    private PrefsHelper prefs;
    /**
     * Set only when a landscape item is opened; onActivityResult checks it before applying
     * returned counts.
     */
    String fromTag = "";

    private PeekAndPop popView;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    /**
     * Cleared before each load so repeated scroll callbacks cannot start a second load;
     * loadNextPage sets it back to true when more items remain.
     */
    private boolean hasMore = true;
    private Integer pageSize = 10;

    public LastViewVideoAct() {
        Integer startValue = 0;
    }

    /**
     * Relies on prefs being set first, which onCreate does. If the orientation setting is neither
     * landscape nor portrait, nothing is loaded and the loading view stays visible.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_watch_history);
        // A pull to refresh runs this again: the scroll listener added by the last run goes first.
        recyclerView.clearOnScrollListeners();
        errorLayout = findViewById(R.id.lin_page_error);
        layoutManager = AppHelper.createLinearLayoutManager(this);
        loadingLayout = findViewById(R.id.mlinLoadPopularFragment);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        loadingLayout.setVisibility(View.VISIBLE);
        moveTopButton = findViewById(R.id.mRelMoveTop);
        swipeRefresh = findViewById(R.id.mSwipeRefreshPopularFragment);
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popView = builder.build();
        // Every tap starts the player with request code 888, which onActivityResult matches. Only
        // the landscape branch sets fromTag.
        adapter = new VideoAdapter3(videoList, this, popView, new OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View view, int position) {
                Intent intent;
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    intent = ApiClient.createLandscapeIntent(LastViewVideoAct.this, videoList, position);
                    fromTag = getString(R.string.action_watch_history);
                    intent.putExtra("FROM", fromTag);
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    intent = ApiClient.createPortraitIntent(LastViewVideoAct.this, videoList, position);
                    startActivityForResult(intent, 888);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // An empty stored string and a value that parses to null both show the error view and stop
        // the refresh spinner.
        List<Video> tempVideoList = null;
        if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
            String landScapeValue = prefs.getString("LandscapeWatchHistory");
            if (landScapeValue.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            } else if (!landScapeValue.isEmpty()) {
                tempVideoList = AppHelper.parseVideoList(landScapeValue);
                if (tempVideoList != null) {
                    // newest entries first
                    Collections.reverse(tempVideoList);
                    allVideos = tempVideoList;
                    showHistory();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
            String portjsonValue = this.prefs.getString("PortraitWatchHistory");
            if (portjsonValue.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            } else if (!portjsonValue.isEmpty()) {
                tempVideoList = AppHelper.parseVideoList(portjsonValue);
                if (tempVideoList != null) {
                    // newest entries first
                    Collections.reverse(tempVideoList);
                    allVideos = tempVideoList;
                    showHistory();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        }

        // The loading check only runs on downward scrolls, once the last visible row reaches the
        // end of the adapter. For example, first visible 6 plus 4 visible children is 10, which is
        // at least a total of 10, so the next page loads.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (hasMore && pastVisibleItems + visibleItemCount >= totalItemCount) {
                        hasMore = false;
                        loadNextPage();
                    }
                }
                // show the move-to-top button once the list has been scrolled down a few items
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    // The visibility check keeps the slide-up animation from restarting on every
                    // scroll callback. The button hides again only when row 0 is fully visible.
                    if (moveTopButton.getVisibility() != View.VISIBLE) {
                        moveTopButton.setVisibility(View.VISIBLE);
                        moveTopButton.startAnimation(animSlideUp);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && moveTopButton.getVisibility() == View.VISIBLE) {
                    moveTopButton.startAnimation(animSlideDown);
                    moveTopButton.setVisibility(View.GONE);
                }
            }
        });
        moveTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        // A pull to refresh resets paging and rebuilds everything from the stored history.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });
    }

    /**
     * page and hasMore must be reset before initViews, because showHistory reads them to fill the
     * first page.
     */
    private void resetAndReload() {
        page = 1;
        hasMore = true;
        Integer startValue = 0;
        initViews();
    }

    /**
     * Copies the slice from (page-1)*pageSize up to page*pageSize from allVideos into videoList.
     * With page 2 and 25 videos, it copies indices 10 to 19 and moves page to 3. With 15 videos it
     * copies 10 to 14, leaves page unchanged and stops further loads.
     */
    public void loadNextPage() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
        int endIndex = pageSize.intValue() * page.intValue();
        int tempCount = allVideos.size();
        int startIndex = pageSize.intValue() * (page.intValue() - 1);
        // A strictly greater count means at least one item lies past this page, so more remain. An
        // exact fit, such as 20 videos at page 2, falls to the else branch and ends paging.
        if (tempCount > endIndex) {
            for (int i = startIndex; i < endIndex; i++) {
                this.videoList.add(this.allVideos.get(i));
            }
            this.page = Integer.valueOf(this.page.intValue() + 1);
            this.hasMore = true;
        } else {
            for (int j = startIndex; j < allVideos.size(); j++) {
                this.videoList.add(this.allVideos.get(j));
            }
            this.hasMore = false;
        }
        this.adapter.notifyDataSetChanged();
        loadMoreLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The landscape branch patches counts on one row. The portrait branch replaces the list with
     * the one PortraitsVideoAct returns on back, whose result code -1 equals RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                if (fromTag.equalsIgnoreCase(getString(R.string.action_watch_history)) && data.hasExtra("BACK_FRAGMENT")) {
                    adapter.loadLikedIds();
                    int mainposition = data.getIntExtra("position", 0);
                    Video temp = new Video();
                    temp = (Video) data.getSerializableExtra("MODEl");
                    // The returned position indexes videoList directly, so it assumes the list has
                    // not changed while the player was open.
                    videoList.get(mainposition).setViews(temp.getViews());
                    videoList.get(mainposition).setDownloads(temp.getDownloads());
                    videoList.get(mainposition).setShare(temp.getShare());
                    videoList.get(mainposition).setLikes(temp.getLikes());
                    adapter.notifyItemChanged(mainposition);
                }
            } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                // The adapter receives a new list here, so videoList and the adapter now share the
                // returned list rather than the original instance.
                videoList = (List) data.getSerializableExtra("ArrayVideo");
                adapter.loadLikedIds();
                adapter.setVideos(videoList);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLayout(R.layout.act_watch_view_video);
        // Must come before initViews, which reads the stored history through prefs.
        this.prefs = new PrefsHelper(getApplicationContext());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((Toolbar) findViewById(R.id._mToolbar)).setTitle(getString(R.string.action_watch_history));
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        return true;
    }

    /**
     * Resets videoList to the first page of allVideos. With 11 videos it shows 10, keeps hasMore
     * true and sets page to 2. With exactly 10 it shows all of them and disables loading.
     */
    public void showHistory() {
        this.swipeRefresh.setRefreshing(false);
        this.videoList.clear();
        if (this.allVideos.size() != 0) {
            if (this.allVideos.size() > this.pageSize.intValue()) {
                for (int i = 0; i < pageSize.intValue(); i++) {
                    videoList.add(allVideos.get(i));
                }
                hasMore = true;
                page = page + 1;
            } else {
                for (int a = 0; a < this.allVideos.size(); a++) {
                    videoList.add(allVideos.get(a));
                }
                hasMore = false;
            }

            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            return;
        }
        // An empty history clears hasMore so that scrolling never calls loadNextPage, and shows
        // the error view instead of the list.
        hasMore = false;
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }
}
