/*
 * Drives the scratch-card screen: it opens the activity attached to a window so the card has a
 * size, and scratches by sending a sweep of touch moves over the card container. It then checks
 * the coins, the counters, the dialog and which ScratchCard children are visible. The prize is
 * read from the tvPoint label before scratching and must equal the coins paid. The scratch key in
 * CoinManager holds the cards left, so tests set it first to reach the last-card and empty cases.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import in.myinnos.androidscratchcard.ScratchCard;

@RunWith(RobolectricTestRunner.class)
public class SctrachActivityTest {

    private SctrachActivity activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void open() {
        // visible() attaches the activity to a window so views are laid out with a width and
        // height to scratch across. Idling then runs work the screen posted during start-up.
        activity = Robolectric.buildActivity(SctrachActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int shownCards() {
        RelativeLayout card = activity.findViewById(R.id.mainreal);
        int shown = 0;
        for (int i = 0; i < card.getChildCount(); i++) {
            View child = card.getChildAt(i);
            // Counts only visible ScratchCard children, so a hidden card still in the layout is
            // not counted.
            shown += child instanceof ScratchCard && child.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** Drags a finger across the card in rows from top to bottom. */
    private void scratchAcross() {
        RelativeLayout card = activity.findViewById(R.id.mainreal);
        long down = SystemClock.uptimeMillis();
        // Every event uses the same time as both down time and event time, so no time passes
        // between them.
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y < card.getHeight(); y += 20) {
            for (int x = 0; x <= card.getWidth(); x += 25) {
                // Rows alternate direction so the path is continuous. With a width of 100, even
                // rows visit 0, 25, 50, 75 and 100, and odd rows visit 100, 75, 50, 25 and 0.
                int rowX = (y / 20) % 2 == 0 ? x : card.getWidth() - x;
                card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, rowX, y, 0));
            }
        }
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
    }

    @Test
    public void scratchingPaysThePointsShownAndLaysANewCard() {
        open();
        assertEquals("Scratch Left : 5", text(R.id.tvScratchLeft));
        // Strips the unit so the shown prize compares directly with the coin string, which starts
        // from zero here.
        String shown = text(R.id.tvPoint).replace(" Pt", "");
        assertEquals(1, shownCards());

        scratchAcross();

        assertEquals(shown, CoinManager.getCoins());
        assertEquals("Scratch Left : 4", text(R.id.tvScratchLeft));
        assertEquals("1", CoinManager.getScratchCount());
        assertEquals("You got " + shown + " points!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription)).getText().toString());
        // A fresh card took the scratched one's place.
        assertEquals(1, shownCards());
        assertEquals(shown, ((TextView) activity.findViewById(R.id.txtHeaderCoins)).getText().toString());
    }

    @Test
    public void afterTheLastScratchNoCardShowsAndWatchRefillsWithACardThatPays() {
        CoinManager.saveValue("scratch", "1");
        open();
        String first = text(R.id.tvPoint).replace(" Pt", "");
        scratchAcross();
        assertEquals("Scratch Left : 0", text(R.id.tvScratchLeft));
        assertEquals(0, shownCards());
        assertEquals("Please watch video ad to get more scratch.", text(R.id.tvMessage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMessage).getVisibility());
        View watch = activity.findViewById(R.id.btnWatch);
        assertEquals(View.VISIBLE, watch.getVisibility());

        // After two seconds of looper time the label holds the prize of the card that watch will
        // lay, as the sum below confirms.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String second = text(R.id.tvPoint).replace(" Pt", "");
        watch.performClick();
        assertEquals(View.GONE, watch.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llMessage).getVisibility());
        assertEquals(1, shownCards());
        ShadowLooper.idleMainLooper();
        scratchAcross();
        // Both scratches paid: the first card's points plus the refilled card's.
        assertEquals(String.valueOf(Integer.parseInt(first) + Integer.parseInt(second)), CoinManager.getCoins());
        // Watch refilled the default count, and this scratch took one.
        assertEquals("Scratch Left : " + (Integer.parseInt(CoinManager.DEFAULT_SCRATCH_VALUE) - 1), text(R.id.tvScratchLeft));
    }

    @Test
    public void openedWithNoScratchLeftShowsTheMessageAndNoCard() {
        CoinManager.saveValue("scratch", "0");
        open();
        assertEquals(0, shownCards());
        assertEquals("Please watch video ad to get more scratch.", text(R.id.tvMessage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llMessage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnWatch).getVisibility());
    }

    @Test
    public void aCardLeftOnASecondScratchScreenPaysNothingOnceNoneAreLeft() {
        CoinManager.saveValue("scratch", "1");
        open();
        // Keeps the first screen, whose card is still showing, while a second screen takes the
        // last scratch.
        SctrachActivity first = activity;
        open(); // a second scratch screen, as a quick double tap on the home tile opens
        scratchAcross();
        String coins = CoinManager.getCoins();

        activity = first;
        scratchAcross();
        // The stale card pays nothing and the count does not go below zero. The first screen's own
        // label is brought to zero too.
        assertEquals(coins, CoinManager.getCoins());
        assertEquals("0", CoinManager.getScratchLeft());
        assertEquals("Scratch Left : 0", text(R.id.tvScratchLeft));
    }
}
