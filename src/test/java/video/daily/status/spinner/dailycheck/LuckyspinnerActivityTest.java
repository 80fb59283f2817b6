/*
 * Exercises the lucky-spin screen: each test opens it, steers the wheel by seeding the activity's
 * static Random, taps the wheel and advances the main looper past the animation. It then reads
 * coins and counters from CoinManager and checks the labels and the result dialog. Because the
 * stop comes from the next nextInt(360) of that generator, aimAt must run before the tap it is
 * meant to steer. After a paid spin a 30-second wait blocks further spins, so tests that spin
 * repeatedly idle past it.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyspinnerActivityTest {

    private LuckyspinnerActivity activity;

    @Before
    public void setUp() {
        // Gives every media source a 100 ms length and no preparation delay, so the screen's
        // sounds can be set up under the media player shadow.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private void open() {
        activity = Robolectric.buildActivity(LuckyspinnerActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Seeds the wheel so that the next spin stops at the given angle (the one prizeForAngle reads). */
    private static void aimAt(int angle) {
        // Inverts the stop formula. For angle 100, 360 - 100 - 7000 is -6740, and floorMod gives
        // 100, the draw needed. For angle 200 it gives 0.
        int wanted = Math.floorMod(360 - angle - 7000, 360);
        // Tries seeds upward until a fresh Random's first nextInt(360) is the wanted draw, then
        // hands that seed to the activity's generator so its next draw matches.
        for (long seed = 0; ; seed++) {
            if (new Random(seed).nextInt(360) == wanted) {
                LuckyspinnerActivity.random.setSeed(seed);
                return;
            }
        }
    }

    private void spin() {
        activity.findViewById(R.id.imgSpin).performClick();
        // Eight seconds of looper time lets the wheel animation finish and the prize dialog
        // appear.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
    }

    @Test
    public void spinPaysItsSegmentTakesASpinAndStartsTheWait() {
        open();
        assertEquals("Spin Left : 10", text(R.id.tvSpinLeft));
        aimAt(100);
        spin();

        assertEquals("4", CoinManager.getCoins());
        assertEquals("4", ((TextView) activity.findViewById(R.id.txtHeaderCoins)).getText().toString());
        assertEquals("Spin Left : 9", text(R.id.tvSpinLeft));
        assertEquals("1", CoinManager.getSpinCount());
        assertEquals("You got 4 points!", dialogText(R.id.tvDescription));

        // the 30-second wait: a tap only says to wait
        assertNotEquals("Time Left : 00", text(R.id.tvTimeLeft));
        activity.findViewById(R.id.imgSpin).performClick();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("Please wait until 30 seconds to finish.", dialogText(android.R.id.message));
        assertEquals("Spin Left : 9", text(R.id.tvSpinLeft));
        // Thirty more seconds run the countdown out.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("Time Left : 00", text(R.id.tvTimeLeft));
    }

    @Test
    public void eachSegmentPaysItsPrize() {
        open();
        // The pairs sit on both sides of each segment edge: 14 and 15, 44 and 45, and 344 and 345.
        // Angle 360 wraps back into the 1-point segment.
        int[][] anglePrize = {{1, 1}, {14, 1}, {15, 2}, {44, 2}, {45, 3}, {200, 8}, {344, 12}, {345, 1}, {360, 1}};
        int coins = 0;
        for (int[] pair : anglePrize) {
            aimAt(pair[0]);
            spin();
            coins += pair[1];
            assertEquals("angle " + pair[0], String.valueOf(coins), CoinManager.getCoins());
            // Idles past the 30-second wait so the next tap spins instead of showing the wait
            // message.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        }
    }

    @Test
    public void noSpinsLeftOffersWatchWhichRefills() {
        // The spin key holds the spins left, and zero makes the tap offer the watch dialog instead
        // of spinning.
        CoinManager.saveValue("spin", "0");
        open();
        activity.findViewById(R.id.imgSpin).performClick();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals("0", CoinManager.getCoins());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnWatch).performClick();
        assertEquals(CoinManager.DEFAULT_SPIN_VALUE, CoinManager.getSpinsLeft());
        assertEquals("Spin Left : " + CoinManager.DEFAULT_SPIN_VALUE, text(R.id.tvSpinLeft));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void lastSpinBeforeAFreeScratchOpensTheScratchCard() {
        // Sets the free-scratch counter one spin short, so this spin earns the card.
        CoinManager.saveValue("scratchBySpin", "1");
        open();
        aimAt(45);
        spin();
        assertEquals("You got 3 points! and got 1 free scratch card.", dialogText(R.id.tvDescription));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SctrachActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inviteOpensInviteFriends() {
        open();
        activity.findViewById(R.id.llInviteFriend).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSecondTapWhileTheWheelTurnsLetsTheFirstSpinEndAndPay() {
        open();
        aimAt(100);
        activity.findViewById(R.id.imgSpin).performClick();
        // Reseeds for 200, which pays 8. The test still gets 4 coins and one spent spin, so the
        // second tap draws nothing and the first spin, aimed at 100, is the one that pays.
        aimAt(200);
        spin();
        assertEquals("4", CoinManager.getCoins());
        assertEquals("Spin Left : 9", text(R.id.tvSpinLeft));
    }
}
