/*
 * Checks the install bonus in Extrabonus. Tapping a row opens the store page for its package. A
 * later return to the screen pays 50 coins, but only if that package is now installed and was not
 * paid before. CoinManager holds the coins, the header shows them, and each payout is also
 * recorded in the history read by loadHistory. leaveAndReturn runs the lifecycle back through
 * resume, which is where the test expects the install check to happen.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExtrabonusTest {

    private static final String PACKAGE = "com.palmistry.predict.horoscope";

    private ActivityController<Extrabonus> controller;

    /**
     * The looper is idled so RecyclerView has laid out its rows before the holder is looked up. A
     * position that is not laid out would give null.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = controller.get().findViewById(R.id.extrabonusrecycler);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row and checks that its store page opens. */
    private void tap(int position) {
        row(position).itemView.performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + PACKAGE, store.getDataString());
    }

    private void leaveAndReturn() {
        // The full pause-stop-restart-start-resume cycle mimics going to the store and coming
        // back.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void installingATappedAppPaysOnceAndKeepsTheHistory() {
        controller = Robolectric.buildActivity(Extrabonus.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.extrabonusrecycler);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(controller.get().getString(R.string.app3),
                ((TextView) row(2).itemView.findViewById(R.id.tvBonusApp)).getText().toString());
        assertEquals(R.drawable.app3, shadowOf(((ImageView) row(2).itemView.findViewById(R.id.imgBonusApp))
                .getDrawable()).getCreatedFromResId());

        // The first tap has no install behind it, so the return pays nothing and the coins stay
        // "0".
        tap(2);
        leaveAndReturn();
        assertEquals("0", CoinManager.getCoins());

        tap(2);
        PackageInfo installed = new PackageInfo();
        installed.packageName = PACKAGE;
        shadowOf(controller.get().getPackageManager()).installPackage(installed);
        leaveAndReturn();

        // After the install, the return pays exactly once: coins go from 0 to 50, and the toast
        // and header agree.
        assertEquals("50", CoinManager.getCoins());
        assertEquals("You Earn 50 Coin", ShadowToast.getTextOfLatestToast());
        assertEquals("50", ((TextView) controller.get().findViewById(R.id.txtHeaderCoins)).getText().toString());
        ArrayList<BonusItem> history = controller.get().loadHistory();
        assertEquals(1, history.size());
        assertEquals(50, history.get(0).getAmount());
        // The history entry records the package name as its description and 50 as its amount.
        assertEquals(PACKAGE, history.get(0).getDescription());
        assertEquals(controller.get().getCurrentDate() + " " + controller.get().getCurrentTime(), history.get(0).getTime());

        // a second return, and a tap on the rewarded app, pay nothing more
        leaveAndReturn();
        // A tap on an app already paid shows a toast and pays nothing; the following return adds
        // no coins and no history.
        tap(2);
        assertEquals("You Already Earn Coin", ShadowToast.getTextOfLatestToast());
        leaveAndReturn();
        assertEquals("50", CoinManager.getCoins());
        assertEquals(1, controller.get().loadHistory().size());
    }
}
