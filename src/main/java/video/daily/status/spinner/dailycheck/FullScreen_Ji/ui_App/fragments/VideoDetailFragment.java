/*
 * Shows one video on its own page. onCreateView takes a serialized Video from the arguments, fills
 * in the title, thumbnail and counters, and reports a view to the server. Each onResume builds an
 * ExoPlayer that reads a saved copy from the download folder if one exists and the remote URL
 * otherwise; the player is released on pause and stop. The first time the player is ready on an
 * unpaused page, a 15-second countdown starts and pays 10 coins when it ends. The download and
 * share buttons start a DownloadShareTask, which copies the file in the background and then sends
 * it to the chosen app or marks it downloaded, while favorites and downloads are kept in the local
 * VideoStore and DownloadDb lists.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.gson.JsonObject;

import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.like.LikeButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.CircleProgressBar;
import video.daily.status.spinner.dailycheck.CoinManager;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AnimBtn;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.DownloadDb;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.Media_Table;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.VideosCategory;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.VideosLanguage;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.LandscapeVideoAct;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

/**
 * The order of calls matters: onCreateView sets videoId, title, fileExtension and videoUrl and
 * builds the data source factory in findViews before onResume calls initPlayer, which needs all of
 * them.
 */
public class VideoDetailFragment extends BaseFragment {
    /**
     * Static, so every page shares it: each onCreateView overwrites it with its own argument, and
     * the like, share, download and file-path updates write into it. With several pages alive, it
     * holds the video of the page whose onCreateView ran last.
     */
    public static Video currentVideo;
    /**
     * Maps each power of 1000 to the suffix formatCount appends; floorEntry picks the largest key
     * not above the value, so 2,500,000 falls under the 1000000 key and gets "M".
     */
    private static final NavigableMap<Long, String> compactSuffixes = new TreeMap();
    static {
        compactSuffixes.put(1000L, "k");
        compactSuffixes.put(1000000L, "M");
        compactSuffixes.put(1000000000L, "G");
        compactSuffixes.put(1000000000000L, "T");
        compactSuffixes.put(1000000000000000L, "P");
        compactSuffixes.put(1000000000000000000L, "E");
    }

    /**
     * Category and language lists are copied from the opened video into the favorite and download
     * records that this page builds.
     */
    private List<VideosLanguage> languages;
    private List<VideosCategory> categories;
    public String title;
    public String fileExtension;
    /**
     * Live counters shown on screen. They start from the opened video's values, move with local
     * likes, shares and downloads, and on the favorites route are replaced by the values fetched
     * from the server.
     */
    public int downloadCount, shareCount, likeCount;
    public int videoId;
    /**
     * Path of a saved copy. It comes from the video in onCreateView and is replaced in initPlayer
     * when the expected file exists; while it is non-null the player reads that file instead of
     * the network.
     */
    public String localPath;
    /**
     * Full stream address: the baseUrlVideo preference followed by the video's relative url.
     */
    public String videoUrl;
    /**
     * True from a task's onPreExecute until its onPostExecute; every click handler that starts a
     * task checks it first, so the buttons on this page don't start a second task while one is
     * running.
     */
    public Boolean busy = false;
    /**
     * Set by doInBackground once the file has been saved or found under its expected name.
     * onPostExecute uses it, when it is non-null, in place of localPath.
     */
    public String downloadedPath;
    /**
     * MIME type from the video, used as the type of every share intent.
     */
    public String videoType;
    public AnimBtn downloadButton;
    /**
     * Filled in by ensureDownloadDirectory. It ends with a slash, so file names are appended to it
     * directly.
     */
    public String downloadDirectory;
    public ImageView thumbnailView;
    /**
     * Null while released; setUserVisibleHint uses that null to decide whether to build a new
     * player.
     */
    public SimpleExoPlayer exoPlayer;
    private View rootView;
    public TextView likeCountView;
    public TextView downloadCountView;
    public TextView shareCountView;
    public TextView viewCountView;
    /**
     * View count as opened; shown as a plain number, not in the compact form used for the other
     * counters.
     */
    private int views;
    PlayerControlView controlView;
    CircleProgressBar coinProgressBar;
    private LikeButton likeButton;
    private RelativeLayout downloadLayout;
    /**
     * Set to true in findViews. releasePlayer copies the player's flag back here, so the next
     * player starts in the same play or pause state.
     */
    private boolean playWhenReady;
    private RelativeLayout optionsLayout;
    private AnimBtn shareButton,shareVideoButton;
    private ImageView shareWhatsappButton;
    private ImageView shareMessengerButton;
    private ImageView shareFacebookButton;
    private ImageView shareInstagramButton;
    private ImageView shareTwitterButton;
    private ImageView shareSnapchatButton;
    private RelativeLayout thumbnailLayout;
    private ImageView coinIcon;
    private RelativeLayout shareDownloadLayout;
    private AnimBtn viewButton;
    private ProgressBar downloadProgressBar;
    private RelativeLayout progressLayout;
    private TextView progressTextView;
    private PlayerView playerView;
    private TextView titleView;
    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private int enabled;
    /**
     * Values as the page opened with them. Favorite and download records store these, not the live
     * likeCount and shareCount.
     */
    private int baseLikes, baseShares;
    private String description, created, tags;
    private Media_Table mediaTable;
    /**
     * downloads is the opened download count; viewsBeforeLoad is the view count before this visit
     * added one.
     */
    private int downloads, viewsBeforeLoad;
    private boolean commentsEnabled;
    private PrefsHelper languageHelper;
    /**
     * Log tag taken from LandscapeVideoAct's simple class name.
     */
    private final String logTag = LandscapeVideoAct.class.getSimpleName();
    /**
     * Preferences that hold the reward_coins total, which onFinish raises by 10.
     */
    video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper coinPrefs;
    /**
     * Static, so one reference serves every page: onPause cancels whatever timer it points to,
     * which is the one started most recently.
     */
    public static CountDownTimer coinTimer;
    /**
     * Number of onTick calls in the current countdown; the ring shows ticks * 100 / 15.
     */
    int ticks = 0;
    /**
     * paused is true between onPause and onResume and stops the countdown from starting.
     * downloaded is true once this video is in DownloadDb or a download task has finished.
     */
    Boolean paused = false, downloaded = false;
    // Whether this page's coin countdown has started, and whether it has paid: a video pays once.
    Boolean countdownStarted = false, coinsPaid = false;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the video
     * reaches the page through the arguments bundle instead.
     */
    public VideoDetailFragment() {
    }

