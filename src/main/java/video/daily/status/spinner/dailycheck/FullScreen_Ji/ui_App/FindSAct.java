/*
 * Shows a paged list of videos for one category passed in through the launching intent, fetched
 * from the web API ten at a time in a user-chosen sort order. loadVideos fetches a page into the
 * shared videos list and switches between the list, an empty image and an error layout; the scroll
 * listener calls loadMore to append later pages. Swipe refresh and the sort popup reset the paging
 * state and call loadVideos again. The fields page, canLoadMore and sortType tie these paths
 * together, and the videos list also backs the adapter. Tapping an item opens a player chosen by
 * the app's orientation setting, and onActivityResult merges what the player returns back into the
 * list.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.MyTextView;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

/**
 * setLayout and the animSlideUp and animSlideDown animations used below are inherited, not
 * declared here.
 */
public class FindSAct extends BaseAct {

    private LinearLayoutManager layoutManager;

    /**
     * Gate for loadMore: cleared while a page request is in flight or after an empty page, set
     * again by refresh, sort change, failure or a non-empty page.
     */
    private boolean canLoadMore = true;
    private VideoAdapter3 adapter;
    /**
     * Page number sent with the next request; starts at 1 and advances by one after each non-empty
     * page, whether loaded by loadVideos or loadMore.
     */
    private Integer page = 1;
    private Integer offset = 0;
    /**
     * The adapter is built on this list, so additions here followed by a notify call appear on
     * screen; portrait results in onActivityResult replace it with the returned list.
     */
    private List<Video> videos = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout loadMoreLayout;
    private PeekAndPop popup;
    private int categoryId;
    private String title;
    private PrefsHelper prefs;
    private RelativeLayout moveTopButton;
    /**
     * Positions sampled from the layout manager on each downward scroll to decide when the end of
     * the list is reached.
     */
    private int firstVisible;
    private int visibleCount;
    private int totalCount;
    private LinearLayout errorLayout;
    private Boolean hasData = false;
    MyTextView sortLabel;
    LinearLayout sortLayout;

