/*
 * Stand-in for ExoMedia's OnPreparedListener (com.devbrackets.android:exomedia 4.x; not served by
 * a registry): told once the video is ready to play.
 */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    void onPrepared();
}
