/*
 * Plays a single video URL full screen with ExoPlayer. onCreate reads the "video" and "duration"
 * extras, builds the data source factory and finds the close button. initPlayer then builds a
 * player from them, and releasePlayer tears it down. The two are paired with start and stop or
 * with resume and pause, depending on the SDK level. videoUrl, duration and playWhenReady carry
 * the playback state from one release to the next build.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.ui.PlayerView;

import video.daily.status.spinner.dailycheck.R;

/**
 * Plays the "video" URL full screen from the position "duration" (ms). It must be a decimal integer
 * string: Integer.parseInt throws NumberFormatException for anything else. Release keeps the
 * player's position there, so playback resumes where it was.
 */
public class FullSVideoAct extends BaseAct {

    private DefaultTrackSelector trackSelector;
    private DataSource.Factory dataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private boolean playWhenReady;
    private ImageView closeButton;
    private String videoUrl, duration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A second setContentView follows, so views are looked up in act_fullscreen.
        setContentView(R.layout.act_land_video);
        Bundle b = getIntent().getExtras();
        videoUrl = b.getString("video");
        duration = b.getString("duration");
        setContentView(R.layout.act_fullscreen);
        playWhenReady = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter is passed as the transfer listener, so it observes the bytes this
        // factory downloads.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        // The click listener is attached in initPlayer each time a player is built.
        closeButton = findViewById(R.id.exo_controller);
    }

    /**
     * Relies on onCreate having set dataSourceFactory, closeButton, videoUrl and duration.
     */
    private void initPlayer() {
        playerView = findViewById(R.id.video_view);
        playerView.requestFocus();
        trackSelector = new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        // true on the first build; afterwards it is the value saved by the last release.
        player.setPlayWhenReady(playWhenReady);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
        // Start playback at the position passed in as "duration"
        player.seekTo(Integer.parseInt(duration));
        player.prepare(mediaSource);
        // The seek is repeated after prepare with the same position.
        player.seekTo(Integer.parseInt(duration));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            // Stored as a decimal string so that initPlayer's parseInt can read it back. For
            // example, 12345 ms becomes "12345".
            duration = String.valueOf(player.getCurrentPosition());
            playWhenReady = player.getPlayWhenReady();
            player.release();
            // Clearing the reference lets onResume's null check build a new player.
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When Util.SDK_INT is above 23, the player is built in onStart and released in onStop. Otherwise
        // it is built in onResume and released in onPause. onResume also builds one whenever none
        // exists.
        if (Util.SDK_INT > 23) {
            initPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above SDK 23 this builds only when onStart didn't leave a player, for example after a
        // release.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }
}
