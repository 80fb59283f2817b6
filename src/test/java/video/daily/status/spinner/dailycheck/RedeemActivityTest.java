/*
 * Checks the redeem screen: the two payout tabs that swap their payment panels and label colours,
 * and the twelve amount options that each set the coin cost passed to the payment request. It also
 * checks the toast shown when redeem is tapped with no amount chosen. The chosen tab or amount is
 * recognised by its white text.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    private RedeemActivity redeem;

    private int visibility(int id) {
        return redeem.findViewById(id).getVisibility();
    }

    private int textColor(int id) {
        return ((TextView) redeem.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchTheirPanelsAndHighlight() {
        redeem = Robolectric.setupActivity(RedeemActivity.class);
        redeem.findViewById(R.id.paypal).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.paypal_payment_btn));
        assertEquals(View.GONE, visibility(R.id.paytm_payment_btn));
        assertEquals(Color.WHITE, textColor(R.id.paypaltv));
        // The tab not chosen takes the g2 colour.
        assertEquals(redeem.getResources().getColor(R.color.g2), textColor(R.id.paytmtv));

        redeem.findViewById(R.id.paytm).performClick();
        assertEquals(View.GONE, visibility(R.id.paypal_payment_btn));
        assertEquals(View.VISIBLE, visibility(R.id.paytm_payment_btn));
        assertEquals(Color.WHITE, textColor(R.id.paytmtv));
        assertEquals(redeem.getResources().getColor(R.color.g2), textColor(R.id.paypaltv));
    }

    @Test
    public void eachAmountSelectsItsCoinsAndRedeemOpensThePaymentRequest() {
        CoinManager.setCoins(1234);
        redeem = Robolectric.setupActivity(RedeemActivity.class);
        // The balance shown is 1234, below every amount, yet redeem still opens the request below,
        // so this screen does not check the balance first.
        assertEquals("1234", ((TextView) redeem.findViewById(R.id.tvPoint)).getText().toString());

        int[] ids = {R.id.paytm1, R.id.paytm2, R.id.paytm3, R.id.paytm4, R.id.paytm5, R.id.paytm6,
                R.id.paypal1, R.id.paypal2, R.id.paypal3, R.id.paypal4, R.id.paypal5, R.id.paypal6};
        int[] coins = {6000, 12000, 18000, 24000, 30000, 36000, 6000, 10000, 14000, 18000, 24000, 30000};
        for (int i = 0; i < ids.length; i++) {
            redeem.findViewById(ids[i]).performClick();
            assertEquals(Color.WHITE, textColor(ids[i]));
            // Checks the next option of the same group, wrapping within its six. Index 5 checks
            // paytm1 and index 11 checks paypal1, so in those cases the earlier choice must have
            // lost its highlight.
            assertEquals(Color.BLACK, textColor(ids[i < 6 ? (i + 1) % 6 : 6 + (i + 1) % 6]));
            redeem.findViewById(R.id.redeem).performClick();
            Intent pay = shadowOf(redeem).getNextStartedActivity();
            assertEquals(PayuserActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(coins[i], pay.getIntExtra("coins", -1));
            // The default is the opposite of the expected value, so a missing paytm extra fails
            // the check.
            assertEquals(i < 6, pay.getBooleanExtra("paytm", i >= 6));
        }
    }

    @Test
    public void redeemWithoutAnAmountAsksForOne() {
        redeem = Robolectric.setupActivity(RedeemActivity.class);
        redeem.findViewById(R.id.redeem).performClick();
        assertEquals("Please Select Valid Amount", ShadowToast.getTextOfLatestToast());
        // No intent is started when no amount was chosen.
        assertNull(shadowOf(redeem).getNextStartedActivity());
    }
}
