/*
 * Checks the slot machine screen, whose three WheelView reels decide the prize once the last reel
 * stops: three equal items pay 10, any pair pays 5 and anything else pays nothing. Tests either
 * tap the spin button and idle until the reels settle, or set the reels directly and scroll the
 * third to trigger its stop. Each test then reads the coins, the counters and the result dialog.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

@RunWith(RobolectricTestRunner.class)
public class SlotmachineActivityTest {

    private SlotmachineActivity activity;

    @Before
    public void setUp() {
        // Supplies media info for any sound source so the screen's sounds load under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void open() {
        activity = Robolectric.buildActivity(SlotmachineActivity.class).setup().get();
    }

    private WheelView reel(int id) {
        return activity.findViewById(id);
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView common = dialog.findViewById(R.id.tvDescription);
        // The result may come in the app's dialog with tvDescription or in a standard alert, whose
        // text sits in android.R.id.message.
        return (common != null ? common : (TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void spinTurnsTheReelsPaysByTheLastStopAndTakesASlot() {
        open();
        assertEquals("Slot Left : 10", ((TextView) activity.findViewById(R.id.tvSlotLeft)).getText().toString());
        activity.spinButton.performClick();
        // The button is disabled while the reels turn and enabled again once they settle.
        assertFalse(activity.spinButton.isEnabled());
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);

        assertTrue(activity.spinButton.isEnabled());
        int r1 = reel(R.id.wheelView1).getCurrentItem();
        int r2 = reel(R.id.wheelView2).getCurrentItem();
        int r3 = reel(R.id.wheelView3).getCurrentItem();
        // Works out the expected prize from whatever the reels show. For 1, 1, 3 one pair matches
        // and the prize is 5.
        int prize = r1 == r2 && r2 == r3 ? 10 : r1 == r2 || r1 == r3 || r2 == r3 ? 5 : 0;
        assertEquals(String.valueOf(prize), CoinManager.getCoins());
        assertEquals(prize == 0 ? "Better luck next time!" : "You got " + prize + " points!", latestMessage());
        assertEquals("Slot Left : 9", ((TextView) activity.findViewById(R.id.tvSlotLeft)).getText().toString());
        assertEquals("1", CoinManager.getSlotCount());
    }

    @Test
    public void threeEqualPayTenAnyPairFiveOtherwiseNothing() {
        open();
        int[][] reelsPrize = {{2, 2, 2, 10}, {1, 1, 3, 5}, {1, 3, 1, 5}, {3, 1, 1, 5}, {0, 1, 2, 0}, {4, 3, 2, 0}};
        int coins = 0;
        for (int[] row : reelsPrize) {
            reel(R.id.wheelView1).setCurrentItem(row[0]);
            reel(R.id.wheelView2).setCurrentItem(row[1]);
            // the last reel reports the stop; a whole turn of its five items brings it back
            reel(R.id.wheelView3).setCurrentItem(row[2]);
            reel(R.id.wheelView3).scroll(5, 100);
            // 200 ms covers the 100 ms scroll, so the stop is handled before the checks.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            coins += row[3];
            // Coins accumulate over the rows: 10, 15, 20, 25, 25, 25.
            assertEquals(String.valueOf(coins), CoinManager.getCoins());
            assertEquals(row[3] == 0 ? "Better luck next time!" : "You got " + row[3] + " points!", latestMessage());
        }
        // Each scripted stop spent a slot although the button was never pressed, so 10 - 6 leaves
        // 4.
        assertEquals(String.valueOf(10 - reelsPrize.length), CoinManager.getSlotLeft());
    }

    @Test
    public void noSlotLeftOffersWatchWhichRefills() {
        CoinManager.saveValue("slot", "0");
        open();
        activity.spinButton.performClick();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // With no slots left the tap spins nothing, so the count stays at zero.
        assertEquals("0", CoinManager.getSlotCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).performClick();
        assertEquals(CoinManager.DEFAULT_SLOT_VALUE, CoinManager.getSlotLeft());
        assertEquals("Slot Left : " + CoinManager.DEFAULT_SLOT_VALUE,
                ((TextView) activity.findViewById(R.id.tvSlotLeft)).getText().toString());
    }
}
