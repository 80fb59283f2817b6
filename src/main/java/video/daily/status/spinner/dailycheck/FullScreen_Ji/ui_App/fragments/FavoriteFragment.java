/*
 * Shows the videos saved by VideoStore in a grid, in reverse of their stored order, with an empty
 * layout when there are none. Setup is deferred 400 ms after onCreateView: initViews wires the
 * views and the adapter, setupRefresh hooks pull-to-refresh, and refreshVideos does the first
 * load. Tapping an item opens a landscape or portrait player, chosen by the orientation argument,
 * with request code 444. An OK result for that code rereads the store. The adapter and this
 * fragment share the videos list, so each change to it is followed by a notify call.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnPositionSelectedListener;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;

public class FavoriteFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private VideoAdapter3 videoAdapter;
    private List<Video> videos = new ArrayList<>();
    private Integer page = 0;

    private com.peekandpop.shalskar.peekandpop.PeekAndPop adapter;

    /**
     * Read from the arguments in onCreateView and compared case-insensitively with "landscape" and
     * "portrait"; any other value makes item taps do nothing.
     */
    String orientation;

    /**
     * Reads the store synchronously on the main thread, so the refresh spinner is turned on and
     * off within this one call. A null result is treated as an empty list. When the store is
     * empty, the videos list keeps whatever it held and only the visibility of the two layouts
     * changes.
     */
    private void loadVideos() {
        swipeRefresh.setRefreshing(true);

        VideoStore store = new VideoStore(activity);
        List<Video> favorites = store.getVideos();

        if (favorites == null) {
            favorites = new ArrayList<>();
        }

        if (favorites.size() != 0) {
            videos.clear();
            for (int i = 0; i < favorites.size(); i++) {
                videos.add(favorites.get(i));
            }
            // Reversal puts the last stored favorite first; a store holding A, B, C is shown as C,
            // B, A.
            Collections.reverse(videos);
            videoAdapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);
    }


    private void refreshVideos() {
        page = 0;
        loadVideos();
    }

    /**
     * Needs rootView, which onCreateView sets before posting the delayed call to this method. The
     * PeekAndPop built over the RecyclerView is handed to the adapter along with the click and
     * removal callbacks.
     */
    public void initViews() {
        PrefsHelper prefs = new PrefsHelper(activity);
        recyclerView = rootView.findViewById(R.id.mRecycleView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshFavorite);
        emptyLayout = rootView.findViewById(R.id.mRelEmptyFavorite);

        layoutManager = AppHelper.createGridLayoutManager(activity);

        recyclerView = rootView.findViewById(R.id.mRecycleView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshFavorite);
        com.peekandpop.shalskar.peekandpop.PeekAndPop.Builder builder = new com.peekandpop.shalskar.peekandpop.PeekAndPop.Builder(activity);
        builder.parentViewGroupToDisallowTouchEvents(recyclerView);
        builder.peekLayout(R.layout.app_pop_view);
        adapter = builder.build();



        videoAdapter = new VideoAdapter3(videos, activity, adapter,
                true, new OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View view, int position) {
                // Both branches attach "FromFav" and the tapped Video and use request code 444,
                // which onActivityResult checks before reloading.
                if(orientation.equalsIgnoreCase("landscape")){
                    Intent intent = ApiClient.createLandscapeIntent(getActivity(), videos, position);
                    intent.putExtra("FromFav", "Yes");
                    intent.putExtra("Video", (Serializable) videos.get(position));
                    startActivityForResult(intent, 444);
                    // Called right after startActivityForResult so that the enter and exit
                    // animations apply to this transition.
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(getContext(), videos, position);
                    intent.putExtra("FromFav", "Yes");
                    intent.putExtra("Video", (Serializable) videos.get(position));
                    startActivityForResult(intent, 444);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        }, new OnPositionSelectedListener() {
            // Called by the adapter with the position of an item to drop; the item is removed from
            // the shared list and only that row is notified. Removing position 0 when one item is
            // left brings the size to 0 and switches to the empty layout.
            @Override
            public void onPositionSelected(int position) {
                videos.remove(position);
                videoAdapter.notifyItemRemoved(position);
                if (videos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A pull gesture rereads the whole store through refreshVideos.
     */
    public void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshVideos();
            }
        });
    }


    /**
     * The orientation travels in the arguments Bundle, which the framework restores if it
     * recreates the fragment.
     */
    public static FavoriteFragment newInstance(String orientation) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_like, container, false);
        // Retrieve arguments
        orientation = getArguments().getString("orientation");

        // The view is returned at once and wired 400 ms later, so the view fields stay null until
        // this runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                setupRefresh();
                refreshVideos();
            }
        }, 400);

        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a result for request 444 with RESULT_OK and a non-null intent triggers the reload
        // from the store.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK && intent != null) {
            loadVideos();
        }
    }

}