    /**
     * Starts the reward countdown: 15 seconds, one tick per second, with the ring filling on each
     * tick. When it finishes it credits 10 coins in both coinPrefs and CoinManager, raises the
     * stored video count and sets coinsPaid, so onPause no longer clears countdownStarted and the
     * video cannot pay again on this page.
     */
    private void startCoinTimer() {
        countdownStarted = true;
        // The count goes back to zero so that a countdown restarted after a pause fills the ring
        // from 0%.
        ticks = 0;
        coinProgressBar.setProgress(0);
        coinTimer = new CountDownTimer(15 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + ticks + millisUntilFinished); ticks++;
                // Integer division: tick 1 gives 6, tick 6 gives 40, tick 15 gives 100.
                coinProgressBar.setProgress((int) (ticks * 100 / 15));
            }

            public void onFinish() {
                coinsPaid = true;
                ticks++;
                // Set straight to 100 instead of relying on the tick count to reach it.
                coinProgressBar.setProgress(100);
                Log.e(logTag, "CoinAdded: ");
                coinIcon.setImageResource(R.drawable.iconcoin_true);
                Toast.makeText(getActivity(), "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // reward_coins reads as 0 when it is absent, so the first reward stores 10.
                coinPrefs.setInt("reward_coins", coinPrefs.getInt("reward_coins", 0) + 10);
                CoinManager.addCoins(10);
                // videoCount is stored as a string: it is parsed, increased by one and written
                // back, so the stored value must parse as an integer.
                CoinManager.saveValue("videoCount", String.valueOf(Integer.parseInt(CoinManager.getVideoCount()) + 1));
                // The AdRouter is not kept; whatever it does happens through its constructor.
                new AdRouter(getActivity(), null);
            }
        };
        coinTimer.start();
    }

    /**
     * Returns the shared static, which is the video of the page created last, not of any
     * particular instance.
     */
    public static Video getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Needs findViews to have run and mediaTable to be set. The thumbnail URL is the baseUrlImage
     * preference followed by the media table's url. The thumbnail stays on screen until the player
     * draws its first frame.
     */
    private void populateViews() {
        this.thumbnailLayout.setVisibility(View.VISIBLE);
        this.thumbnailView.setVisibility(View.VISIBLE);
        final String baseUrl = PrefsManager.getInstance().getString("baseUrlImage", "");
        RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(baseUrl + mediaTable.getUrl())
                .placeholder(R.drawable.fun_lyrical_bg_trans).centerCrop();
        // Glide first shows a version at half size while the full image loads, and
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        requestBuilder.thumbnail(0.5f);
        requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(this.thumbnailView);
        this.titleView.setText(title);
        this.likeCountView.setText(formatCount(likeCount));
        this.downloadCountView.setText(formatCount(downloadCount));
        this.shareCountView.setText(formatCount(shareCount));
        // Concatenating with an empty string turns the int into text; views is shown in full, so
        // 12345 appears as "12345", not "12k".
        this.viewCountView.setText("" + views);
    }

    /**
     * Binds the views, sets the like button from the favorites list, and creates the bandwidth
     * meter and data source factory. initPlayer uses all of these, so this must run first.
     */
    private void findViews() {
        coinProgressBar = rootView.findViewById(R.id.mPointProgreesbar);
        coinIcon = rootView.findViewById(R.id.mFloatingActionButtonCoin);
        thumbnailView = rootView.findViewById(R.id.image_view_video_fragement_video);
        thumbnailLayout = rootView.findViewById(R.id.relative_layout_fragement_video_thum);
        likeCountView = rootView.findViewById(R.id.text_view_reaction_count);
        downloadCountView = rootView.findViewById(R.id.tv_download_count);
        shareCountView = rootView.findViewById(R.id.tv_share_count);
        viewCountView = rootView.findViewById(R.id.tv_view_count_video);
        shareDownloadLayout = rootView.findViewById(R.id.mRelShareDownload);
        optionsLayout = rootView.findViewById(R.id.mRelAllOption);
        downloadLayout = rootView.findViewById(R.id.rel_download);
        downloadButton = rootView.findViewById(R.id.btn_download_video);
        viewButton = rootView.findViewById(R.id.mIvView);
        downloadProgressBar = rootView.findViewById(R.id.mProgress);
        progressTextView = rootView.findViewById(R.id.tv_progress_video);
        progressLayout = rootView.findViewById(R.id.relative_layout_progress_fragement_video);
        RelativeLayout adLayout = rootView.findViewById(R.id.relative_layout_main);
        shareWhatsappButton = rootView.findViewById(R.id.iv_share_whatsapp);
        shareMessengerButton = rootView.findViewById(R.id.iv_share_messenger);
        shareMessengerButton = rootView.findViewById(R.id.iv_share_messenger);
        shareFacebookButton = rootView.findViewById(R.id.iv_share_facebook);
        shareInstagramButton = rootView.findViewById(R.id.iv_share_instagram);
        shareTwitterButton = rootView.findViewById(R.id.iv_share_twitter);
        shareSnapchatButton = rootView.findViewById(R.id.iv_share_snapshat);
        shareButton = rootView.findViewById(R.id.btn_share_video);
        likeButton = rootView.findViewById(R.id.btn_fav_video);
        shareVideoButton = rootView.findViewById(R.id.share_video);
        titleView = rootView.findViewById(R.id.text_view_fragement_video_title);
        // The like button starts checked only when this video's id is in the VideoStore list; a
        // null list counts as empty.
        ArrayList<Video> videos = new VideoStore(activity).getVideos();
        if (videos == null) videos = new ArrayList<Video>();
        Boolean flag = false;
        for (int ij = 0; ij < videos.size(); ij++) {
            if (videos.get(ij).getId() == videoId) flag = true;
        }
        if (!flag) likeButton.setLiked(false);
        else likeButton.setLiked(true);
        // With this set, a newly built player starts playing as soon as it has enough data.
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The DefaultBandwidthMeter also serves as the factory's TransferListener, so it sees
        // every network read made through sources built from this factory.
        dataSourceFactory = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(activity, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
    }

    /**
     * Builds a fresh SimpleExoPlayer with adaptive track selection and attaches it to both the
     * PlayerView and the separate PlayerControlView. It is called from onResume and, when
     * Util.SDK_INT is 23 or less, when the page becomes visible. It plays a local copy if the
     * expected file exists.
     */
    private void initPlayer() {
        playerView = rootView.findViewById(R.id.video_view);
        playerView.requestFocus();
        playerView.setVisibility(View.VISIBLE);
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
        // In ExoPlayer a timeout of zero or less keeps the controller from hiding itself; together
        // with auto-show off below, the controller appears only when the user calls it up.
        playerView.setControllerShowTimeoutMs(0);
        exoPlayer = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();
        playerView.setPlayer(exoPlayer);
        playerView.setControllerAutoShow(false);
        exoPlayer.setPlayWhenReady(playWhenReady);
        controlView = rootView.findViewById(R.id.controls);
        controlView.setPlayer(exoPlayer);
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        // The source starts out as the remote stream and is replaced below when a saved copy is
        // found.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        ensureDownloadDirectory();
        // Same naming rule as doInBackground, so a file saved earlier is found: title "Love/Song"
        // with id 42 becomes "Love_Song_42.mp4" in the download folder, and the slash replacement
        // keeps the title from naming a subfolder.
        File file = new File(downloadDirectory + title.toString().replace("/", "_") + "_" + videoId + "." + fileExtension);
        if (file.exists()) {
            // The path is also written into the shared currentVideo, besides this page's
            // localPath.
            currentVideo.setLocal(file.getAbsolutePath());
            this.localPath = file.getAbsolutePath();
        }
        if (this.localPath != null) {
            Log.v("this is path", this.localPath);
            // The file is reached through a FileProvider content URI whose authority is the
            // package name plus ".provider"; getUriForFile throws IllegalArgumentException for a
            // path outside the paths the provider serves.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(this.localPath));
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(contentUri));
        }
        // prepare starts loading; since playWhenReady is set, reaching the ready state both starts
        // playback and fires onPlayerStateChanged below, which starts the countdown.
        exoPlayer.prepare(mediaSource);
        exoPlayer.addVideoListener(new com.google.android.exoplayer2.video.VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                // Hides the thumbnail only once a real frame is on screen, so the page is not left
                // blank while the video loads.
                thumbnailView.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }
        });
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            // The timer starts the first time the player reports state 3 while paused is false;
            // later ready states (after buffering, a seek or a pause) leave it running. Each start
            // replaces the static coinTimer reference.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // state 3: player is ready
                if (playbackState == Player.STATE_READY && !paused && !countdownStarted) startCoinTimer();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Logs only; loading changes don't affect the page.
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

            }
        });
    }

    /**
     * Wires every button on the page. Each share button starts a new DownloadShareTask with a
     * target string, and the task either saves the file or finds it already saved before
     * onPostExecute routes by that string: "com.android.all" opens a chooser,
     * "com.android.download" only marks the page downloaded, and the rest name the single app to
     * send to.
     */
    private void setupClickListeners() {
        // Tapping the download row passes the tap on to downloadButton's listener through
        // performClick when the video is not yet downloaded.
        downloadLayout.setOnClickListener(v -> {
            if (downloaded) downloadButton.setEnabled(true);
            else {
                downloadButton.setEnabled(false);
                downloadButton.performClick();
            }
        });
        downloadButton.setOnClickListener(v -> {
            // Does nothing when the video is already downloaded or a task is running.
            if (!downloaded && !busy) {
                // The task's arguments are read by position in doInBackground: url, title,
                // extension, an Integer quality, then the target string. From HONEYCOMB on,
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the shared pool
                // instead of the serial default executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.android.download");
                else
                    new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.android.download");
            }
        });
        // Unlike the download button, the share buttons run even when the video is already
        // downloaded; doInBackground then finds the file and skips the copy.
        shareWhatsappButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.whatsapp");
                else
                    new DownloadShareTask().execute(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.whatsapp");
            }
        });
        shareMessengerButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.facebook.orca");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.facebook.orca");
            }
        });
        shareFacebookButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.facebook.katana");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.facebook.katana");
            }
        });
        shareInstagramButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.instagram.android");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.instagram.android");
            }
        });
        shareTwitterButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.twitter.android");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.twitter.android");
            }
        });
        shareSnapchatButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.snapchat.android");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.snapchat.android");
            }
        });
        // This button and shareVideoButton below pass the same target, so both open the system
        // chooser.
        shareButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.android.all");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.android.all");
            }
        });
        shareVideoButton.setOnClickListener(v -> {
            if (!busy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new DownloadShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUrl, title, fileExtension, 0, "com.android.all");
                else new DownloadShareTask().execute(videoUrl, title, fileExtension, 0, "com.android.all");
            }
        });
        // LikeButton changes its own checked look; both callbacks flip this video's entry in the
        // favorites list. Only a like is reported to the server, as "likes"; an unlike only lowers
        // the local count. Both write the new count into currentVideo.
        likeButton.setOnLikeListener(new com.like.OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                toggleFavorite();
                likeCount--;
                likeCountView.setText(formatCount(likeCount));
                currentVideo.setLikes(likeCount);
            }

            @Override
            public void liked(LikeButton likeButton) {
                toggleFavorite();
                logEvent(videoId, 1, "likes");
                likeCount++;
                likeCountView.setText(formatCount(likeCount));
                currentVideo.setLikes(likeCount);
            }
        });
    }

    /**
     * Keeps the play or pause flag before release so the next initPlayer restores it, then clears
     * the player and track selector. A second call does nothing because exoPlayer is already null,
     * which is why calling it from both onPause and onStop is harmless.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            playWhenReady = exoPlayer.getPlayWhenReady();
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The coin countdown stops with the page. One that has not paid yet starts over once the
        // page is resumed and its new player is ready.
        paused = true;
        if (coinTimer != null) coinTimer.cancel();
        if (!coinsPaid) countdownStarted = false;
        // The player is released here and again in onStop; whichever runs second finds nothing to
        // release.
        releasePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is cleared before the new player is built, so its first ready state can start an
        // unpaid countdown again.
        paused = false;
        initPlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also releases on stop, for a page that is stopped without a pause having released the
        // player first.
        releasePlayer();
    }

    /**
     * Raises the local share count at once and reports the event under fieldName. The screen and
     * currentVideo get the new count only when the server reports success; on failure the local
     * count stays raised but is not shown. For example, with 999 shares a success shows "1k".
     */
    public void addShare(Integer videoId, Integer type, String fieldName) {
        this.shareCount++;
        ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, type, fieldName).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    shareCountView.setText(formatCount(shareCount));
                    currentVideo.setShare(shareCount);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When Util.SDK_INT is 23 or less, the player is released when the page is hidden and
        // built again when it is shown. Above that, visibility changes leave it alone.
        if (isResumed()) {
            if (!isVisibleToUser && Util.SDK_INT <= 23) {
                releasePlayer();
            }
            // The null check keeps a second player from being built when the page is shown again
            // without having been hidden.
            if (isVisibleToUser && Util.SDK_INT <= 23 && exoPlayer == null) initPlayer();
        }
    }

    /**
     * Sets the folder once to "StatusVideos/" under the root of external storage. Both
     * onCreateView and initPlayer call this, so doInBackground and the file lookup both find it
     * set.
     */
    public void ensureDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
        }
    }

    /**
     * Adds this video to the VideoStore favorites if its id is absent and removes it otherwise.
     * The new record is built from the values the page opened with (baseLikes, baseShares,
     * downloads), not from the live counters, and the whole list is saved back each time.
     */
    public void toggleFavorite() {
        VideoStore store = new VideoStore(activity);
        ArrayList<Video> videos = store.getVideos();
        if (videos == null) videos = new ArrayList<Video>();
        Boolean flag = false;
        for (int ij = 0; ij < videos.size(); ij++) {
            if (videos.get(ij).getId() == videoId) flag = true;
        }
        if (!flag) {
            // Existing entries are copied first and the new one appended, so the newest favorite
            // comes last.
            ArrayList<Video> favorites = new ArrayList<Video>();
            for (int j = 0; j < videos.size(); j++) favorites.add(videos.get(j));
            Video video = new Video();
            video.setId(videoId);
            video.setTitle(title);
            video.setCreated(created);
            video.setEnabled(enabled);
            video.setTags(tags);
            video.setLikes(baseLikes);
            video.setViews(views);
            video.setShare(baseShares);
            video.setDownloads(downloads);
            video.setDescription(description);
            video.setMediaTable(mediaTable);
            video.setVideosCategories(categories);
            video.setVideosLanguages(languages);
            video.setDownloads(downloads);
            favorites.add(video);
            store.saveVideos(favorites);
        } else {
            ArrayList<Video> favorites = new ArrayList<Video>();
            for (int j = 0; j < videos.size(); j++) {
                // Keeps only entries with other ids, so any entry with this id is dropped.
                if (videos.get(j).getId() != videoId) favorites.add(videos.get(j));
            }
            store.saveVideos(favorites);
        }
    }

    /**
     * Shortens a count to one significant decimal with a suffix, truncating rather than rounding.
     * 999 gives "999"; 1500 gives "1.5k"; 1000 gives "1k"; 1999 gives "1.9k"; 12345 gives "12k";
     * -2500 gives "-2.5k".
     */
    public static String formatCount(long value) {
        // Long.MIN_VALUE has no positive counterpart and negating it overflows back to itself, so
        // it is moved up by one before being formatted.
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value);
        Map.Entry<Long, String> e = compactSuffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        // Divides by a tenth of the unit to keep one extra digit: for 1500 the unit is 1000, so
        // 1500 / 100 = 15.
        long truncated = value / (divideBy / 10);
        // A decimal is shown only below ten units and only when the tenths digit is non-zero: 15
        // gives 1.5 against 1, so it keeps the decimal, while 10 gives 1.0, equal to 1, so it
        // drops it. At 100 and above, 123 becomes 12.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Reports an event and ignores the result; onCreateView uses it to count a view. It does the
     * same as logEvent.
     */
    public void logEventQuietly(Integer videoId, Integer type, String fieldName) {
        ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, type, fieldName).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Like addShare, but for downloads. onPostExecute calls it whenever a task ends with a file
     * path, so a share also raises the download count.
     */
    public void addDownload(Integer videoId, Integer type, String fieldName) {
        this.downloadCount++;
        ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, type, fieldName).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    downloadCountView.setText(formatCount(downloadCount));
                    currentVideo.setDownloads(downloadCount);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Records this video with its stream URL, local path and comment flag in DownloadDb, but only
     * when its id is absent; an existing record keeps its old path.
     */
    public void addToLocal(String localPath) {
        DownloadDb downloadDb = new DownloadDb(activity);
        ArrayList<Video> videos = downloadDb.getVideos();
        if (videos == null) videos = new ArrayList<>();
        Boolean flag = false;
        for (int ij = 0; ij < videos.size(); ij++)
            if (videos.get(ij).getId() == videoId) flag = true;
        if (!flag) {
            ArrayList<Video> favorites = new ArrayList<>();
            for (int j = 0; j < videos.size(); j++) favorites.add(videos.get(j));
            Video video = new Video();
            video.setId(videoId);
            video.setTitle(title);
            video.setCreated(created);
            video.setEnabled(enabled);
            video.setTags(tags);
            video.setLikes(baseLikes);
            video.setViews(views);
            video.setShare(baseShares);
            video.setDownloads(downloads);
            video.setDescription(description);
            video.setMediaTable(mediaTable);
            video.setVideosCategories(categories);
            video.setVideosLanguages(languages);
            video.setVideo(videoUrl);
            video.setComment(commentsEnabled ? 1 : 0);
            video.setCreated(created);
            video.setLocal(localPath);
            favorites.add(video);
            downloadDb.saveVideos(favorites);
        }
    }

    /**
     * Expects a percentage; the label reads the downloading string, then the number and " %", for
     * example "Downloading 42 %" with that string.
     */
    public void setDownloadProgress(int progress) {
        downloadProgressBar.setProgress(progress);
        progressTextView.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * Order: copy the video's fields, report the view, bind views, wire clicks, fill the screen,
     * set the download button from DownloadDb, then pick the layout by origin. The arguments must
     * hold a Serializable Video under "VIDEO"; it is cast directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_v_landscap, container, false);
        Bundle bundle = getArguments();
        coinPrefs = new video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper(getActivity());
        bundle.getString("from");
        ensureDownloadDirectory();
        currentVideo = (Video) bundle.getSerializable("VIDEO");
        videoId = currentVideo.getId();
        localPath = currentVideo.getLocal();
        title = currentVideo.getTitle();
        enabled = currentVideo.getEnabled();
        baseLikes = currentVideo.getLikes();
        views = currentVideo.getViews();
        baseShares = currentVideo.getShare();
        description = currentVideo.getDescription();
        // The video's relative url is appended to the baseUrlVideo preference.
        videoUrl = PrefsManager.getInstance().getString("baseUrlVideo", "") + currentVideo.getUrl();
        mediaTable = currentVideo.getMediaTable();
        categories = currentVideo.getVideosCategories();
        languages = currentVideo.getVideosLanguages();
        // Fixed to mp4; both the saved-file lookup and the download name use it.
        fileExtension = "mp4";
        downloads = currentVideo.getDownloads();
        tags = currentVideo.getTags();
        created = currentVideo.getCreated();
        videoType = currentVideo.getType();
        // The page shows the count as opened, while currentVideo holds that count plus one and the
        // server is told through logEventQuietly.
        viewsBeforeLoad = views;
        currentVideo.setViews(viewsBeforeLoad + 1);
        // The live counters start from the opened values.
        likeCount = baseLikes;
        downloadCount = downloads;
        shareCount = baseShares;
        languageHelper = new PrefsHelper(activity);
        languageHelper.getString("LANGUAGE_DEFAULT");
        logEventQuietly(videoId, 1, "views");
        findViews();
        setupClickListeners();
        populateViews();
        // This local list shadows the downloads count field for the rest of the method. When
        // DownloadDb returns null, the download button keeps its layout state.
        ArrayList<Video> downloads = new DownloadDb(activity).getVideos();
        if (downloads != null) {
            for (int i = 0; i < downloads.size(); i++) {
                if (downloads.get(i).getId() == videoId) {
                    downloaded = true;
                    break;
                }
            }
            if (!(downloaded)) {
                downloadButton.setChecked(false);
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setChecked(true);
                downloadButton.setEnabled(false);
            }
        }
        // The view button is shown checked and cannot be tapped, whatever the route.
        viewButton.setChecked(true);
        viewButton.setEnabled(false);
        // layout depends on the screen the video was opened from
        if (bundle.containsKey("FromDownload")) {
            // From downloads: shows the share and download row, hides the options row, and adds no
            // watch history.
            shareDownloadLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
        } else if (bundle.containsKey("FromFav")) {
            // From favorites: fetches the video by id. On success it replaces the stored favorite
            // that has the same id, saves the list and puts the server's four counters on screen;
            // failure leaves the opened values.
            ApiClient.getRetrofit().create(VideoApi.class)
                    .getVideoById(videoId)
                    .enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                            if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                                Video video = new Video();
                                video = ResponseParser.parseVideo(response.body().getAsJsonObject());
                                if (video != null) {
                                    // Copied field by field into a new Video before it is stored.
                                    Video newVideo = new Video();
                                    newVideo.setId(video.getId());
                                    newVideo.setMedia_id(video.getMedia_id());
                                    newVideo.setTitle(video.getTitle());
                                    newVideo.setCreated(video.getCreated());
                                    newVideo.setEnabled(video.getEnabled());
                                    newVideo.setComment(video.getComment());
                                    newVideo.setTags(video.getTags());
                                    newVideo.setLikes(video.getLikes());
                                    newVideo.setViews(video.getViews());
                                    newVideo.setShare(video.getShare());
                                    newVideo.setDownloads(video.getDownloads());
                                    newVideo.setDescription(video.getDescription());
                                    newVideo.setUrl(video.getUrl());
                                    newVideo.setLocal(video.getLocal());
                                    newVideo.setType(video.getType());
                                    newVideo.setMediaTable(video.getMediaTable());
                                    newVideo.setVideosCategories(video.getVideosCategories());
                                    newVideo.setVideosLanguages(video.getVideosLanguages());
                                    VideoStore store = new VideoStore(activity);
                                    ArrayList<Video> localVideos = store.getVideos();
                                    if (localVideos == null) localVideos = new ArrayList<>();
                                    // With no stored entries nothing is replaced, and the empty
                                    // list is saved back.
                                    if (localVideos.size() != 0) {
                                        for (int i = 0; i < localVideos.size(); i++) {
                                            if (localVideos.get(i).getId() == newVideo.getId()) {
                                                localVideos.set(i, newVideo);
                                            }
                                        }
                                    }
                                    store.saveVideos(localVideos);
                                    // update views
                                    viewCountView.setText(newVideo.getViews() + "");
                                    // The live counters take the server values, so later likes,
                                    // shares and downloads count from them.
                                    likeCount = newVideo.getLikes();
                                    likeCountView.setText(formatCount(likeCount));
                                    downloadCount = newVideo.getDownloads();
                                    downloadCountView.setText(formatCount(downloadCount));
                                    shareCount = newVideo.getShare();
                                    shareCountView.setText(formatCount(shareCount));
                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        }
                    });
            shareDownloadLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            // Default route: the options row is shown and the video goes into watch history; only
            // this route records history.
            shareDownloadLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            AppHelper.addToWatchHistory(activity, currentVideo);
        }
        return rootView;
    }

    /**
     * Reports an event without reading the result beyond the parse; the like callback uses it.
     */
    public void logEvent(Integer videoId, Integer type, String fieldName) {
        ApiClient.getRetrofit().create(VideoApi.class).addLikes(videoId, type, fieldName).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                ResponseParser.parseResponse(response.body()).isSuccess();
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Shows or hides the progress overlay and sets the flag the click handlers check. It is called
     * on the main thread from the task's onPreExecute, onProgressUpdate and onPostExecute.
     */
    public void setBusy(Boolean busy) {
        if (busy) progressLayout.setVisibility(View.VISIBLE);
        else progressLayout.setVisibility(View.GONE);
        this.busy = busy;
    }

    /**
     * Background download followed by a share. onPreExecute sets busy, doInBackground copies the
     * file or finds it and sets packageName and downloadedPath, onProgressUpdate moves the bar,
     * and onPostExecute routes by packageName. AsyncTask makes fields set in doInBackground
     * visible to onPostExecute.
     */
    class DownloadShareTask extends AsyncTask<Object, String, String> {
        /**
         * No real percentage equals "-100", so the first progress update is always applied.
         */
        private String lastProgress = "-100";
        /**
         * Cleared by onCancelled; the copy loop checks it only to write a log line.
         */
        private boolean running = true;
        private String packageName;

        /**
         * True only when the path exists and is a directory.
         */
        public boolean isExistingDirectory(String path) {
            boolean exist = false;
            File f = new File(path);
            if ((f.exists()) && (f.isDirectory())) exist = true;
            return exist;
        }

        /**
         * Clears busy, then uses downloadedPath when it is set and localPath otherwise. Both paths
         * report a download to the server before routing; only the downloadedPath branch also adds
         * the record to DownloadDb. With neither path it shows a download-failed toast.
         */
        @Override
        public void onPostExecute(String s) {
            setBusy(false);
            // downloadedPath is set by a task that saved or found the file; when it is null, the
            // known saved copy in localPath is used.
            if (downloadedPath == null) {
                if (localPath != null) {
                    addDownload(videoId, 1, "downloads");
                    switch (packageName) {
                        case "com.android.all":
                            shareWithChooser(localPath);
                            break;
                        case "com.android.download":
                            markDownloaded();
                            break;
                        case "com.whatsapp":
                            shareToWhatsapp(localPath);
                            break;
                        case "com.facebook.orca":
                            shareToMessenger(localPath);
                            break;
                        case "com.facebook.katana":
                            shareToFacebook(localPath);
                            break;
                        case "com.instagram.android":
                            shareToInstagram(localPath);
                            break;
                        case "com.twitter.android":
                            shareToTwitter(localPath);
                            break;
                        case "com.snapchat.android":
                            shareToSnapchat(localPath);
                            break;
                        case "com.bsb.hike":
                            shareToHike(localPath);
                            break;
                    }
                } else {
                    // Any exception from building or showing the toast is dropped.
                    try {
                        es.dmoral.toasty.Toasty.error(AppController.getInstance(),
                                activity.getString(R.string.download_failed), 0, true).show();
                    } catch (Exception e) {
                    }
                }
            } else {
                addDownload(videoId, 1, "downloads");
                addToLocal(downloadedPath);
                switch (packageName) {
                    case "com.android.all":
                        shareWithChooser(downloadedPath);
                        break;
                    case "com.android.download":
                        markDownloaded();
                        break;
                    case "com.whatsapp":
                        shareToWhatsapp(downloadedPath);
                        break;
                    case "com.facebook.orca":
                        shareToMessenger(downloadedPath);
                        break;
                    case "com.facebook.katana":
                        shareToFacebook(downloadedPath);
                        break;
                    case "com.instagram.android":
                        shareToInstagram(downloadedPath);
                        break;
                    case "com.twitter.android":
                        shareToTwitter(downloadedPath);
                        break;
                    case "com.snapchat.android":
                        shareToSnapchat(downloadedPath);
                        break;
                    case "com.bsb.hike":
                        shareToHike(downloadedPath);
                        break;
                }
            }
        }

        /**
         * Counts a share on the server, then sends the file with ACTION_SEND and the link text
         * through the system chooser titled "share via" plus the app name. The share is counted
         * before the send, so it counts even if no app takes it.
         */
        public void shareWithChooser(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            // The receiving app gets temporary read access to the content URI; without this flag
            // it could not open the file.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_via) + " " + activity.getString(R.string.app_name)));
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Same as the chooser share, but setPackage limits the intent to one app, so startActivity
         * throws ActivityNotFoundException when that app is missing and an app-specific toast is
         * shown.
         */
        public void shareToFacebook(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.facebook.katana");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.facebook_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Single-app share as in shareToFacebook, for the "com.bsb.hike" package, with its own
         * not-installed message.
         */
        public void shareToHike(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.bsb.hike");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.hike_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Single-app share as in shareToFacebook, for the Instagram package.
         */
        public void shareToInstagram(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.instagram.android");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Single-app share as in shareToFacebook, for the Messenger package.
         */
        public void shareToMessenger(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.facebook.orca");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.messenger_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Single-app share as in shareToFacebook, for the Snapchat package.
         */
        public void shareToSnapchat(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.snapchat.android");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Single-app share as in shareToFacebook, for the Twitter package.
         */
        public void shareToTwitter(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".provider",
                    new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.twitter.android");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.twitter_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Single-app share as in shareToFacebook, for the WhatsApp package.
         */
        public void shareToWhatsapp(String filePath) {
            addShare(videoId, 1, "share");
            Uri screenshotUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath));
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.download_more_from_link));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType(videoType);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                activity.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                es.dmoral.toasty.Toasty.error(activity, activity.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true).show();
            }
        }

        /**
         * Runs on the main thread after the task is cancelled and marks it as no longer running.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            running = false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // busy is set before the background work begins, so further taps are ignored until
            // onPostExecute clears it.
            setBusy(true);
            Log.v("prepost", "ok");
        }

        /**
         * Makes sure the folder exists, copies the stream into the named file unless it already
         * exists, asks the media scanner to index it, and records its path. Any exception ends the
         * work with downloadedPath unchanged; the return value is always null, so onPostExecute
         * works from fields.
         */
        @Override
        public String doInBackground(Object... params) {
            int count;
            // Closed in finally whatever happens; partial is the file while its copy is under way,
            // deleted there if the copy does not finish.
            InputStream input = null;
            OutputStream output = null;
            File partial = null;
            try {
                // Arguments by position: 0 url, 1 title, 2 extension, 3 Integer quality, 4 target
                // string.
                URL url = new URL((String) params[0]); // url
                String title = (String) params[1];
                String fileExtension = (String) params[2]; // file extension
                ((Integer) params[3]).intValue(); // quality, not used
                packageName = (String) params[4];
                Log.v("v", (String) params[0]);
                URLConnection connection = url.openConnection();
                // Asking for the identity encoding keeps the server from compressing the body, so
                // the content length counts the same bytes that are read below.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // getContentLength returns -1 when the length is unknown; the check after the copy
                // is skipped in that case.
                int lengthOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", "" + lengthOfFile);
                // The connection above is used only for the length; the bytes come from a second
                // request made by openStream.
                input = new BufferedInputStream(url.openStream(), 8192);
                if (isExistingDirectory(downloadDirectory)) {
                    Log.v("dir", "is exist");
                } else {
                    File folder = new File(downloadDirectory);
                    boolean success = folder.mkdirs();
                    if (success) Log.v("dir", "is created 1");
                    else Log.v("dir", "not created 1");
                    // If mkdirs has already created the folder, mkdir returns false; both results
                    // are only logged.
                    boolean success2 = folder.mkdir();
                    if (success2) Log.v("dir", "is created 2");
                    else Log.v("dir", "not created 2");
                }
                // Same naming rule as initPlayer, so the player finds what this saves.
                File file = new File(downloadDirectory + title.toString().replace("/", "_") + "_" + videoId + "." + fileExtension);
                // An existing file is not copied again; the task goes straight to scanning it and
                // recording its path.
                if (!file.exists()) {
                    Log.v("dir", "file is exist");
                    // Marked as partial before the first byte is written, so the finally block
                    // deletes the file if anything fails from here on.
                    partial = file;
                    output = new FileOutputStream(downloadDirectory + title.toString().replace("/", "_") + "_" + videoId + "." + fileExtension);
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Reads 1 KB at a time; after 512000 of 2048000 bytes the published progress
                    // is "25".
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // A value is published for each chunk; onProgressUpdate drops repeats, so
                        // the bar moves once per whole percent.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                        if (!running) Log.v("v", "not rurning");
                    }
                    output.flush();
                    output.close();
                    input.close();
                    // A copy that ends before the length the server announced was cut short.
                    if (lengthOfFile > 0 && total < lengthOfFile) throw new IOException("download cut short");
                    // Cleared only after a complete copy, so the finally block keeps the file.
                    partial = null;
                }
                // Asks the media scanner to index the file so galleries can see it; the completion
                // callback does nothing.
                MediaScannerConnection.scanFile(activity, new String[]{downloadDirectory + title.toString().replace("/", "_") + "_" + videoId + "." + fileExtension}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // From KITKAT on, the single file is sent to the scanner by broadcast; earlier
                // versions get a media-mounted broadcast for the whole storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(new File(downloadDirectory + title.toString().replace("/", "_") + "_" + videoId + "." + fileExtension));
                    mediaScanIntent.setData(contentUri);
                    activity.sendBroadcast(mediaScanIntent);
                } else {
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + String.valueOf(Environment.getExternalStorageDirectory()))));
                }
                // Reached only when nothing above threw, so a failed download leaves this field as
                // it was.
                downloadedPath = downloadDirectory + title.toString().replace("/", "_") + "_" + videoId + "." + fileExtension;
            } catch (Exception e) {
            } finally {
                // Closing a stream that is already closed has no effect, so closing again here
                // after the normal path is harmless.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception e) {
                }
                // A part of the video left under its name would pass for the whole of it later.
                if (partial != null) partial.delete();
            }
            return null;
        }

        /**
         * Runs on the main thread. A value equal to the last one is ignored, and one that does not
         * parse is dropped; setBusy keeps the overlay visible while the bar moves.
         */
        @Override
        public void onProgressUpdate(String... progress) {
            try {
                if (!progress[0].equals(lastProgress)) {
                    this.lastProgress = progress[0];
                    Log.v("download", progress[0] + "%");
                    setBusy(true);
                    setDownloadProgress(Integer.parseInt(progress[0]));
                }
            } catch (Exception e) {
            }
        }

        /**
         * Checks the download button and sets downloaded, so later taps on it start no new task.
         * It does not disable the button, unlike onCreateView when the video is already in
         * DownloadDb.
         */
        private void markDownloaded() {
            downloadButton.setChecked(true);
            downloaded = true;
            es.dmoral.toasty.Toasty.success(activity, activity.getString(R.string.images_downloaded), Toast.LENGTH_SHORT, true).show();
        }
    }
}
