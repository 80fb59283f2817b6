/*
 * Shows one category's videos as a list fetched in pages of ten from VideoApi.getRecentUploads,
 * using the category id and title taken from the launching intent's extras. loadVideos fetches a
 * page and replaces the contents of the shared videos list that the adapter was built on. loadMore
 * appends the next page when a downward scroll reaches the end. Pull-to-refresh and the sort popup
 * put page back to 1 and call loadVideos again. The page counter and the canLoadMore flag are
 * shared by all these paths: each non-empty page moves page forward, and canLoadMore decides
 * whether scrolling may start a load. Tapping a video opens a player under request code 503, and
 * its result writes updated counts, or a whole list, back into this screen.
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

import androidx.appcompat.app.AppCompatActivity;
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
import java.util.Collection;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.MyTextView;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class FindS1Act extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefresh;
    private PrefsHelper prefHelper;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private RelativeLayout moveTopLayout, loadMoreLayout;
    private LinearLayoutManager layoutManager;
    private VideoAdapter3 adapter;
    private PeekAndPop popupView;
    private Boolean hasData = false;
    private ImageView emptyImage;
    LinearLayout sortLayout;
    MyTextView shortByText;

    //data
    private int categoryId;
    private String title;
    private List<Video> videos = new ArrayList<>();
    /**
     * Next page number to request. It starts at 1, goes up by one after each non-empty answer from
     * loadVideos or loadMore, and goes back to 1 on refresh or a new sort.
     */
    private Integer page = 1;
    private Integer offset = 0;
    /**
     * Sort code sent with every request: 1 for Descending, 2 for Ascending and 3 for Most Viewed,
     * as set in showPopup. It starts at 1, so the first load uses the Descending code.
     */
    int sortType = 1;
    String fromScreen = "";  // for landscape purpose to know load from which screen

    //for load more
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * True while scrolling may start another page load. Refresh and a new sort also set it back to
     * true.
     */
    private boolean canLoadMore = true;


    /**
     * Opens the filter menu anchored at the tapped view. The chosen title is shown in the sort
     * label and matched by its exact text to pick a sort code, so menu titles must match these
     * strings. A title that matches no case reloads with the current code unchanged.
     */
    private void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.menu_filter, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                shortByText.setText(item.getTitle().toString());
                // A new sort starts again from its first page.
                page = 1;
                canLoadMore = true;
                switch (item.getTitle().toString()) {
                    case "Most Viewed":
                        sortType = 3;
                        loadVideos(sortType);
                        return true;
                    case "Ascending":
                        sortType = 2;
                        loadVideos(sortType);
                        return true;
                    case "Descending":
                        sortType = 1;
                        loadVideos(sortType);
                        return true;
                    default:
                        loadVideos(sortType);
                }
                return true;
            }

        });
        popup.show();
    }


    /**
     * Reads the id and title extras without a null check, so the launching intent must carry them.
     * initViews has to run before loadVideos, because the load uses the views and adapter it sets
     * up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_cate_app);

        Bundle bundle = getIntent().getExtras();
        categoryId = bundle.getInt("id");
        title = bundle.getString("title");
        bundle.getString("image");
        prefHelper = new PrefsHelper(getApplicationContext());
        prefHelper.getString("LANGUAGE_DEFAULT");
        Toolbar toolbar = (Toolbar) findViewById(R.id._mToolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        loadVideos(sortType);
        setupSwipeRefresh();
    }

    /**
     * The toolbar's up arrow acts like the back key and uses the same exit animation as
     * onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes back what the player changed after a list click opened it with code 503. In landscape
     * it acts only if a click has set fromScreen and the result carries BACK_FRAGMENT. It then
     * copies views, downloads, shares and likes from the returned Video into the item at the
     * returned position (0 if absent) and redraws only that row. In portrait the whole list is
     * replaced by the returned ArrayVideo. Both paths call the adapter's loadLikedIds before it
     * redraws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 503) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                        if (!fromScreen.isEmpty() && data.hasExtra("BACK_FRAGMENT")) {
                            adapter.loadLikedIds();
                            int pos = data.getIntExtra("position", 0);
                            Video items = new Video();
                            items = (Video) data.getSerializableExtra("MODEl");
                            videos.get(pos).setViews(items.getViews());
                            videos.get(pos).setDownloads(items.getDownloads());
                            videos.get(pos).setShare(items.getShare());
                            videos.get(pos).setLikes(items.getLikes());
                            adapter.notifyItemChanged(pos);
                        }
                    } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                        // The field itself is reassigned here, so later appends, refreshes and
                        // clicks work on the returned list rather than the one the adapter was
                        // first built with.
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
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }
    /**
     * Pull-to-refresh empties the list, goes back to page 1 and lets scrolling load again, then
     * reloads with the current sort code.
     */
    public void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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
     * Asks for ten items of the page held in page, with the current sortType. The fourth argument
     * is 0 in landscape and 1 in portrait. A non-empty answer is appended and page moves forward.
     * An empty answer clears canLoadMore, which stops scroll loading until a refresh or a new
     * sort. An unsuccessful or failed call only hides the footer and leaves page unchanged.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);
        Call<JsonObject> callback = null;
        if (AppSettings.getOrientation().equalsIgnoreCase("landscape"))
            callback = api.getRecentUploads(page, 10, categoryId, 0, sortType);
        else if (AppSettings.getOrientation().equalsIgnoreCase("portrait"))
            callback = api.getRecentUploads(page, 10, categoryId, 1, sortType);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> result = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    Collection<Video> itemList = new ArrayList<>();
                    if (result.size() != 0) {
                        for (int i = 0; i < result.size(); i++)
                            itemList.add(result.get(i));

                        // The count is read before addAll so that the old and new sizes can both
                        // be passed to the adapter. For example, with 10 items shown and 10
                        // returned, the values are 10 (the old size) and 10 (the new items).
                        int size = adapter.getItemCount();
                        videos.addAll(itemList);
                        adapter.notifyItemRangeInserted(size, itemList.size());
                        page++;
                        canLoadMore = true;
                    } else {
                        canLoadMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    canLoadMore = true;
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }
        });

    }
    /**
     * Fetches the page held in page with the given sort code. A non-empty answer replaces the
     * whole list and moves page forward, for example from 1 to 2, so the next loadMore asks for
     * page 2. While the request runs, only the refresh spinner shows. Afterwards exactly one view
     * is made visible: the list, the empty image for an empty answer, or the error layout for an
     * unsuccessful or failed call.
     */
    public void loadVideos(int type) {
        swipeRefresh.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        VideoApi service = ApiClient.getRetrofit().create(VideoApi.class);
        Call<JsonObject> callback = null;
        if (AppSettings.getOrientation().equalsIgnoreCase("landscape"))
            callback = service.getRecentUploads(page, 10, categoryId, 0, type);
        else if (AppSettings.getOrientation().equalsIgnoreCase("portrait"))
            callback = service.getRecentUploads(page, 10, categoryId, 1, type);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                swipeRefresh.setRefreshing(false);
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> result = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (result.size() != 0) {
                        // Old items are dropped only once a non-empty page has arrived. On an
                        // empty answer they stay in the list, although the list view is hidden.
                        videos.clear();
                        for (int i = 0; i < result.size(); i++)
                            videos.add(result.get(i));
                        adapter.notifyDataSetChanged();
                        page++;
                        hasData = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Looks up the views, builds the peek popup and the adapter over the shared videos list, and
     * attaches the scroll and click listeners. loadVideos and loadMore depend on the views and
     * adapter set here.
     */
    public void initViews() {
        emptyImage = (ImageView) findViewById(R.id.mIvEmptyCategory);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.mRelativeLayoutLoadMore);

        /*Error Layout*/
        Button btn_try_again = (Button) findViewById(R.id.btn_try_again);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id._mSwipeAndRefresh);
        errorLayout = (LinearLayout) findViewById(R.id.lin_page_error);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerListViewVideo);
        moveTopLayout = (RelativeLayout) findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        layoutManager = AppHelper.createLinearLayoutManager(this);

        sortLayout = (LinearLayout) findViewById(R.id.mLinShorting);
        shortByText = (MyTextView) findViewById(R.id._mTvShortBy);


        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        popupView = builder.build();

        // A row click builds a landscape or portrait player intent from the whole list and the
        // clicked position. It sets fromScreen, which onActivityResult requires before it accepts
        // a landscape result, and waits for a result under code 503.
        adapter = new VideoAdapter3(videos, this, popupView, new OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View v, int position) {
                Intent intent = null;
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    intent = ApiClient.createLandscapeIntent(FindS1Act.this, videos, position);
                    fromScreen = getString(R.string.txt_category1);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 503);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    intent = ApiClient.createPortraitIntent(FindS1Act.this, videos, position);
                    fromScreen = getString(R.string.txt_category1);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 503);
                    overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can start a page load. The go-to-top checks below run on
                // every scroll.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // For example, with first visible item 6, 4 items on screen and 10 in
                        // total, 6 + 4 = 10 reaches the total, so the next page is requested.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // The flag is cleared before the request starts so that further scroll
                            // events cannot start duplicate loads. It is set again by any answer
                            // but an empty page, so a failed page is asked for again on the next
                            // scroll; after an empty page only pull-to-refresh sets it.
                            canLoadMore = false;
                            loadMore();
                        }
                    }
                }
                // The go-to-top button appears once the first fully visible row is past index 3
                // and hides only at index 0. At indexes 1 to 3 it keeps whatever state it had.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3)
                    if (moveTopLayout.getVisibility() != View.VISIBLE)
                        moveTopLayout.setVisibility(View.VISIBLE);
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE)
                        moveTopLayout.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the sort bar opens the filter menu, and the chosen item reloads the list from
        // page 1.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });

    }


}
