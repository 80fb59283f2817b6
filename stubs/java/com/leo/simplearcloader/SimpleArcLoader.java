/*
 * Stand-in for SimpleArcLoader (com.leo.simplearcloader; not served by a registry): a busy
 * indicator, an arc that turns while the view is shown.
 */
package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SimpleArcLoader extends View {

    private static final long FRAME_MS = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float startAngle;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            startAngle = (startAngle + 15) % 360;
            invalidate();
            if (isShown()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF2196F3);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeCallbacks(turn);
        if (visibility == VISIBLE) {
            post(turn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, 270, false, paint);
    }
}
