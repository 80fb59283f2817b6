/*
 * Shows a paged, staggered grid of recent videos for one orientation, taken from the "orientation"
 * argument, and gives category data to the same adapter. 400 ms after the view is created, it
 * builds the views, loads categories and the first video page from preference caches or the
 * network, then attaches listeners. Scrolling near the end fetches pages of ten and appends them
 * to the shared videos list. Swipe refresh, the retry button and an "UpDateBroadCast" broadcast
 * each clear the list, the caches and the page counter, then reload. Tapping an item opens a
 * player with request code 111, and its result either updates one item's counts (landscape) or
 * replaces the list (portrait).
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.CategoryHomeListModel;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.VideoListModel;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.PortraitsVideoAct;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class TrendingFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;

    private VideoAdapter3 adapter;
    private RelativeLayout loadMoreLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private Button tryAgainButton;

    /**
     * Set to this fragment in onCreateView and never cleared in this class, so it refers to the
     * most recently created view's fragment.
     */
    public static TrendingFragment instance;
    private View rootView;
    private RelativeLayout moveTopLayout;
    private PeekAndPop popup;

    /**
     * Read from the layout manager on each downward scroll and used only by the paging check.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    /**
     * page is the next page number to request. It starts at 1, rises by one after each non-empty
     * page is shown or appended, and goes back to 1 on every reset.
     */
    private Integer page = 1, loadedCount;
    /**
     * orientation must be "landscape" or "portrait". It picks the request flag (0 or 1), the cache
     * key and the player intent. fromScreen is set on a landscape tap and compared in
     * onActivityResult.
     */
    String orientation, fromScreen="";
    public PrefsHelper prefs;
    /**
     * Replaced by the "LANGUAGE_DEFAULT" preference in initViews and on the update broadcast, then
     * passed with every video request.
     */
    public String language="0";
    private boolean canLoadMore = true;

    public Handler handler;
    UpdateReceiver receiver;

    /**
     * The adapter gets this same list, so loads change it in place. Only a portrait player result
     * assigns a new list to the field.
     */
    public List<Video> videos = new ArrayList<>();


    @Override
    public void setUserVisibleHint(boolean menuVisible) {
        super.setUserVisibleHint(menuVisible);
    }

    public TrendingFragment() {
    }

    /**
     * Saves the orientation in the arguments. initViews and the update receiver read it back from
     * there, so a fragment made with the bare constructor has null arguments and fails at that
     * read.
     */
    public static TrendingFragment newInstance(String val) {
        TrendingFragment fragment = new TrendingFragment();
        Bundle args = new Bundle();
        args.putString("orientation", val);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item to other handlers.
        return false;
    }

    /**
     * Registered in onResume for the "UpDateBroadCast" action and unregistered in onPause, so it
     * only reacts while the fragment is resumed.
     */
    public class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The action alone is not enough: the intent must also carry an extra with the
                    // same name.
                    if (intent.hasExtra("UpDateBroadCast")) {
                        // Rereads orientation and language, so a language changed in preferences
                        // applies to the reload.
                        orientation = getArguments().getString("orientation");
                        language = prefs.getString("LANGUAGE_DEFAULT");
                        videos.clear();
                        adapter.notifyDataSetChanged();
                        loadedCount = 0;
                        page = 1;
                        canLoadMore = true;

                        // Clearing the caches means that a later loadCategories or
                        // loadLatestVideos call also goes to the network and does not show the old
                        // data.
                        prefs.putString("homeCategory", "");
                        prefs.putString("homeLatestDataLandscape", "");
                        prefs.putString("homeLatestDataPortrait", "");

                        // Unlike resetAndReload, this calls the refresh variants, which skip the
                        // cache and fetch at once. They fetch page 1 because of the reset above.
                        refreshCategories();
                        refreshLatestVideos();
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code that both player launches in the item click listener use.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (orientation.equalsIgnoreCase("landscape")) {
                    // Acts only when the last tap came from this screen and the player sent
                    // BACK_FRAGMENT. It copies the returned model's views, downloads, shares and
                    // likes into the item at "position" (default 0) and redraws only that cell,
                    // after the adapter reloads its liked ids.
                    if (fromScreen.equalsIgnoreCase(activity.getString(video.daily.status.spinner.dailycheck.R.string.txt_trending_status)) && data.hasExtra("BACK_FRAGMENT")) {
                        adapter.loadLikedIds();
                        int position = data.getIntExtra("position", 0);
                        Video mPyldModel = new Video();
                        mPyldModel = (Video) data.getSerializableExtra("MODEl");

                        videos.get(position).setViews(mPyldModel.getViews());
                        videos.get(position).setDownloads(mPyldModel.getDownloads());
                        videos.get(position).setShare(mPyldModel.getShare());
                        videos.get(position).setLikes(mPyldModel.getLikes());
                        adapter.notifyItemChanged(position);

                    }

                } else if (orientation.equalsIgnoreCase("portrait")) {
                    // The player's "ArrayVideo" list replaces the videos field and goes to the
                    // adapter through setVideos. Later appends and clears in this fragment act on
                    // this returned list.
                    videos = (List<Video>) data.getSerializableExtra("ArrayVideo");

                    adapter.loadLikedIds();
                    adapter.setVideos(videos);
                }

            }
        }
    }

    /**
     * Must run before any load or fetch call, because those use prefs, orientation, the adapter
     * and these views. onCreateView runs it first in its delayed task.
     */
    private void initViews() {
      prefs = new PrefsHelper(activity);
      orientation = getArguments().getString("orientation");
      language = prefs.getString("LANGUAGE_DEFAULT");

        loadMoreLayout = (RelativeLayout) rootView.findViewById(video.daily.status.spinner.dailycheck.R.id.mRelativeLayoutLoadMore);

        tryAgainButton = (Button) rootView.findViewById(video.daily.status.spinner.dailycheck.R.id.btn_try_again);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(video.daily.status.spinner.dailycheck.R.id.swipe_refresh);
        errorLayout = (LinearLayout) rootView.findViewById(video.daily.status.spinner.dailycheck.R.id.lin_page_error);
        recyclerView = (RecyclerView) rootView.findViewById(video.daily.status.spinner.dailycheck.R.id.recycler_fragment);
        layoutManager = AppHelper.createStaggeredGridLayoutManager(activity);


        moveTopLayout = (RelativeLayout) rootView.findViewById(video.daily.status.spinner.dailycheck.R.id.mRelMoveTop);
        // Scrolls back to position 0. The scroll listener hides this button once position 0 is
        // first visible again.
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The peek popup stops the recycler from taking touch events while it is showing. It is
        // passed into the adapter.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(video.daily.status.spinner.dailycheck.R.layout.app_pop_view);
        popup = builder.build();

        adapter = new VideoAdapter3(videos, activity, popup, new OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View view, int pos) {
                // The landscape player gets the whole list and the tapped position. fromScreen is
                // recorded here so that onActivityResult can tell the return came from this
                // screen. The portrait branch sets no fromScreen or FROM extra.
                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(getActivity(), videos, pos);
                    fromScreen = getString(video.daily.status.spinner.dailycheck.R.string.txt_trending_status);
                    intent.putExtra("FROM", fromScreen);
                    startActivityForResult(intent, 111);
                    activity.overridePendingTransition(video.daily.status.spinner.dailycheck.R.anim.fun_app_e_app, video.daily.status.spinner.dailycheck.R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    startActivityForResult(ApiClient.createPortraitIntent(getContext(),videos, pos), 111);
                    activity.overridePendingTransition(video.daily.status.spinner.dailycheck.R.anim.fun_app_e_app, video.daily.status.spinner.dailycheck.R.anim.fun_app_exit);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls check for paging, so scrolling up or a layout pass with dy
                // 0 never starts a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // Passing null makes the layout manager allocate the array. Index 0 is the
                    // first visible position in the first span.
                    firstVisibleItem = layoutManager.findFirstVisibleItemPositions((int[]) null)[0];

                    // Paging trigger. canLoadMore goes false before the request starts, so further
                    // scroll events cannot queue a second request for the same page. A non-empty
                    // page, a failed request or a reset sets it back to true. For example, 6
                    // visible + first position 14 >= 20 total starts loading.
                    if (canLoadMore && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                        canLoadMore = false;
                        loadMoreVideos();
                    }
                }

                // The button appears once the first visible position passes 3 and hides only at
                // position 0. Positions 1 to 3 leave it as it is, so it does not flicker near the
                // top. slideUpAnim and slideDownAnim are not declared in this class.
                if (layoutManager.findFirstVisibleItemPositions((int[]) null)[0] > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(slideUpAnim);

                    }
                } else if (layoutManager.findFirstVisibleItemPositions((int[]) null)[0] == 0) {
                    if (moveTopLayout.getVisibility() == View.VISIBLE) {
                        moveTopLayout.startAnimation(slideDownAnim);
                        moveTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Both the pull-to-refresh gesture and the retry button run the same full reset.
     */
    private void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAndReload();
            }
        });
    }

    /**
     * Clears the list in place and empties all three caches, so loadCategories and
     * loadLatestVideos both go to the network even though they check the cache first. Unlike the
     * broadcast path, it keeps the current orientation and language.
     */
    private void resetAndReload() {
        videos.clear();
        adapter.notifyDataSetChanged();

        // With page back at 1, the fetch asks for the first page, and showLatestVideos then moves
        // page to 2.
        page = 1;
        canLoadMore = true;

        prefs.putString("homeCategory", "");
        prefs.putString("homeLatestDataLandscape", "");
        prefs.putString("homeLatestDataPortrait", "");

        loadCategories();
        loadLatestVideos();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume. A new receiver is created on every resume, and
        // each one is unregistered on the next pause.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new UpdateReceiver();
        getActivity().registerReceiver(receiver, new IntentFilter("UpDateBroadCast"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(video.daily.status.spinner.dailycheck.R.layout.frag_trending_app, container, false);
        instance = this;

        // Runs on the main thread 400 ms after the view is returned. The order matters: initViews
        // creates prefs, the adapter and the views used by both loads, and the listeners come
        // last.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                loadCategories();
                loadLatestVideos();
                setListeners();
            }
        }, 400);

        return rootView;
    }

    /**
     * Always goes to the network. It hides the grid and the error layout while the spinner runs.
     */
    public void refreshCategories() {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
        fetchCategories();
    }

    public void loadCategories() {
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        // A cached "homeCategory" value is the Gson JSON that fetchCategories writes, so AppHelper
        // can parse it back without a request. The grid stays hidden here until a video path makes
        // it visible.
        String catData = prefs.getString("homeCategory");
        if (catData.isEmpty()) {
            fetchCategories();
        } else if (!catData.isEmpty()) {
            List<Category> cList = AppHelper.parseCategoryList(catData);
            showCategories(cList);
        }
    }

    /**
     * Both orientations make the same uncached request. Any other orientation value starts the
     * spinner but sends no request.
     */
    public void refreshLatestVideos() {
        swipeRefresh.setRefreshing(true);
        if (orientation.equalsIgnoreCase("landscape")) {
            fetchLatestVideos();
        } else if (orientation.equalsIgnoreCase("portrait")) {
            fetchLatestVideos();
        }
    }

    /**
     * Each orientation has its own cache key. On a cache hit, the list is shown without a request,
     * and showLatestVideos still raises page. For example, from page 1, a cached first page makes
     * the next scroll ask for page 2.
     */
    public void loadLatestVideos() {
        swipeRefresh.setRefreshing(true);
        if (orientation.equalsIgnoreCase("landscape")) {
            String videoJson = prefs.getString("homeLatestDataLandscape");
            if (videoJson.isEmpty()) {
                fetchLatestVideos();
            } else if (!videoJson.isEmpty()) {
                List<Video> vList = AppHelper.parseVideoList(videoJson);
                showLatestVideos(vList);
            }
        } else if (orientation.equalsIgnoreCase("portrait")) {
            String videoJson = prefs.getString("homeLatestDataPortrait");
            if (videoJson.isEmpty()) {
                fetchLatestVideos();
            } else if (!videoJson.isEmpty()) {
                List<Video> vList = AppHelper.parseVideoList(videoJson);
                showLatestVideos(vList);
            }
        }
    }

    /**
     * Requests page number page, ten items, with flag 0 for landscape or 1 for portrait, in the
     * current language. The scroll listener sets canLoadMore to false before calling this.
     */
    public void loadMoreVideos() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        retrofit2.Call<JsonObject> call = null;
        if(orientation.equalsIgnoreCase("landscape")){
            call = videoApi.getRecentUploads(page, 10,0, language);
        }else if(orientation.equalsIgnoreCase("portrait")){
            call = videoApi.getRecentUploads(page, 10,1, language);
        }

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                // A successful non-empty page is appended and moves page forward. An empty page
                // leaves canLoadMore false, so paging stops until a reset. An unsuccessful
                // response or a failure keeps page as it is and allows the same page to be tried
                // on the next scroll.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> list = ResponseParser.parseVideos(response.body().getAsJsonObject());

                    List<Video> localList = new ArrayList<>();
                    if (list.size() != 0) {
                        loadedCount = 0;
                        for (int i = 0; i < list.size(); i++) {
                            localList.add(list.get(i));
                        }
                        // The size is taken before addAll, so the insert range covers only the new
                        // items. For example, with 20 items plus 10 new ones, the call is
                        // notifyItemRangeInserted(20, 10).
                        int lastIndex = videos.size();
                        videos.addAll(localList);
                        onVideosAppended(localList);
                        adapter.notifyItemRangeInserted(lastIndex, localList.size());

                       Log.d("scroll _mPage-> ", page +"");

                        page++;
                        canLoadMore = true;

                        // Keep an open portrait player in step with the newly added items
                        PortraitsVideoAct p = PortraitsVideoAct.instance;
                        if (p != null) {
                            p.reloadVideos(lastIndex, videos.size());
                        }
                    } else {
                        // The server returned no more videos, so no further scroll starts a
                        // request until a reset sets this back to true.
                        canLoadMore = false;
                    }

                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    // Allowing paging again means the next downward scroll near the end asks for
                    // the same page number once more.
                    canLoadMore = true;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }
        });
    }

    /**
     * loadMoreVideos passes only the new batch, while showLatestVideos passes the whole videos
     * list.
     */
    public void onVideosAppended(List<Video> appended) {
        // Hook for newly loaded videos; does nothing here.
    }

    /**
     * A successful, non-empty body is parsed, wrapped in CategoryHomeListModel and saved as Gson
     * JSON under "homeCategory" before it is shown. An empty success body only stops the spinner.
     * An unsuccessful response or a network failure shows the error layout, whose retry button
     * runs a full reset.
     */
    public void fetchCategories() {
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
        retrofit2.Call<JsonObject> call = videoApi.getAllCategories();

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    // size() counts the top-level members of the JsonObject, so zero means an
                    // empty object.
                    if (response.body().size() != 0) {
                        List<Category> cList = ResponseParser.parseCategories(response.body().getAsJsonObject());
                        CategoryHomeListModel homeListModel = new CategoryHomeListModel();
                        homeListModel.setCategoryList(cList);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        prefs.putString("homeCategory", gson.toJson(homeListModel));
                        showCategories(cList);
                        swipeRefresh.setRefreshing(false);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Requests the current page for this orientation. A non-empty result is cached under that
     * orientation's key and shown, which also raises page.
     */
    public void fetchLatestVideos() {
        retrofit2.Call<JsonObject> call = null;
        VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);

        if (orientation.equalsIgnoreCase("landscape")) {
            call = videoApi.getRecentUploads(page, 10, 0, language);
        } else if (orientation.equalsIgnoreCase("portrait")) {
            call = videoApi.getRecentUploads(page, 10, 1, language);
        }

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> list = ResponseParser.parseVideos(response.body().getAsJsonObject());

                    if (list.size() != 0) {
                        VideoListModel model = new VideoListModel();
                        model.setVideos(list);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        String psdModel = gson.toJson(model);
                        // The cache key follows this fragment's own "orientation" argument, the
                        // key that loadLatestVideos reads.
                        if (orientation.equalsIgnoreCase("landscape")) {
                            prefs.putString("homeLatestDataLandscape", psdModel);
                        } else if (orientation.equalsIgnoreCase("portrait")) {
                            prefs.putString("homeLatestDataPortrait", psdModel);
                        }

                        showLatestVideos(list);
                    }
                    // A successful but empty result still shows the grid and hides the error
                    // layout, so the user sees an empty grid rather than the retry screen.
                    recyclerView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The adapter receives a new list with the same categories, not the caller's list. This also
     * stops the refresh spinner, including on the cached path in loadCategories.
     */
    public void showCategories(List<Category> catList) {
        List<Category> localList = new ArrayList<>();
        swipeRefresh.setRefreshing(false);
        for (int i = 0; i < catList.size(); i++) {
            localList.add(catList.get(i));
        }
        adapter.setCategories(localList);
    }

    /**
     * Clears and refills the shared list in place, so the adapter's reference stays valid. Only a
     * non-empty list raises page. An empty list shows the error layout and leaves page unchanged,
     * so a retry asks for the same page.
     */
    public void showLatestVideos(List<Video> list) {
        swipeRefresh.setRefreshing(false);
        videos.clear();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                videos.add(list.get(i));
            }
            onVideosAppended(videos);
            adapter.notifyDataSetChanged();
            page++;
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
