/*
 * Checks the payment request screen, which is opened with a coin amount and a payout choice as
 * intent extras. It shows the saved number and, on request, takes the coins if the balance covers
 * them, reporting the result in a dialog.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayuserActivityTest {

    /**
     * Always opens the Paytm variant, and coins is the amount each request tries to take.
     */
    private static PayuserActivity open(int coins) {
        Intent request = new Intent(AppController.getInstance(), PayuserActivity.class)
                .putExtra("paytm", true).putExtra("coins", coins);
        return Robolectric.buildActivity(PayuserActivity.class, request).setup().get();
    }

    /** Taps "Request payment", then OK, and returns the dialog's title and message. */
    private static String request(PayuserActivity pay) {
        // Asserting below that OK closes the dialog lets a test call request again on the same
        // screen.
        pay.findViewById(R.id.request_payment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = ((TextView) dialog.findViewById(R.id.dialog_title)).getText() + " / "
                + ((TextView) dialog.findViewById(R.id.dialog_message)).getText();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        return shown;
    }

    @Test
    public void showsTheSavedNumberAndTakesTheCoinsWhenThereAreEnough() {
        AppController.getInstance().getSharedPreferences("mypref", 0).edit().putString("number_main", "9876543210").commit();
        CoinManager.setCoins(10000);
        PayuserActivity pay = open(6000);
        assertEquals(pay.getString(R.string.number_hint) + " 9876543210",
                ((TextView) pay.findViewById(R.id.number)).getText().toString());

        assertEquals(pay.getString(R.string.pay_success_title) + " / " + pay.getString(R.string.pay_success_message), request(pay));
        // 10000 - 6000 leaves 4000.
        assertEquals("4000", CoinManager.getCoins());
    }

    @Test
    public void balanceAcrossAddsAndSpendsAndTheNotEnoughBranch() {
        // Two adds of 2500 and 3500 from a zero start make a balance of exactly 6000.
        CoinManager.addCoins(2500);
        CoinManager.addCoins(3500);
        PayuserActivity pay = open(6000);
        // Exactly the balance is enough and leaves nothing.
        assertEquals(pay.getString(R.string.pay_success_title) + " / " + pay.getString(R.string.pay_success_message), request(pay));
        assertEquals("0", CoinManager.getCoins());

        CoinManager.addCoins(5999);
        // 5999 is one coin short, so the request is refused and the balance is left as it was.
        assertEquals("Sorry / You have not enough coins", request(pay));
        assertEquals("5999", CoinManager.getCoins());
    }
}
