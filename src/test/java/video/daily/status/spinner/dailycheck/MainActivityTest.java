/*
 * Checks the home screen: the profile header built from the mypref preferences and CoinManager,
 * the tiles that each start another screen, and the exit dialog on back. It also checks the winner
 * announcements, which a java.util.Timer drives. Each test builds the activity through a
 * controller held in a field, so the @After method can destroy it and the timer test can step it
 * through pause and resume. The timer runs on its own thread in real time, so those tests poll
 * with waitUntil rather than idling the looper.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Set;

import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ScreenSelectActivity;
import video.daily.status.spinner.dailycheck.LandScape_Video.LandscapeActivity;
import video.daily.status.spinner.dailycheck.LangVideo.LanVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @After
    public void destroy() {
        // Ends the lifecycle of the activity that start built, which every test calls.
        controller.destroy();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheProfileAndEachTileOpensItsScreen() {
        // A 30 by 20 PNG stored as Base64 under image lets the width check below prove the header
        // decoded the saved photo rather than the default.
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        AppController.getInstance().getSharedPreferences("mypref", 0).edit()
                .putString("name", "Asha").putString("number_main", "9876543210")
                .putString("image", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
        CoinManager.setCoins(250);
        MainActivity main = start();

        assertEquals("Asha", text(main, R.id.tvName));
        assertEquals("9876543210", text(main, R.id.tvNumber));
        assertEquals(30, main.profileBitmap.getWidth());
        assertEquals(main.getString(R.string.main), text(main, R.id.txtHeaderTitle));
        assertEquals("250", text(main, R.id.txtHeaderCoins));

        // Tiles and screens are parallel arrays matched by index. The left arrow opens
        // DetailActivity, and both the right arrow and the wallet tile open Walletactivity.
        int[] tiles = {R.id.llLeftArrow, R.id.llRightArrow, R.id.video, R.id.rate_app, R.id.trending, R.id.popular,
                R.id.wallet, R.id.spinner, R.id.sloat, R.id.scrach, R.id.invite};
        Class<?>[] screens = {DetailActivity.class, Walletactivity.class, LanVideoActivity.class, Extrabonus.class,
                LandscapeActivity.class, ScreenSelectActivity.class, Walletactivity.class, LuckyspinnerActivity.class,
                SlotmachineActivity.class, SctrachActivity.class, InviteActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start only.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutAPhotoTheHeaderShowsTheDefaultAndAWinnerIsAnnounced() {
        // Robolectric's legacy graphics decode even no bytes to a bitmap, so the photo is unreadable.
        AppController.getInstance().getSharedPreferences("mypref", 0).edit().putString("image", "=").commit();
        MainActivity main = start();
        // The header fell back to the default user drawable.
        assertEquals(R.drawable.ic_user, shadowOf(main.profileBitmap).getCreatedFromResId());
        // The first announcement comes from a java.util.Timer after 5 s of real time.
        StandInServer.waitUntil(() -> !text(main, R.id.broad_cast_txt).isEmpty());
        String line = text(main, R.id.broad_cast_txt);
        boolean fromList = false;
        for (PaidUser user : main.paidUsers) {
            // Any paid user of the list may be announced, so the line only has to match one name
            // and amount in this format.
            fromList |= line.equals(user.getName() + " won " + user.getAmount() + " today");
        }
        assertTrue(line, fromList);
    }

    @Test
    public void backShowsTheExitDialogWhoseNoStaysAndYesLeaves() {
        MainActivity main = start();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // No dismisses the dialog and leaves the activity running.
        exit.findViewById(R.id.bt_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.bt_yes).performClick();
        assertTrue(main.isFinishing());
    }

    /** The announcement timers this test started that still run (java.util.Timer names its thread "Timer-N"). */
    private static int newTimers(Set<Thread> before) {
        int running = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads alive before the test are excluded, so only timers started since the
            // snapshot count.
            running += thread.getName().startsWith("Timer-") && !before.contains(thread) ? 1 : 0;
        }
        return running;
    }

    @Test
    public void comingBackKeepsOneAnnouncementTimerAndLeavingStopsIt() {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start();
        // After two pause and resume cycles exactly one new timer thread must be alive, so each
        // pause ends the timer the previous resume started.
        controller.pause().resume().pause().resume();
        StandInServer.waitUntil(() -> newTimers(before) == 1);
        controller.pause();
        // A final pause ends the last timer, and its thread goes away.
        StandInServer.waitUntil(() -> newTimers(before) == 0);
    }
}
