/*
 * Stand-in for jd-alexander's LikeButton (com.like; not served by a registry): a toggle drawn as a
 * disc, pink when liked and grey when not. A click flips the state, tells the OnLikeListener
 * (liked or unLiked) and then the OnAnimationEndListener, where the library ends its animation.
 */
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    private static final int LIKED_COLOR = 0xFFE91E63;
    private static final int UNLIKED_COLOR = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean liked;
    private OnLikeListener likeListener;
    private OnAnimationEndListener animationEndListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    private void toggle() {
        if (!isEnabled()) {
            return;
        }
        setLiked(!liked);
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        float radius = Math.min(getWidth(), getHeight()) / 3f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