    /**
     * Sort code sent with every request: 1 for Descending, 2 for Ascending, 3 for Most Viewed, as
     * mapped in showPopup.
     */
    int sortType = 1;
    /**
     * Stays empty until an item is tapped; the landscape branch of onActivityResult only merges
     * results once it is set.
     */
    String fromTag="";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom exit animation is applied after the back navigation has started the finish.
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // The fullscreen flags are set before the layout is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLayout(R.layout.act_cate_app);
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent is expected to carry extras with the category id and the toolbar
        // title.
        this.categoryId = bundle.getInt("id");
        this.title = bundle.getString("title");
        bundle.getString("image");
        this.prefs = new PrefsHelper(this.getApplicationContext());
        this.prefs.getString("LANGUAGE_DEFAULT");
        ((Toolbar) this.findViewById(R.id._mToolbar)).setTitle(this.title);
        // initViews must run before loadVideos, since loadVideos touches swipeRefreshLayout,
        // emptyImage, recyclerView and errorLayout, which are only assigned there.
        this.initViews();
        loadVideos(sortType);
        this.setupSwipeRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like back; true is returned for every item, so all menu
        // selections are treated as handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        }
        return true;
    }

    public void initViews() {
        this.emptyImage = this.findViewById(R.id.mIvEmptyCategory);
        this.loadMoreLayout = this.findViewById(R.id.mRelativeLayoutLoadMore);
        Button btn_try_again = (Button) findViewById(R.id.btn_try_again);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id._mSwipeAndRefresh);
        this.errorLayout = (LinearLayout) findViewById(R.id.lin_page_error);
        this.recyclerView = findViewById(R.id.mRecyclerListViewVideo);
        this.moveTopButton = findViewById(R.id.mRelMoveTop);
        moveTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        sortLayout = findViewById(R.id.mLinShorting);
        sortLabel = findViewById(R.id._mTvShortBy);
        // This manager is shared by the RecyclerView and the scroll listener, which reads child
        // and item counts from it.
        this.layoutManager = AppHelper.createLinearLayoutManager(this);
        // The peek popup blocks touch handling on the RecyclerView while a peek is shown and is
        // handed to the adapter.
        PeekAndPop.Builder popUpClassBuilder = new PeekAndPop.Builder(this);
        popUpClassBuilder.parentViewGroupToDisallowTouchEvents(recyclerView);
        popUpClassBuilder.peekLayout(R.layout.app_pop_view);
        this.popup = popUpClassBuilder.build();
        this.adapter = new VideoAdapter3(this.videos, this, this.popup, new OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View view, int position) {

                // The orientation setting picks which player intent is built; for any value other
                // than landscape or portrait the tap opens nothing.
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(FindSAct.this, videos, position);
                    fromTag = getString(R.string.txt_category);
                    intent.putExtra("FROM",fromTag);
                    // Request code 502 is the one checked in onActivityResult to read back the
                    // player's changes.
                    startActivityForResult(intent, 502);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(FindSAct.this, videos, position);
                    fromTag = getString(R.string.txt_category);
                    intent.putExtra("FROM",fromTag);
                    startActivityForResult(intent, 502);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        // The adapter is attached before the layout manager, and the list is marked fixed-size.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Loads the next page near the end of the list and toggles the scroll-to-top button
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loading is only considered on downward scrolls. For example, with 10 items, 5
                // children on screen and the first visible at 5, 5 + 5 >= 10 triggers the next
                // page.
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    // canLoadMore is cleared before the request so later scroll events cannot
                    // start a second load for the same page. It becomes true again with any answer
                    // but an empty page, which leaves it false until a swipe refresh resets it.
                    if (canLoadMore && (firstVisible + visibleCount >= totalCount)) {
                        canLoadMore = false;
                        loadMore();
                    }
                }
                // The button appears once the first fully visible item index passes 3 and hides
                // only when index 0 is fully visible again, so between 1 and 3 it keeps its
                // current state.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopButton.getVisibility() != View.VISIBLE) {
                        moveTopButton.setVisibility(View.VISIBLE);
                        moveTopButton.startAnimation(animSlideUp);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopButton.getVisibility() == View.VISIBLE) {
                        moveTopButton.startAnimation(animSlideDown);
                        moveTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    /**
     * Results for other request codes, non-OK results and null data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == 502) {
            if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    // In landscape only the tapped item is patched, and only when a tap set
                    // fromTag and the player returned BACK_FRAGMENT.
                    if (!fromTag.isEmpty() && imageReturnedIntent.hasExtra("BACK_FRAGMENT")) {
                        adapter.loadLikedIds();
                        // Position falls back to 0 when the extra is absent.
                        int position = imageReturnedIntent.getIntExtra("position", 0);
                        Video video = new Video();
                        // The freshly built Video is replaced by the one returned under MODEl;
                        // only its views, downloads, shares and likes are copied onto the existing
                        // list item.
                        video = (Video) imageReturnedIntent.getSerializableExtra("MODEl");
                        videos.get(position).setViews(video.getViews());
                        videos.get(position).setDownloads(video.getDownloads());
                        videos.get(position).setShare(video.getShare());
                        videos.get(position).setLikes(video.getLikes());
                        adapter.notifyItemChanged(position);
                    }
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    // In portrait the whole list is replaced by the returned one and handed to the
                    // adapter, so later appends from loadMore go into this new list.
                    videos = (List<Video>) imageReturnedIntent.getSerializableExtra("ArrayVideo");
                    adapter.loadLikedIds();
                    adapter.setVideos(videos);
                }
            }
        }
    }


    /**
     * Refresh empties the list and resets page to 1 and canLoadMore to true, so the reload starts
     * from the first page with paging allowed again.
     */
    public void setupSwipeRefresh() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                videos.clear();
                page = 1;
                offset = 0;
                canLoadMore = true;
                loadVideos(sortType);
            }
        });
    }

    /**
     * Fetches the current page of 10 with the current sort and appends it, showing the footer
     * loader while the request runs.
     */
    public void loadMore() {
        this.loadMoreLayout.setVisibility(View.VISIBLE);
        final VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        Call<JsonObject> call = null;

        if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
            // The fourth argument is 0 for landscape and 1 for portrait, the same mapping
            // loadVideos uses.
            call = videoApi.getRecentUploadsByCategory(page, 10, categoryId, 0,sortType);
        } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
            call = videoApi.getRecentUploadsByCategory(page, 10, categoryId, 1,sortType);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A successful response with items appends them and allows paging; a successful
                // empty response stops paging; an unsuccessful one allows a retry of the same
                // page.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> videoListResponses = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    List<Video> items = new ArrayList<>();
                    if (videoListResponses.size() != 0) {
                        for (int i = 0; i < videoListResponses.size(); i++) {
                            items.add(videoListResponses.get(i));
                        }
                        // The old count is taken before addAll so the notified range starts at the
                        // previous end. For example, with 10 items and 10 more arriving, the call
                        // gets 10 and 10.
                        int oldCount = adapter.getItemCount();
                        videos.addAll(items);
                        adapter.notifyItemRangeInserted(oldCount, items.size());
                        page += 1;
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                } else {
                    canLoadMore = true;
                }
                // The footer loader is hidden on every response path.
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure leaves page unchanged, so the next trigger asks for the same
                // page again.
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }
        });
    }

    /**
     * Builds the sort menu on each tap, anchored to the clicked view.
     */
    public void showPopup(final View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filter, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                sortLabel.setText(item.getTitle().toString());
                // A new sort starts again from its first page.
                page = 1;
                canLoadMore = true;
                // Menu titles are matched as literal strings; an unmatched title reloads with the
                // current sortType. Choosing Most Viewed, for example, sets sortType to 3 before
                // loading.
                switch (item.getTitle().toString()) {
                    case "Descending":
                        sortType = 1;
                        loadVideos(sortType);
                        break;
                    case "Ascending":
                        sortType = 2;
                        loadVideos(sortType);
                        break;
                    case "Most Viewed":
                        sortType = 3;
                        loadVideos(sortType);
                        break;
                    default:
                        loadVideos(sortType);
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Shows the refresh spinner and hides the list, empty image and error layout until the answer
     * decides which one to show.
     */
    public void loadVideos(int sort) {
        swipeRefreshLayout.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        final VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        Call<JsonObject> call = null;
        // Requests the current page with the given sort; on first load page is 1.
        if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
            call = videoApi.getRecentUploadsByCategory(page, 10, categoryId, 0, sort);
        } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
            call = videoApi.getRecentUploadsByCategory(page, 10, categoryId, 1, sort);
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                // On a non-empty success the list is replaced by the new items and page advances,
                // so after loading page 1 the next loadMore asks for page 2.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> videoListResponses = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (videoListResponses.size() != 0) {
                        videos.clear();
                        Integer scrollPosition = 1;
                        for (int i = 0; i < videoListResponses.size(); i++) {
                            videos.add(videoListResponses.get(i));
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        hasData = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        // A successful but empty answer shows the empty image and leaves page
                        // unchanged.
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful answer shows the error layout and also hides the footer
                    // loader.
                    loadMoreLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure shows the error layout; page and the list are left as they
                // were.
                swipeRefreshLayout.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }


}
