/*
 * Shows the downloaded videos recorded in DownloadDb as a grid, listing only entries whose local
 * file still exists and writing that pruned list back to the store. onCreateView reads the
 * orientation argument and, 400 ms later, builds the views and adapter, attaches the swipe
 * listener, then loads the list. refreshVideos depends on initViews having run, because it uses
 * the adapter and the layouts that initViews binds. The `videos` list is the same object handed to
 * the adapter, so it is cleared and refilled in place. A tap opens a landscape or portrait player
 * with request code 555, and onActivityResult reloads the list and raises the played video's view
 * count.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.DownloadDb;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter3;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnPositionSelectedListener;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;

public class DownloadsFragment extends BaseFragment {

    String orientation;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout emptyLayout;
    private View rootView;
    private com.peekandpop.shalskar.peekandpop.PeekAndPop adapterConfig;
    private List<Video> videos = new ArrayList<>();
    private VideoAdapter3 adapter;
    private GridLayoutManager layoutManager;

    private void reloadVideos() {
        refreshVideos();
    }

    /**
     * Reads every stored download and keeps, in store order, those whose getLocal() path exists on
     * disk, then saves the kept list back so entries for deleted files drop out of the store as
     * well. Example: three stored entries whose second file was deleted leave `videos` holding the
     * first and third, and the store is rewritten with those two.
     */
    public void refreshVideos() {
        swipeRefreshLayout.setRefreshing(true);
        DownloadDb downloadDb = new DownloadDb(activity);

        List<Video> allvideos = downloadDb.getVideos();
        // A null result from the store is treated as an empty list, which ends with the empty
        // layout shown and an empty list saved.
        if (allvideos == null) {
            allvideos = new ArrayList<>();
        }

        // Cleared and refilled rather than replaced, since the adapter was built around this list
        // object.
        videos.clear();
        for (int i = 0; i < allvideos.size(); i++) {
            File file = new File(allvideos.get(i).getLocal());
            if (file.exists()) {
                new Video();
                videos.add(allvideos.get(i));
            }

        }

        // keep only the entries whose file is still on disk
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < videos.size(); i++) {
            arrayList.add(videos.get(i));
        }
        downloadDb.saveVideos(arrayList);
        // The adapter is only notified when something is left; with no entries the grid is hidden
        // and the empty layout is shown instead.
        if (videos.size() != 0) {
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Binds the views, builds the adapter and sets the grid layout; it must run before
     * refreshVideos or setupSwipeRefresh, which use these fields.
     */
    public void initViews() {


        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.activityDownloads);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycleViewDownload);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id._mSwipeAndRefresh);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.mEmptyDownload);


        layoutManager = AppHelper.createGridLayoutManager((Context) activity);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecycleViewDownload);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id._mSwipeAndRefresh);


        com.peekandpop.shalskar.peekandpop.PeekAndPop.Builder adConfigBuilder = new com.peekandpop.shalskar.peekandpop.PeekAndPop.Builder(activity);
        adConfigBuilder.parentViewGroupToDisallowTouchEvents(recyclerView);
        adConfigBuilder.peekLayout(R.layout.app_pop_view);
        adapterConfig = adConfigBuilder.build();
        adapter = new VideoAdapter3(videos, activity, adapterConfig, false, true, new OnViewItemClickListener() {
            @Override
            public void onViewItemClick(View v, int position) {
                // The orientation argument is compared ignoring case; a value other than
                // "landscape" or "portrait" makes the tap open nothing.
                if (orientation.equalsIgnoreCase("landscape")) {
                    Intent intent = ApiClient.createLandscapeIntent(getActivity(), videos, position);
                    intent.putExtra("FromDownload", "Yes");
                    // Request code 555 is the one onActivityResult checks for when the player
                    // returns.
                    startActivityForResult(intent, 555);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                } else if (orientation.equalsIgnoreCase("portrait")) {
                    Intent intent = ApiClient.createPortraitIntent(getContext(), videos, position);
                    intent.putExtra("FromDownload", "Yes");
                    startActivityForResult(intent, 555);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            }
        }, new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int pos) {
                // The entry is removed only from the in-memory list; this listener does not touch
                // DownloadDb.
                videos.remove(pos);
                adapter.notifyItemRemoved(pos);

                // Removing the last entry switches to the empty layout.
                if (videos.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadVideos();
            }
        });
    }

    /**
     * The orientation is kept in the fragment arguments and read back in onCreateView.
     */
    public static DownloadsFragment newInstance(String orientation) {
        DownloadsFragment downloadsFragment = new DownloadsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orientation", orientation);
        downloadsFragment.setArguments(bundle);
        return downloadsFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup viewGroup, Bundle bundle) {
        rootView = inflate.inflate(R.layout.frag_downloads_save, viewGroup, false);
        new PrefsHelper(activity);
        orientation = getArguments().getString("orientation");

        // The runnable is posted to the current thread's looper and runs after rootView has been
        // returned; initViews comes first because the other two calls use what it sets up.
        new Handler().postDelayed(new Runnable() {
            public void run() {


                initViews();
                setupSwipeRefresh();
                reloadVideos();

            }
        }, 400);

        return rootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // -1 is Activity.RESULT_OK, so only successful player results that carry data are handled.
        if (requestCode == 555 && resultCode == -1 && intent != null) {

            int position = intent.getIntExtra("position", 0);

            // position indexes the list the player was opened from, and the reload drops entries
            // whose file has gone, so the played video is found again by its id. A missing extra
            // means position 0. The raised view count is held only in memory and is not saved back
            // to the store.
            int playedId = videos.get(position).getId();
            refreshVideos();
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getId() == playedId) {
                    // Every entry carrying the played id is raised by one, so duplicates of the
                    // same id are all raised.
                    videos.get(i).setViews(videos.get(i).getViews() + 1);
                    adapter.notifyItemChanged(i);
                }
            }

        }
    }
}
