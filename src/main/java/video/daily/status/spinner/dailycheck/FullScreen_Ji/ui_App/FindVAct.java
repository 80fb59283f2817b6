/*
 * Shows a paged list of videos fetched from a web API for the query passed in the extras. The
 * request made depends on the "SearchFrom" extra ("Search", "Language" or "Category") and on the
 * orientation setting. onCreate reads the extras and the default language, initViews wires the
 * list, adapter, scroll listener and sort popup, and then loadVideos fetches the first page, which
 * replaces the list contents. loadMore appends later pages as scrolling reaches the end. The
 * fields page, hasMore, sortType and videos are shared by loading, refresh and sorting, and a
 * tapped item opens a player screen whose result updates the list.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.MyTextView;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class FindVAct extends BaseAct {


    private RecyclerView recyclerView;
    private VideoAdapter3 adapter;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    /**
     * One-based page number sent to the API. Each successful non-empty load moves it forward by
     * one, and refresh and sort set it back to 1. For example, after the first page loads it is 2,
     * so the first loadMore asks for page 2.
     */
    private Integer page = 1;
    /**
     * Replaced in onCreate by the "LANGUAGE_DEFAULT" preference. It is sent with "Search" and
     * "Category" requests, but not with "Language" ones.
     */
    private String language = "0";
    private String query;
    private boolean hasMore = true;
    private Boolean hasLoaded;
    private LinearLayoutManager layoutManager;
    /**
     * Recomputed on each downward scroll to decide whether the end of the list is in view.
     */
    private int firstVisibleItem, visibleCount, totalItemCount;
    /**
     * Backs the adapter: loads clear it or append to it. In portrait, onActivityResult replaces it
     * with the list the player returns.
     */
    private List<Video> videos = new ArrayList<>();
    private RelativeLayout loadMoreLayout, moveTopLayout;
    LinearLayout sortLayout;
    String title;
    String searchFrom;
    private ImageView emptyImage;
    MyTextView sortByView;
    /**
     * Sort code passed as the last API argument. It starts at 1, and showPopup sets 3 for "Most
     * Viewed", 2 for "Ascending" and 1 for "Descending".
     */
    int sortType = 1;
    private PeekAndPop popupView;
    /**
     * Empty until a landscape item tap sets it. The landscape branch of onActivityResult acts only
     * when it is non-empty.
     */
    String backFragmentTag = "";
    private Integer offset;
    private PrefsHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only "query", "title" and "SearchFrom" are read from the extras. "SearchFrom" selects
        // which API call both loaders make.
        setLayout(R.layout.act_find);
        Bundle b = getIntent().getExtras();
        query = b.getString("query");
        title = b.getString("title");
        searchFrom = b.getString("SearchFrom");
        prefs = new PrefsHelper(getApplicationContext());
        language = prefs.getString("LANGUAGE_DEFAULT");

        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(title);
        // Must run before loadVideos, which changes the visibility of the views found here and
        // uses the adapter.
        initViews();
        loadVideos(sortType);
        setupRefresh();
    }

    public void initViews() {
        emptyImage = findViewById(R.id.mImageViewEmptyFavorite);
        loadMoreLayout = findViewById(R.id.mRelativeLayoutLoadMore);
        final Button tryAgain = findViewById(R.id.btn_try_again);
        swipeRefresh = findViewById(R.id._mSwipeAndRefresh);
        errorLayout = findViewById(R.id.lin_page_error);
        recyclerView = findViewById(R.id.mRecyclerView);
        moveTopLayout = findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(v -> {
            recyclerView.smoothScrollToPosition(0);
        });
        // Kept in a field so the scroll listener can query child count and visible positions.
        layoutManager = AppHelper.createLinearLayoutManager(this);
        sortLayout = findViewById(R.id.mLinShorting);
        sortByView = findViewById(R.id._mTvShortBy);

        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        // The recycler is the view group whose touch events are held off while a peek view is
        // shown.
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupView = builder.build();

        // The item click builds a player intent by orientation. For an orientation value other
        // than "landscape" or "portrait", a tap does nothing.
        adapter = new VideoAdapter3(videos, this, popupView, (view, position) -> {
            if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                Intent intent = ApiClient.createLandscapeIntent(FindVAct.this, videos, position);
                // Only the landscape path sets this tag. onActivityResult checks for it before
                // copying counters back.
                backFragmentTag = getString(R.string.txt_search);
                intent.putExtra("FROM", backFragmentTag);
                // Request code 501 is the one onActivityResult checks.
                startActivityForResult(intent, 501);
                overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                Intent intent = ApiClient.createPortraitIntent(FindVAct.this, videos, position);
                intent.putExtra("FROM", getString(R.string.txt_search));
                startActivityForResult(intent, 501);
                overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the end of the list comes into view
                if (dy > 0) {
                    visibleCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // Example: with 5 children, the first visible at 6 and 11 items in total, 6 +
                    // 5 = 11 >= 11, so the next page is requested.
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (hasMore) {
                        if ((firstVisibleItem + visibleCount) >= totalItemCount) {
                            // Cleared before the request so that further scroll events don't start
                            // duplicate loads. Any answer but an empty page sets it back to true.
                            hasMore = false;
                            loadMore();
                        }
                    }
                }
                // The move-to-top button appears once the first fully visible item is at position
                // 4 or beyond. It hides only when position 0 is fully visible, so positions 1 to 3
                // leave it as it is and it doesn't flicker.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(animSlideUp);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.startAnimation(animSlideDown);
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        sortLayout.setOnClickListener(view -> {
            showPopup(view);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The landscape player returns a single item, read from "position" (0 if
                    // absent) and "MODEl". Only the views, downloads, shares and likes of that row
                    // are copied, and just that row is redrawn.
                    if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                        if (!backFragmentTag.isEmpty()) {
                            if (data.hasExtra("BACK_FRAGMENT")) {
                                // Liked ids are reloaded before the row is redrawn, so the row
                                // reflects likes made in the player.
                                adapter.loadLikedIds();
                                int pos = data.getIntExtra("position", 0);
                                Video video = new Video();
                                video = (Video) data.getSerializableExtra("MODEl");
                                videos.get(pos).setViews(video.getViews());
                                videos.get(pos).setDownloads(video.getDownloads());
                                videos.get(pos).setShare(video.getShare());
                                videos.get(pos).setLikes(video.getLikes());
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                        // The portrait player returns the whole list under "ArrayVideo". The field
                        // now refers to that list, so later pages are appended to it.
                        videos = (List<Video>) data.getSerializableExtra("ArrayVideo");
                        adapter.loadLikedIds();
                        adapter.setVideos(videos);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is applied after the superclass finishes the back handling.
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Calls the superclass directly rather than this class's override and applies the same
            // transition itself, so the toolbar home button behaves like back.
            super.onBackPressed();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the paging state so loadVideos asks for page 1 again. On a non-empty
                // answer that load then replaces the contents.
                videos.clear();
                page = 1;
                offset = 0;
                hasMore = true;
                loadVideos(sortType);
            }
        });
    }

    public void loadMore() {
        // The footer spinner is shown here and hidden in every response and failure callback
        // below.
        loadMoreLayout.setVisibility(RelativeLayout.VISIBLE);
        VideoApi apiService = ApiClient.getRetrofit().create(VideoApi.class);
        retrofit2.Call<JsonObject> call = null;
        // Both orientation branches build the same requests with a page size of 10. The landscape
        // branch passes 0 in the fifth position and the portrait branch passes 1. "Language" uses
        // the getRecentUploads overload without the language argument.
        if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchUploads(page, 10, query, language, 0, sortType);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploads(page, 10, query, 0, sortType);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploads(page, 10, query, language, 0, sortType);
            }
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject result = response.body();
                    // Items are parsed only when the status is success. On any other status the
                    // list is left unchanged and hasMore is set again, so the next scroll asks
                    // for the same page.
                    boolean status = ResponseParser.parseResponse(response.body()).isSuccess();
                    if (status == true) {
                        List<Video> lists = ResponseParser.parseVideos(result.getAsJsonObject());
                        int limit = lists.size();
                        if (limit != 0) {
                            List<Video> lists2 = new ArrayList<>();
                            for (int i = 0; i < lists.size(); i++) {
                                lists2.add(lists.get(i));
                            }
                            // Rows are inserted after the current last one. For example, with 20
                            // rows and 10 new items, positions 20 to 29 are inserted and page goes
                            // from 3 to 4.
                            int oldPosition = adapter.getItemCount();
                            videos.addAll(lists2);
                            adapter.notifyItemRangeInserted(oldPosition, lists2.size());
                            page++;
                            hasMore = true;
                        } else {
                            // An empty page stops scroll loading until refresh or a new sort sets
                            // hasMore again.
                            hasMore = false;
                        }
                    } else {
                        hasMore = true;
                    }
                    loadMoreLayout.setVisibility(RelativeLayout.GONE);
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    loadMoreLayout.setVisibility(RelativeLayout.GONE);
                    // page is left unchanged, so setting hasMore again lets the next scroll retry
                    // the same page.
                    hasMore = true;
                }
            });
        } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
            // Same requests as the landscape branch, with 1 in the fifth position.
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchUploads(page, 10, query, language, 1, sortType);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploads(page, 10, query, 1, sortType);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploads(page, 10, query, language, 1, sortType);
            }
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    JsonObject result = response.body();
                    boolean status = ResponseParser.parseResponse(response.body()).isSuccess();
                    if (status == true) {
                        // Same handling as the landscape callback: a non-empty success appends
                        // rows and advances page, an empty page stops paging, and any other status
                        // allows a retry.
                        List<Video> lists = new ArrayList<>();
                        lists = ResponseParser.parseVideos(result.getAsJsonObject());
                        int limit = lists.size();
                        if (limit != 0) {
                            List<Video> lists2 = new ArrayList<>();
                            for (int i = 0; i < lists.size(); i++) {
                                lists2.add(lists.get(i));
                            }
                            int oldPosition = adapter.getItemCount();
                            videos.addAll(lists2);
                            adapter.notifyItemRangeInserted(oldPosition, lists2.size());
                            page++;
                            hasMore = true;
                        } else {
                            // No more pages: scroll loading stays off until refresh or a sort
                            // change.
                            hasMore = false;
                        }
                    } else {
                        hasMore = true;
                    }
                    loadMoreLayout.setVisibility(RelativeLayout.GONE);
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    loadMoreLayout.setVisibility(RelativeLayout.GONE);
                    // Network failure: the spinner is hidden and the same page can be retried.
                    hasMore = true;
                }
            });
        }
    }

    /**
     * Sorting picks a code by the exact title of the menu item. An unmatched title reloads with
     * the current code. Each choice resets page to 1, and loadVideos then replaces the list with
     * the first page in that order.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The label shows the chosen title even when it matched none of the cases.
                sortByView.setText(item.getTitle().toString());
                // A new sort starts again from its first page.
                page = 1;
                hasMore = true;
                switch (item.getTitle().toString()) {
                    case "Most Viewed":
                        sortType = 3;
                        loadVideos(sortType);
                        break;
                    case "Ascending":
                        sortType = 2;
                        loadVideos(sortType);
                        break;
                    case "Descending":
                        sortType = 1;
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
     * Fetches one page and, on a non-empty success, replaces the list contents rather than
     * appending. The parameter shadows the field, and every caller passes the field itself. The
     * view state ends in one of three outcomes: a non-empty page shows the list, an empty page
     * shows the empty image, and a non-success status or a network failure shows the error layout.
     */
    public void loadVideos(int sortType) {
        // The list, empty image and error layout are all hidden while the refresh spinner runs.
        emptyImage.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        VideoApi apiService = ApiClient.getRetrofit().create(VideoApi.class);
        retrofit2.Call<JsonObject> call = null;
        if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchUploads(page, 10, query, language, 0, sortType);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploads(page, 10, query, 0, sortType);
            } else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploads(page, 10, query, language, 0, sortType);
            }

            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    // Cleared first, so the spinner stops whatever the status is.
                    swipeRefresh.setRefreshing(false);
                    JsonObject result = response.body();
                    boolean status = ResponseParser.parseResponse(response.body()).isSuccess();
                    if (status == true) {
                        List<Video> lists = ResponseParser.parseVideos(result.getAsJsonObject());
                        int limit = lists.size();
                        if (limit != 0) {
                            // Cleared only once a non-empty page has arrived, so an empty answer
                            // leaves the old items in place behind the empty image.
                            videos.clear();
                            for (int i = 0; i < lists.size(); i++) {
                                videos.add(lists.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            // After the first page, page becomes 2, ready for loadMore.
                            page++;
                            hasLoaded = true;
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // The footer spinner is hidden too, in case a loadMore left it shown.
                        loadMoreLayout.setVisibility(RelativeLayout.GONE);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    // A network failure shows the error layout with the try-again button, not the
                    // empty image.
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }
            });
        } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
            // Same requests as the landscape branch, with 1 in the fifth position.
            if (searchFrom.equalsIgnoreCase("Search")) {
                call = apiService.searchUploads(page, 10, query, language, 1, sortType);
            } else if (searchFrom.equalsIgnoreCase("Language")) {
                call = apiService.getRecentUploads(page, 10, query, 1, sortType);
            }else if (searchFrom.equalsIgnoreCase("Category")) {
                call = apiService.getRecentUploads(page, 10, query, language, 1, sortType);
            }

            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    swipeRefresh.setRefreshing(false);
                    JsonObject result = response.body();
                    boolean status = ResponseParser.parseResponse(response.body()).isSuccess();
                    if (status == true) {
                        List<Video> lists = new ArrayList<>();
                        lists = ResponseParser.parseVideos(result.getAsJsonObject());
                        int limit = lists.size();
                        if (limit != 0) {
                            // Same replacement as the landscape branch: the old items go only when
                            // new ones arrived.
                            videos.clear();
                            for (int i = 0; i < lists.size(); i++) {
                                videos.add(lists.get(i));
                            }
                            adapter.notifyDataSetChanged();
                            page++;
                            hasLoaded = true;
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // A non-success status is treated as an error, not as an empty result.
                        loadMoreLayout.setVisibility(RelativeLayout.GONE);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    // Same failure handling as the landscape branch.
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                }
            });
        }
    }
}
