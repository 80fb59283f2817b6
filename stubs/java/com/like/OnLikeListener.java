/*
 * Stand-in for LikeButton's OnLikeListener (com.like, jd-alexander's LikeButton; not served by a
 * registry): told when a click turns the button on or off.
 */
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
