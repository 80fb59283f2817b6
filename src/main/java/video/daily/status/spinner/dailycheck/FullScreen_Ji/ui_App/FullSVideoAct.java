package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import c.d.a.a.j0;
import c.d.a.a.k0;
import c.d.a.a.l;
import c.d.a.a.p0.e_2;
import c.d.a.a.t0.u;
import c.d.a.a.v0.c_2;
import c.d.a.a.w0.e0;
import c.d.a.a.w0.f_2;
import c.d.a.a.w0.k;
import c.d.a.a.w0.p;
import c.d.a.a.w0.r;
import c.d.a.a.x0.g0;

import com.google.android.exoplayer2.ui.PlayerView;

import video.daily.status.spinner.dailycheck.R;

/**
 * Plays the "video" URL full screen. "duration" must be a decimal integer string: Integer.parseInt
 * throws NumberFormatException for anything else, here and again on release.
 */
public class FullSVideoAct extends BaseAct {

    private c_2 trackSelector;
    private k.a_2 dataSourceFactory;
    private f_2 bandwidthMeter;
    private j0 player;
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
        setContentView(R.layout.act_land_video);
        Bundle b = getIntent().getExtras();
        videoUrl = b.getString("video");
        duration = b.getString("duration");
        setContentView(R.layout.act_fullscreen);
        // Playback starts automatically on the first init. After that, releasePlayer carries the
        // value saved from the player.
        playWhenReady = true;
        bandwidthMeter = new p();
        dataSourceFactory = new r(this, g0.a(this, "mediaPlayerSample"), (e0) bandwidthMeter);
        new k0.c_2();
        closeButton = findViewById(R.id.exo_controller);
    }

    private void initPlayer() {
        playerView = findViewById(R.id.video_view);
        playerView.requestFocus();
        trackSelector = new c_2(new c.d.a.a.v0.a_2.a_3(bandwidthMeter));
        player = l.a(this, trackSelector);
        playerView.setPlayer(player);
        player.a(playWhenReady);
        u mediaSource = new u(Uri.parse(videoUrl),
                dataSourceFactory, new e_2(), null, null);
        // Start playback at the position passed in as "duration"
        player.a((long) Integer.parseInt(duration));
        player.a(mediaSource);
        player.a((long) Integer.parseInt(duration));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.a((long) Integer.parseInt(duration));
            // Saved before the player is released so that the next initPlayer passes it on.
            playWhenReady = player.k();
            player.a();
            // Nulled so that onResume's null check builds a fresh player.
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When g0.a is above 23, the player is built in onStart and released in onStop. Otherwise
        // it is built in onResume and released in onPause. onResume also builds one whenever none
        // exists.
        if (g0.a > 23) {
            initPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((g0.a <= 23 || player == null)) {
            initPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (g0.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (g0.a > 23) {
            releasePlayer();
        }
    }
}
