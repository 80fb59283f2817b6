/*
 * Stand-in for shalskar's PeekAndPop (not served by a registry): a long press on a view added with
 * addLongClickView shows the peek layout over the activity and calls onPeek; lifting the finger
 * hides it again and calls onPop. While the peek shows, the given parent may not take the touch.
 */
package com.peekandpop.shalskar.peekandpop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PeekAndPop {

    private final View peekView;
    private final ViewGroup parentViewGroup;
    private OnGeneralActionListener onGeneralActionListener;
    private View peekedFrom;
    private int peekedPosition = -1;

    private PeekAndPop(Builder builder) {
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        peekView = LayoutInflater.from(builder.activity).inflate(builder.peekLayoutId, content, false);
        peekView.setVisibility(View.GONE);
        content.addView(peekView);
        parentViewGroup = builder.parentViewGroup;
    }

    /** The inflated peek layout, shown while a view is long pressed. */
    public View getPeekView() {
        return peekView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addLongClickView(final View view, final int position) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                peek(v, position);
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (peekedFrom != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    pop();
                }
                return false;
            }
        });
    }

    public void setOnGeneralActionListener(OnGeneralActionListener onGeneralActionListener) {
        this.onGeneralActionListener = onGeneralActionListener;
    }

    /** No views are added for hold and release here, so the listener is never called. */
    public void setOnHoldAndReleaseListener(OnHoldAndReleaseListener onHoldAndReleaseListener) {
    }

    private void peek(View view, int position) {
        peekedFrom = view;
        peekedPosition = position;
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(true);
        }
        peekView.setVisibility(View.VISIBLE);
        peekView.bringToFront();
        if (onGeneralActionListener != null) {
            onGeneralActionListener.onPeek(view, position);
        }
    }

    private void pop() {
        View view = peekedFrom;
        peekedFrom = null;
        if (parentViewGroup != null) {
            parentViewGroup.requestDisallowInterceptTouchEvent(false);
        }
        peekView.setVisibility(View.GONE);
        if (onGeneralActionListener != null) {
            onGeneralActionListener.onPop(view, peekedPosition);
        }
    }

    public interface OnGeneralActionListener {
        void onPeek(View longClickView, int position);

        void onPop(View longClickView, int position);
    }

    /** Told about views added for hold and release; this stand-in is given none. */
    public interface OnHoldAndReleaseListener {
        void onHold(View view, int position);

        void onLeave(View view, int position);

        void onRelease(View view, int position);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parentViewGroup;
        private int peekLayoutId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder parentViewGroupToDisallowTouchEvents(ViewGroup parentViewGroup) {
            this.parentViewGroup = parentViewGroup;
            return this;
        }

        public Builder peekLayout(int peekLayoutId) {
            this.peekLayoutId = peekLayoutId;
            return this;
        }

        public PeekAndPop build() {
            return new PeekAndPop(this);
        }
    }
}
