/*
 * Shows a confirmation screen for redeeming a chosen number of coins. onCreate reads the coin cost
 * from the launching intent, and tapping the request button compares that cost with the balance
 * from CoinManager, then opens a dialog that cannot be cancelled. The balance is lowered only when
 * the dialog's OK button is pressed and that earlier check passed; otherwise OK just closes the
 * dialog.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;

public class PayuserActivity extends AppCompatActivity {



    TextView requestPaymentView;
    PrefsHelper appConfig;
    /**
     * Set by each tap on the request button and read later by the dialog's OK handler, so OK acts
     * on the result of the check made when that dialog opened.
     */
    Boolean hasEnoughCoins = false;

    public PayuserActivity() {
    }

    /**
     * Coin cost of this redemption, taken from the "coins" extra; it stays 0 when the extra is
     * absent.
     */
    int coins = 0;
    TextView numberView;

    @Override
    public void onBackPressed() {
        new AdRouter(this).showAd();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_pay);
        appConfig = new PrefsHelper(PayuserActivity.this);
        LinearLayout bannerLayout = findViewById(R.id.ad_view);
        new BannerAdLoader(this, bannerLayout);
        Intent intent = getIntent();
        final Boolean isPaytmSelected = intent.getBooleanExtra("paytm", false);
        coins = intent.getIntExtra("coins", 0);
        numberView = findViewById(R.id.number);
        requestPaymentView = findViewById(R.id.request_payment);
        numberView.setText(getResources().getString(R.string.number_hint) + " " + getSharedPreferences("mypref", MODE_PRIVATE).getString("number_main", ""));
        requestPaymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parseInt throws NumberFormatException if the stored balance text is not a whole
                // number. A cost equal to the balance counts as enough, e.g. a cost of 12000 with
                // a balance of 12000.
                int appCoins = Integer.parseInt(CoinManager.getCoins());
                if (coins <= appCoins) {
                    hasEnoughCoins = true;
                } else {
                    hasEnoughCoins = false;
                }


                final Dialog dialog = new Dialog(PayuserActivity.this, R.style.custom_dialog_theme);
                dialog.setContentView(R.layout.successfull_payment_dialog);
                // The dialog cannot be cancelled, so it closes only through OK.
                dialog.setCancelable(false);

                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                TextView messageTextView = (TextView) dialog.findViewById(R.id.dialog_message);
                TextView ok = (TextView) dialog.findViewById(R.id.ok);

                if (hasEnoughCoins == false) {
                    title.setText("Sorry");
                    messageTextView.setText("You have not enough coins");
                }

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View dialogOkBtnView) {

                        if (hasEnoughCoins) {
                            // The balance is read again here rather than reused from the check,
                            // then the cost is subtracted: a balance of 20000 and a cost of 12000
                            // store 8000.
                            int updatedCoins = Integer.parseInt(CoinManager.getCoins()) - coins;
                            CoinManager.setCoins(updatedCoins);
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }
}
