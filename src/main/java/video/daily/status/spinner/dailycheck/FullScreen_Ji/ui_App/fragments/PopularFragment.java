/*
 * Shows a vertical list of popular videos from VideoApi, one page of 10 at a time; the orientation
 * argument picks the type parameter (0 landscape, 1 portrait) and the cache key. The first page is
 * stored as JSON in PrefsHelper, and loadCachedOrFetch shows that copy or fetches when it is
 * empty. Scrolling to the end calls loadMore, which appends the next page; page and hasMore are
 * the shared paging state read and updated by the scroll listener and both request callbacks.
 * Swipe-to-refresh, the retry button and an update broadcast all clear both cache keys, reset
 * paging and reload. Views are wired 400 ms after onCreateView, and the broadcast receiver is only
 * registered between onResume and onPause.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.VideoListModel;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class PopularFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout loadingLayout, errorLayout;
    private RelativeLayout moveTopLayout;
    private Button retryButton;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout loadMoreLayout;
    private VideoAdapter3 videoAdapter;
    private List<Video> videos = new ArrayList<>();
    /**
     * Number of the next page to request; starts at 1 and goes up by one after each non-empty page
     * is shown or appended.
     */
    private Integer page = 1;
    public PrefsHelper prefs;
    String orientation;
    public Handler handler;
    UpdateReceiver updateReceiver;

    /**
     * On an intent that carries an "UpDateBroadCast" extra, it rereads the orientation and
     * language settings, resets paging, clears both cache keys and then fetches afresh. The work
     * is posted with zero delay to a Handler on the main thread, so it runs after the current
     * message.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The registered filter matches the action, but only intents that also carry
                    // an extra under this name cause a reload.
                    if (intent.hasExtra("UpDateBroadCast")) {
                        orientation = getArguments().getString("orientation");
                        language = prefs.getString("LANGUAGE_DEFAULT");
                        page = 1;
                        hasMore = true;
                        pendingPage = 0;

                        // Both keys are emptied so that neither orientation's cache can show the
                        // list from before the update.
                        prefs.putString("homePopularDataLandscape", "");
                        prefs.putString("homePopularDataPortrait", "");

                        reloadAfterUpdate();
                    }
                }
            }, 0L);
        }
    }

    String fromTag = "";
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Set to 1 when showVideos gets a non-empty list and back to 0 on every reset.
     */
    private Integer pendingPage = 0;

    /**
     * Stays "0" until initViews or an update broadcast reads the LANGUAGE_DEFAULT setting; every
     * request sends this value.
     */
    public String language = "0";
    boolean isFooterEnabled = false;
    private com.peekandpop.shalskar.peekandpop.PeekAndPop adapter;
    /**
     * hasMore gates loadMore. It goes false before a request so further scroll events start no
     * second one. It goes back to true after a non-empty page or a failed request, or on reset or
     * update.
     */
    private boolean hasMore = true;

    /**
     * Runs from the delayed runnable in onCreateView and reads rootView and the arguments, so both
     * must exist by then.
     */
    private void initViews() {
        prefs = new PrefsHelper(activity);
        orientation = getArguments().getString("orientation");

        language = prefs.getString("LANGUAGE_DEFAULT");
        isFooterEnabled = true;

        loadMoreLayout = rootView.findViewById(R.id.mRelativeLayoutLoadMore);
        moveTopLayout = rootView.findViewById(R.id.mRelMoveTop);
        moveTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        retryButton = rootView.findViewById(R.id.btn_try_again);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshPopularFragment);
        errorLayout = rootView.findViewById(R.id.lin_page_error);
        loadingLayout = rootView.findViewById(R.id.mlinLoadPopularFragment);
        recyclerView = rootView.findViewById(R.id.mRecyclerViewPopularFragment);
        layoutManager = AppHelper.createLinearLayoutManager(activity);
        com.peekandpop.shalskar.peekandpop.PeekAndPop.Builder builder = new com.peekandpop.shalskar.peekandpop.PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        adapter = builder.build();

        // In landscape the tap records fromTag, which onActivityResult requires before it copies
        // counters back; the portrait branch sets no FROM extra.
        videoAdapter = new VideoAdapter3(videos, activity, adapter, new OnViewItemClickListener() {
            public void onViewItemClick(View view, int position) {

                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(getActivity(), videos, position);
                    fromTag = getString(R.string.txt_popular);
                    intent.putExtra("FROM", fromTag);
                    startActivityForResult(intent, 222);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(getContext(), videos, position);
                    startActivityForResult(intent, 222);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can trigger paging. With 10 items loaded, the first
                // visible at index 6 and 4 children on screen, 6 + 4 >= 10, so the next page is
                // requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Clearing hasMore before loadMore stops the following scroll events from
                    // sending a second request while this one is in flight.
                    if (hasMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        hasMore = false;
                        loadMore();
                    }
                }
                // The scroll-to-top button slides in once the first fully visible item is past
                // index 3 and slides out back at index 0. The visibility checks keep each
                // animation from restarting on every scroll event.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 3) {
                    if (moveTopLayout.getVisibility() != View.VISIBLE) {
                        moveTopLayout.setVisibility(View.VISIBLE);
                        moveTopLayout.startAnimation(slideUpAnim);
                    }
                } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && moveTopLayout.getVisibility() == View.VISIBLE) {
                    moveTopLayout.startAnimation(slideDownAnim);
                    moveTopLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swipe-to-refresh and the retry button both go through resetAndReload.
     */
    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                resetAndReload();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                resetAndReload();
            }
        });
    }

    /**
     * Paging goes back to page 1 and the cached strings are emptied, so loadCachedOrFetch always
     * takes the network path from here.
     */
    private void resetAndReload() {
        page = 1;
        hasMore = true;
        pendingPage = 0;

        prefs.putString("homePopularDataLandscape", "");
        prefs.putString("homePopularDataPortrait", "");

        loadCachedOrFetch();
    }

    /**
     * Paired with the registration in onResume, so updates are received only while the fragment is
     * resumed.
     */
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(updateReceiver);
    }

    /**
     * A new receiver is created and registered on each resume.
     */
    public void onResume() {
        super.onResume();
        updateReceiver = new UpdateReceiver();
        getActivity().registerReceiver(updateReceiver, new IntentFilter("UpDateBroadCast"));
    }

    /**
     * Puts the screen in its loading state, then shows the cached first page for this orientation
     * without a request if one is stored, or calls fetchVideos if the stored string is empty.
     */
    public void loadCachedOrFetch() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        if (orientation.equalsIgnoreCase("landscape")) {
            String cached = prefs.getString("homePopularDataLandscape");
            if (cached.isEmpty()) {
                fetchVideos();
            } else if (!cached.isEmpty()) {
                List<Video> cachedVideos = AppHelper.parseVideoList(cached);
                showVideos(cachedVideos);
            }
        } else if (orientation.equalsIgnoreCase("portrait")) {
            String cached = prefs.getString("homePopularDataPortrait");
            if (cached.isEmpty()) {
                fetchVideos();
            } else if (!cached.isEmpty()) {
                List<Video> cachedVideos = AppHelper.parseVideoList(cached);
                showVideos(cachedVideos);
            }
        }
    }

    /**
     * Requests the current page for this orientation and appends its items to the list. A page
     * with items advances page and reopens hasMore. An empty page leaves hasMore false, so
     * scrolling loads nothing more until a reset or an update. An unsuccessful response or a
     * failure reopens hasMore, so the next scroll to the end tries the same page again. Appended
     * pages are not cached.
     */
    public void loadMore() {
        loadMoreLayout.setVisibility(View.VISIBLE);

        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);

        retrofit2.Call<JsonObject> call = null;
        if (orientation.equalsIgnoreCase("landscape")) {
            call = api.getPopularUploads(page, 10, 0, language);
        } else if (orientation.equalsIgnoreCase("portrait")) {
            call = api.getPopularUploads(page, 10, 1, language);
        }

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> nextVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (nextVideos.size() != 0) {
                        List<Video> videoList = new ArrayList<>();
                        for (int i = 0; i < nextVideos.size(); i++) {
                            videoList.add(nextVideos.get(i));
                        }

                        // The count is taken before addAll so the inserted range starts at the
                        // first new item; with 10 items and 10 new ones, rows 10 to 19 are
                        // announced.
                        int oldSize = videoAdapter.getItemCount();
                        videos.addAll(videoList);
                        videoAdapter.notifyItemRangeInserted(oldSize, videoList.size());

                        page += 1;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    loadMoreLayout.setVisibility(View.GONE);

                } else {
                    loadMoreLayout.setVisibility(View.GONE);
                    hasMore = true;
                }
            }

            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                hasMore = true;
            }
        });
    }

    /**
     * Fetches the page in "page" and replaces the list. The result is cached under the key of this
     * fragment's orientation, which loadCachedOrFetch reads.
     */
    public void fetchVideos() {
        VideoApi api = ApiClient.getRetrofit().create(VideoApi.class);

        retrofit2.Call<JsonObject> call = null;
        if (orientation.equalsIgnoreCase("landscape")) {
            call = api.getPopularUploads(page, 10, 0, language);
        } else if (orientation.equalsIgnoreCase("portrait")) {
            call = api.getPopularUploads(page, 10, 1, language);
        }

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> videoList = ResponseParser.parseVideos(response.body().getAsJsonObject());

                    // The page is wrapped in a VideoListModel and serialised with Gson under this
                    // orientation's key. Even an empty list is stored this way, so the next
                    // loadCachedOrFetch shows it without a request.
                    VideoListModel model = new VideoListModel();
                    model.setVideos(videoList);
                    String s = new com.google.gson.Gson().toJson(model);//convert model to string
                    if (orientation.equalsIgnoreCase("landscape")) {
                        prefs.putString("homePopularDataLandscape", s);
                    } else if (orientation.equalsIgnoreCase("portrait")) {
                        prefs.putString("homePopularDataPortrait", s);
                    }

                    showVideos(videoList);
                } else {
                    // An unsuccessful response shows the error layout, whose retry button calls
                    // resetAndReload.
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefresh.setRefreshing(false);
            }

            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable th) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the loading state like loadCachedOrFetch but always goes to the network. Both known
     * orientations call fetchVideos; any other value leaves the loading state on screen.
     */
    public void reloadAfterUpdate() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);

        if (orientation.equalsIgnoreCase("landscape")) {
            fetchVideos();
        } else if (orientation.equalsIgnoreCase("portrait")) {
            fetchVideos();
        }
    }


    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Registers for the options menu; onOptionsItemSelected returns false, so no item is handled
     * here.
     */
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment, so
     * the orientation is passed through newInstance arguments instead.
     */
    public PopularFragment() {
        Integer num = 0;
        Boolean valueOf = Boolean.valueOf(false);
    }

    public static PopularFragment newInstance(String orientation) {
        PopularFragment fragment = new PopularFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.frag_pop_app, viewGroup, false);

        // Add delay before loading data from API
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                setupListeners();
                loadCachedOrFetch();
            }
        }, 400);

        return this.rootView;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Replaces the list with the given videos, whether they come from the network or the cache. A
     * non-empty list moves page forward, so after the first page is shown from page 1, page is 2
     * and the next loadMore asks for page 2. An empty list clears the screen and leaves page
     * unchanged.
     */
    public void showVideos(List<Video> videosList) {
        swipeRefresh.setRefreshing(false);
        videos.clear();
        if (videosList.size() != 0) {
            pendingPage = 1;
            for (int i = 0; i < videosList.size(); i++) {
                videos.add(videosList.get(i));
            }
            page += 1;
        }
        videoAdapter.notifyDataSetChanged();

        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Only results for request code 222 with RESULT_OK and a non-null intent are handled. In
     * landscape, the views, downloads, shares and likes of the video returned under "MODEl" are
     * copied into the item at "position" (default 0), and only that row is notified. In portrait,
     * the whole list is replaced by the returned "ArrayVideo" list. In both cases
     * videoAdapter.loadLikedIds runs before the update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && intent != null) {
            if (orientation.equalsIgnoreCase("landscape")) {
                if (fromTag.equalsIgnoreCase(activity.getString(R.string.txt_popular))) {
                    // Only a result carrying BACK_FRAGMENT, after a tap that set fromTag, updates
                    // the counters.
                    if (intent.hasExtra("BACK_FRAGMENT")) {
                        videoAdapter.loadLikedIds();
                        int position = intent.getIntExtra("position", 0);
                        Video video = new Video();
                        video = (Video) intent.getSerializableExtra("MODEl");
                        videos.get(position).setViews(video.getViews());
                        videos.get(position).setDownloads(video.getDownloads());
                        videos.get(position).setShare(video.getShare());
                        videos.get(position).setLikes(video.getLikes());
                        videoAdapter.notifyItemChanged(position);
                    }
                }
            } else if (orientation.equalsIgnoreCase("portrait")) {
                // From here the field refers to the returned list, which is also handed to the
                // adapter, so later appends from loadMore go to that list.
                videos = (List<Video>) intent.getSerializableExtra("ArrayVideo");
                videoAdapter.loadLikedIds();
                videoAdapter.setVideos(videos);
            }
        }
    }

}
