/*
 * A Robolectric test of Walletactivity. It seeds the profile in the "mypref" preferences and the
 * coin and game counters in CoinManager, then builds the activity and checks each text view
 * against its source. It also checks the targets of the edit and withdraw buttons, and that a
 * pause and resume picks up a coin change. The shared profile bitmap is static, so it is cleared
 * after the test.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WalletactivityTest {

    /**
     * The edit click puts the activity's bitmap into the static SharedBitmap, which outlives the
     * activity, so clearing it keeps one test's bitmap from reaching the next.
     */
    @After
    public void clearSharedBitmap() {
        SharedBitmap.bitmap = null;
    }

    /**
     * Reads a view's text by id; this throws ClassCastException if the id is not a TextView.
     */
    private static String text(Walletactivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBalanceCountersAndProfileAndOpensEditAndWithdraw() {
        // commit() writes synchronously, so the profile is stored before the activity is built and
        // reads it.
        AppController.getInstance().getSharedPreferences("mypref", 0).edit().putString("name", "Asha")
                .putString("email", "asha@mail.example").putString("number_main", "9876543210").commit();
        // Each counter gets a different value (700, 4, 3, 2, 1), so a text view wired to the wrong
        // counter fails its assertion.
        CoinManager.setCoins(700);
        CoinManager.saveValue("spinCount", "4");
        CoinManager.saveValue("videoCount", "3");
        CoinManager.saveValue("scratchCount", "2");
        CoinManager.saveValue("slotCount", "1");
        // setup() drives create, start and resume; the controller is kept so the test can pause
        // and resume the same instance later.
        ActivityController<Walletactivity> controller = Robolectric.buildActivity(Walletactivity.class).setup();
        Walletactivity wallet = controller.get();

        assertEquals("700", text(wallet, R.id.tv_Point));
        assertEquals("4", text(wallet, R.id.tv_SpinCount));
        assertEquals("3", text(wallet, R.id.tv_VideoCount));
        assertEquals("2", text(wallet, R.id.tv_ScratchCount));
        assertEquals("1", text(wallet, R.id.tv_slotcount));
        assertEquals("Asha", text(wallet, R.id.tvName));
        assertEquals("asha@mail.example", text(wallet, R.id.tvEmail));
        assertEquals("9876543210", text(wallet, R.id.tvNumber));
        assertEquals(wallet.getString(R.string.wallet), text(wallet, R.id.txtHeaderTitle));

        wallet.findViewById(R.id.btnEdit).performClick();
        assertSame(wallet.profileBitmap, SharedBitmap.bitmap);
        // getNextStartedActivity removes the intent it returns, so the withdraw check below sees
        // only the intent from its own click.
        assertEquals(DetailActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.btnWithdraw).performClick();
        assertEquals(RedeemActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

        // Coins change while the activity is paused: 700 + 50 = 750 must then show in both the
        // point field and the header, which proves resume re-reads CoinManager.
        controller.pause();
        CoinManager.addCoins(50);
        controller.resume();
        assertEquals("750", text(wallet, R.id.tv_Point));
        assertEquals("750", text(wallet, R.id.txtHeaderCoins));
    }
}
