/*
 * Stand-in for LikeButton's OnAnimationEndListener (com.like; not served by a registry): told
 * after a click has toggled the button.
 */
package com.like;

public interface OnAnimationEndListener {

    void onAnimationEnd(LikeButton likeButton);
}
