/*
 * Stand-in for AndroidScratchCard's ScratchCard (com.github.myinnos:AndroidScratchCard, served only
 * by JitPack). A view that covers what lies under it with a drawable; the user's finger scratches
 * the cover away, and every move reports the scratched share of the card (0 to 1) to the listener.
 */
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {

    /** The card is measured in GRID x GRID cells; a cell counts as scratched once the brush covers its centre. */
    private static final int GRID = 20;

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] scratched = new boolean[GRID * GRID];
    private final float brushRadius;
    private int scratchedCells;
    private Drawable scratchDrawable;
    private OnScratchListener listener;
    private Bitmap cover;
    private Canvas coverCanvas;
    private float lastX;
    private float lastY;

    public ScratchCard(Context context) {
        super(context);
        brushRadius = 20 * context.getResources().getDisplayMetrics().density;
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeWidth(brushRadius * 2);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        paintCover();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Covers all the room it is given; left unbounded, it takes the drawable's size.
        int width = scratchDrawable == null ? 0 : scratchDrawable.getIntrinsicWidth();
        int height = scratchDrawable == null ? 0 : scratchDrawable.getIntrinsicHeight();
        setMeasuredDimension(size(widthMeasureSpec, width), size(heightMeasureSpec, height));
    }

    private static int size(int measureSpec, int natural) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? Math.max(natural, 0) : MeasureSpec.getSize(measureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paintCover();
    }

    /** Paints the whole cover from the drawable. */
    private void paintCover() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
            scratchDrawable.draw(coverCanvas);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isShown()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratch(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                if (listener != null) {
                    listener.onScratch(this, (float) scratchedCells / scratched.length);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Erases the stroke from (x0, y0) to (x1, y1) and marks the cells it covers. */
    private void scratch(float x0, float y0, float x1, float y1) {
        lastX = x1;
        lastY = y1;
        if (coverCanvas != null) {
            coverCanvas.drawLine(x0, y0, x1, y1, eraser);
        }
        float cellWidth = (float) getWidth() / GRID;
        float cellHeight = (float) getHeight() / GRID;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        int steps = Math.max(1, (int) Math.ceil(length / (brushRadius / 2)));
        for (int step = 0; step <= steps; step++) {
            float px = x0 + (x1 - x0) * step / steps;
            float py = y0 + (y1 - y0) * step / steps;
            int firstColumn = Math.max(0, (int) ((px - brushRadius) / cellWidth));
            int lastColumn = Math.min(GRID - 1, (int) ((px + brushRadius) / cellWidth));
            int firstRow = Math.max(0, (int) ((py - brushRadius) / cellHeight));
            int lastRow = Math.min(GRID - 1, (int) ((py + brushRadius) / cellHeight));
            for (int row = firstRow; row <= lastRow; row++) {
                for (int column = firstColumn; column <= lastColumn; column++) {
                    float dx = (column + 0.5f) * cellWidth - px;
                    float dy = (row + 0.5f) * cellHeight - py;
                    int cell = row * GRID + column;
                    if (!scratched[cell] && dx * dx + dy * dy <= brushRadius * brushRadius) {
                        scratched[cell] = true;
                        scratchedCells++;
                    }
                }
            }
        }
        invalidate();
    }
}
