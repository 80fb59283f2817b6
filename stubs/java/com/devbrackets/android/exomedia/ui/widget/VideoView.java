/*
 * Stand-in for ExoMedia's VideoView (com.devbrackets.android:exomedia 4.x; not served by a
 * registry): a view that hands its video to an ExoPlayer 2.14.2 player shown in a PlayerView, and
 * tells the OnPreparedListener when the player is first ready.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoView extends FrameLayout {

    private final PlayerView playerView;
    private SimpleExoPlayer player;
    private OnPreparedListener onPreparedListener;
    private boolean prepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /** Loads the video; playback waits for start(). */
    public void setVideoURI(Uri uri) {
        stopPlayback();
        prepared = false;
        player = new SimpleExoPlayer.Builder(getContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !prepared) {
                    prepared = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared();
                    }
                }
            }
        });
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /** Stops the video and frees its player; a new setVideoURI starts again. */
    public void stopPlayback() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
