/*
 * Plays a vertical, full-screen list of videos passed in through the "VideoList" and "position"
 * extras, starting at the given position. A scroll listener tracks the last fully visible row. It
 * pauses playback and hides the toolbar on rows that are not playable. On rows of view type 2 it
 * shows the title, posts a view stat and records watch history. Near the end of the list it asks
 * TrendingFragment for more, and reloadVideos later pulls that fragment's list into the adapter.
 * Backing out returns the adapter's list as "ArrayVideo", and setCoinProgress updates a coin ring
 * driven from outside.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.github.clans.fab.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.CircleProgressBar;
import video.daily.status.spinner.dailycheck.CoinManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.CountFormatter;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.TrendingFragment;
import video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter2;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class PortraitsVideoAct extends BaseAct {
    /**
     * Replaced in onCreate by the intent list before initViews builds the adapter. reloadVideos
     * swaps it again, so the scroll listener always checks the latest list.
     */
    private ArrayList<Video> videos = new ArrayList();
    private RecyclerView recyclerView;
    private int startPosition;
    private int viewMode = 0;
    private VideoAdapter2 adapter;

    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Set in onCreate so other code can reach the running screen, for example to call
     * setCoinProgress or reloadVideos.
     */
    public static PortraitsVideoAct instance;

    PrefsHelper prefs;
    int coinCount = 0;
    CircleProgressBar coinProgress;
    private FloatingActionButton coinButton;

    private void initViews() {

        coinButton = (FloatingActionButton) findViewById(R.id.mFloatingActionButtonCoin);
        coinProgress = (CircleProgressBar) findViewById(R.id.mPointProgreesbar);
        toolbar = (Toolbar) findViewById(R.id._mToolbar);
        titleView = (TextView) toolbar.findViewById(R.id.txtTitle);
        // Pushes the toolbar below the status bar, because the list is drawn edge to edge under
        // it.
        CountFormatter.setMargins(this, toolbar, 0, CountFormatter.toMarginValue(CountFormatter.getStatusBarHeight(this)), 0, 0);
        toolbar.bringToFront();
        this.recyclerView = findViewById(R.id.recyclerVideos);
        this.adapter = new VideoAdapter2(this, videos, viewMode);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.recyclerView.setAdapter(adapter);
        titleView.setVisibility(View.GONE);
    }

    // Updates the coin progress ring; reaching 10 awards 10 coins.
    public void setCoinProgress(int coinCount) {
        this.coinCount = coinCount;

        if (coinCount == 0) {
            coinButton.setImageResource(R.drawable.ic_coin);
        }
        // Converts a count out of 10 to a percentage, so 4 becomes 40. Integer division gives
        // whole steps of 10.
        int per_progress = ((coinCount * 100) / 10);
        Log.e("PortraitsVideoAct", "Progress" + per_progress);
        coinProgress.setProgress(per_progress);
        // Only an exact count of 10 pays out. The reward goes to the local "reward_coins"
        // preference and to CoinManager, and the count of finished videos is raised by one.
        if (coinCount == 10) {
            coinProgress.setProgress(100);
            coinButton.setImageResource(R.drawable.iconcoin_true);
            Toast.makeText(this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
            int coins = prefs.getInt("reward_coins", 0);
            coins += 10;
            prefs.setInt("reward_coins", coins);
            CoinManager.addCoins(10);
            // CoinManager keeps the video count as a string, so it is parsed, incremented and
            // saved back as text.
            int videosWatched = Integer.parseInt(CoinManager.getVideoCount());
            videosWatched += 1;

            CoinManager.saveValue("videoCount", String.valueOf(videosWatched));

            new AdRouter(this, null);
        }
    }

    @Override
    public void onBackPressed() {

        // Players are released first so playback stops before the screen finishes. A failure here
        // is logged and does not block the return.
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }

        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        Intent returnIntent = new Intent();
        // The adapter's list carries any changes made while watching. LastViewVideoAct reads it
        // under "ArrayVideo" when the result code is -1.
        returnIntent.putExtra("ArrayVideo", this.adapter.getVideos());
        setResult(-1, returnIntent);
        finish();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_full_video);

        // Must be set before BannerAdLoader, which receives it as its context.
        instance = this;

        LinearLayout linearLayout = findViewById(R.id.ad_view);
        new BannerAdLoader(instance, linearLayout);

        this.prefs = new PrefsHelper(this);
        // The list must be in place before initViews, because the adapter is built from the videos
        // field.
        this.videos = (ArrayList) getIntent().getSerializableExtra("VideoList");
        this.startPosition = getIntent().getIntExtra("position", 0);
        initViews();
        this.recyclerView.addOnScrollListener(new VideoScrollListener());
        this.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                View playerView = view.findViewById(R.id.videoPlayer);
                if (playerView != null && JZVideoPlayerManager.getCurrentJzvd() != null) {
                    JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
                    // Only the row that actually holds the current player and is playing triggers
                    // a release. Detaching other rows leaves playback alone.
                    if (((ViewGroup) playerView).indexOfChild(player) != -1 && player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });
        // Runs after the adapter is attached, so the tapped video is the first one shown.
        this.recyclerView.scrollToPosition(this.startPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home runs the same back path, so the list is returned too. The call still falls through
        // to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all playback whenever the screen loses focus.
        JZVideoPlayer.releaseAllVideos();
    }

    class VideoScrollListener extends RecyclerView.OnScrollListener {
        VideoScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Index of the last fully visible row, or -1 when no row is fully visible.
            int current = layoutManager.findLastCompletelyVisibleItemPosition();
            // request more videos when nearing the end of the list
            if (videos.size() <= current + 2) {
                // The trigger fires when at most two rows follow the visible one; with 10 videos
                // and current 8 the check 10 <= 10 passes. It needs TrendingFragment.instance to
                // be set.
                TrendingFragment.instance.loadMoreVideos();
            }
            // A row counts as playable only when its view type is 2. For -1 the toolbar is just
            // hidden; for other rows playback is also paused through goOnPlayOnPause.
            if (current == -1 || videos.size() <= current || (videos.get(current)).getViewType() != 2) {
                if (current == -1) {
                    toolbar.setVisibility(View.GONE);
                } else {
                    JZVideoPlayer.goOnPlayOnPause();
                    toolbar.setVisibility(View.GONE);
                }
            } else {
                titleView.setText(videos.get(current).getTitle());
                if (videos.size() > current) {
                    toolbar.setVisibility(View.VISIBLE);
                    titleView.setText(videos.get(current).getTitle());
                }
                // Each scroll callback that settles on such a row posts one view and adds the
                // video to watch history.
                postVideoStat(videos.get(current).getId(), 1, "views");
                AppHelper.addToWatchHistory(PortraitsVideoAct.this, videos.get(current));
            }
        }
    }

    public void reloadVideos(int video_id, int viewType) {
        if (this.adapter != null) {
            // Adopts the fragment's current list, so new pages loaded there appear here; this does
            // nothing until initViews has built the adapter.
            this.videos = (ArrayList) TrendingFragment.instance.videos;
            this.adapter.replaceVideos(this.videos);
        }
    }

    public void postVideoStat(Integer videoId, Integer viewCount, String telecast) {
        // Sends the count for the named stat in the background. The response is parsed but nothing
        // uses the outcome, and failures are ignored, so the screen never waits on it.
        ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, viewCount, telecast).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
