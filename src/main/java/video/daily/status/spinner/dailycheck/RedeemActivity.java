/*
 * Lets the user pick one of two payout method panels and one of six fixed coin amounts within it,
 * then moves on to the payment confirmation screen. onCreate binds every tile and registers the
 * activity itself as the single click listener, so all taps arrive in one onClick switch keyed by
 * view id. Each amount tap repaints its own panel so that only the tapped tile looks selected, and
 * it records the method flag and coin amount in fields. The redeem tap reads those fields and
 * either forwards them through navigateToPayment or shows a toast when no amount has been chosen
 * yet.
 */
package video.daily.status.spinner.dailycheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Method flag sent as the "paytm" extra. It starts true and is overwritten by every amount
     * tap: true for the first panel's tiles and false for the second panel's.
     */
    Boolean paytmSelected = true;

    /**
     * Coin amount of the last tapped tile; 0 means no tile has been tapped yet, which the redeem
     * case treats as no valid choice.
     */
    int selectedAmount = 0;
    TextView pointsView;
    LinearLayout paytmPaymentPanel, paypalPaymentPanel, paypalLayout, paytmLayout;
    TextView paypalLabel, paytmLabel, redeemButton;
    /**
     * Six tiles per panel, in the same order as the ids paytm1 to paytm6 and the rising amounts
     * stored for them.
     */
    TextView paytmAmount1, paytmAmount2, paytmAmount3, paytmAmount4, paytmAmount5, paytmAmount6;
    /**
     * Second panel's six tiles, bound to the ids paypal1 to paypal6.
     */
    TextView paypalAmount1, paypalAmount2, paypalAmount3, paypalAmount4, paypalAmount5, paypalAmount6;

    /**
     * Packs the choice under the keys "paytm" and "coins", which PayuserActivity reads back with
     * getBooleanExtra and getIntExtra, so the keys must stay the same in both classes. The intent
     * is handed to the AdRouter constructor; no startActivity call is made here.
     */
    private void navigateToPayment(Boolean usePaytmPayment, int selectedAmount) {
        Intent payIntent = new Intent(RedeemActivity.this, PayuserActivity.class);
        payIntent.putExtra("paytm", usePaytmPayment);
        payIntent.putExtra("coins", selectedAmount);
        new AdRouter(RedeemActivity.this, payIntent);
    }


    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            // Shows the first amount panel, hides the second, and moves the highlight background
            // and white label to the first method's tab. Neither selectedAmount nor paytmSelected
            // changes here, so an amount tapped earlier in the other panel is still what redeem
            // would send.
            case R.id.paytm:
                paypalPaymentPanel.setVisibility(View.GONE);
                paytmPaymentPanel.setVisibility(View.VISIBLE);
                paytmLayout.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalLayout.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalLabel.setTextColor(getResources().getColor(R.color.g2));
                paytmLabel.setTextColor(getResources().getColor(R.color.white));

                break;

            // Makes the second method's panel visible and gives its tab the highlight drawable and
            // white label, while the other tab goes back to the plain background and the g2
            // colour.
            case R.id.paypal:
                paypalPaymentPanel.setVisibility(View.VISIBLE);
                paytmPaymentPanel.setVisibility(View.GONE);
                paypalLayout.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmLayout.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmLabel.setTextColor(getResources().getColor(R.color.g2));
                paypalLabel.setTextColor(getResources().getColor(R.color.white));

                break;

            // Each amount case follows one pattern: the tapped tile gets the paytm_selected
            // drawable with white text, the other five tiles of the same panel go back to
            // redeem_back with black text, and then the method flag and amount are stored. Tiles
            // in the other panel are not repainted. The first panel's amounts rise in steps of
            // 6000, from 6000 here to 36000 on the sixth tile.
            case R.id.paytm1:
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount1.setTextColor(getResources().getColor(R.color.white));
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));
                // Marks the first method, so a redeem after this tap sends "paytm" = true and
                // "coins" = 6000.
                paytmSelected = true;
                selectedAmount = 6000;

                break;

            case R.id.paytm2:
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount2.setTextColor(getResources().getColor(R.color.white));
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = true;
                // Second tile, twice the first: 12000 coins.
                selectedAmount = 12000;
                break;

            case R.id.paytm3:
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount3.setTextColor(getResources().getColor(R.color.white));
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = true;
                // 18000 coins, the same value as the fourth tile of the other panel but with the
                // flag set to true.
                selectedAmount = 18000;

                break;

            case R.id.paytm4:
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount4.setTextColor(getResources().getColor(R.color.white));
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = true;
                // Fourth tile: 24000 coins.
                selectedAmount = 24000;

                break;

            case R.id.paytm5:
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount5.setTextColor(getResources().getColor(R.color.white));
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = true;
                // Fifth tile: 30000 coins.
                selectedAmount = 30000;

                break;


            case R.id.paytm6:
                paytmAmount6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paytmAmount6.setTextColor(getResources().getColor(R.color.white));
                paytmAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount2.setTextColor(getResources().getColor(R.color.black));
                paytmAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount3.setTextColor(getResources().getColor(R.color.black));
                paytmAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount4.setTextColor(getResources().getColor(R.color.black));
                paytmAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount5.setTextColor(getResources().getColor(R.color.black));
                paytmAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paytmAmount1.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = true;
                // Sixth and largest amount of the first panel: 36000 coins, which PayuserActivity
                // deducts only when the balance is at least 36000.
                selectedAmount = 36000;

                break;

            // The second panel repeats the same repaint pattern on its own six tiles but stores
            // false as the method flag. Its amounts do not follow steps of 6000: they are 6000,
            // 10000, 14000, 18000, 24000 and 30000.
            case R.id.paypal1:
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount1.setTextColor(getResources().getColor(R.color.white));
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));
                // Tapping here after a first-panel tile replaces both fields, so only the most
                // recent tile's method and amount are kept.
                paytmSelected = false;
                selectedAmount = 6000;
                break;

            case R.id.paypal2:
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount2.setTextColor(getResources().getColor(R.color.white));
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = false;
                // 10000 coins, 4000 above the first tile.
                selectedAmount = 10000;
                break;

            case R.id.paypal3:
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount3.setTextColor(getResources().getColor(R.color.white));
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = false;
                // Third tile: 14000 coins.
                selectedAmount = 14000;

                break;

            case R.id.paypal4:
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount4.setTextColor(getResources().getColor(R.color.white));
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = false;
                // 18000 coins, completing the steps of 4000 across the first four tiles.
                selectedAmount = 18000;

                break;

            case R.id.paypal5:
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount5.setTextColor(getResources().getColor(R.color.white));
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount6.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = false;
                // From here the gap grows to 6000: 24000 coins.
                selectedAmount = 24000;

                break;

            case R.id.paypal6:
                paypalAmount6.setBackground(getResources().getDrawable(R.drawable.paytm_selected));
                paypalAmount6.setTextColor(getResources().getColor(R.color.white));
                paypalAmount2.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount2.setTextColor(getResources().getColor(R.color.black));
                paypalAmount3.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount3.setTextColor(getResources().getColor(R.color.black));
                paypalAmount4.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount4.setTextColor(getResources().getColor(R.color.black));
                paypalAmount5.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount5.setTextColor(getResources().getColor(R.color.black));
                paypalAmount1.setBackground(getResources().getDrawable(R.drawable.redeem_back));
                paypalAmount1.setTextColor(getResources().getColor(R.color.black));
                paytmSelected = false;
                // The largest amount of the second panel is 30000, below the first panel's largest
                // of 36000.
                selectedAmount = 30000;

                break;

            // The redeem tap does not check the balance; that comparison happens later, on the
            // payment screen.
            case R.id.redeem:

                // A stored amount of 0 is possible only before any tile has been tapped, since
                // every amount case writes a positive value.
                if (selectedAmount != 0) {
                    navigateToPayment(paytmSelected, selectedAmount);
                } else {
                    Toast.makeText(RedeemActivity.this, "Please Select Valid Amount", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flags are set on the window before setContentView inflates the layout.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_redeem);
        // Passes the withdraw string to CoinManager.setScreenTitle; onResume repeats the same
        // call.
        CoinManager.setScreenTitle(this, getResources().getString(R.string.withdraw));

        PrefsHelper appConfig = new PrefsHelper(this);
        LinearLayout bannerLayout = findViewById(R.id.ad_view);

        // The BannerAdLoader is created with the ad_view container and is not kept in a field.
        new BannerAdLoader(this, bannerLayout);


        pointsView = findViewById(R.id.tvPoint);
        // The balance text is written only here; onResume does not rewrite it, so a changed
        // balance shows only when the activity is created again.
        pointsView.setText(CoinManager.getCoins());

        paypalLabel = findViewById(R.id.paypaltv);
        paytmLabel = findViewById(R.id.paytmtv);


        // The tile fields must be bound before any tap, because every amount case repaints all six
        // tiles of its panel through these fields.
        paytmAmount1 = findViewById(R.id.paytm1);
        paytmAmount2 = findViewById(R.id.paytm2);
        paytmAmount3 = findViewById(R.id.paytm3);
        paytmAmount4 = findViewById(R.id.paytm4);
        paytmAmount5 = findViewById(R.id.paytm5);
        paytmAmount6 = findViewById(R.id.paytm6);

        paypalAmount1 = findViewById(R.id.paypal1);
        paypalAmount2 = findViewById(R.id.paypal2);
        paypalAmount3 = findViewById(R.id.paypal3);
        paypalAmount4 = findViewById(R.id.paypal4);
        paypalAmount5 = findViewById(R.id.paypal5);
        paypalAmount6 = findViewById(R.id.paypal6);

        redeemButton = findViewById(R.id.redeem);

        // The tab containers carry the ids paytm and paypal, which are also the first two case
        // labels in onClick.
        paypalLayout = findViewById(R.id.paypal);
        paytmLayout = findViewById(R.id.paytm);
        paypalPaymentPanel = findViewById(R.id.paypal_payment_btn);
        paytmPaymentPanel = findViewById(R.id.paytm_payment_btn);

        // Registering this activity on all fifteen views routes every tap into the one onClick
        // switch; a view left out here would never trigger its case.
        paypalLayout.setOnClickListener(this);
        paytmLayout.setOnClickListener(this);
        redeemButton.setOnClickListener(this);

        paytmAmount1.setOnClickListener(this);
        paytmAmount2.setOnClickListener(this);
        paytmAmount3.setOnClickListener(this);
        paytmAmount4.setOnClickListener(this);
        paytmAmount5.setOnClickListener(this);
        paytmAmount6.setOnClickListener(this);

        paypalAmount1.setOnClickListener(this);
        paypalAmount2.setOnClickListener(this);
        paypalAmount3.setOnClickListener(this);
        paypalAmount4.setOnClickListener(this);
        paypalAmount5.setOnClickListener(this);
        paypalAmount6.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        // Reapplies the withdraw title each time the screen returns to the foreground, before
        // super.onResume runs.
        CoinManager.setScreenTitle(this, getResources().getString(R.string.withdraw));
        super.onResume();
    }
}
