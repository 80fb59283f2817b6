/*
 * Runs a scratch-card reward screen. onCreate binds the views, rolls the first point value and
 * calls updateScratchState. That method either lays a ScratchCard over mainLayout or, once the
 * stored count reads "0", shows a prompt to watch a video. When a card is uncovered past the
 * threshold, onScratch takes one scratch off the "scratch" counter, adds one to "scratchCount",
 * credits the points field and calls updateScratchState again to lay the next card. Two seconds
 * later it rolls a new value. The points field is shared by generateRandomPoints, which writes it,
 * and onScratch, which credits it.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import in.myinnos.androidscratchcard.ScratchCard;

import java.util.Random;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;

public class SctrachActivity extends AppCompatActivity {

    TextView pointText;
    LinearLayout inviteLayout;
    public RelativeLayout mainLayout;
    public TextView timeLeftText;
    public TextView messageText;
    public LinearLayout messageLayout;
    public Button watchButton;
    public LinearLayout videoAdLayout;
    Intent intent;
    Activity activity;
    TextView scratchLeftText;
    /**
     * The amount the next completed card credits. Only generateRandomPoints writes it, and
     * pointText shows the same number.
     */
    int points;

    /**
     * Each call adds a fresh card view on top of mainLayout. A spent card is set GONE rather than
     * removed, so every finished card stays in the view tree.
     */
    private void setupScratchCard() {

        mainLayout = findViewById(R.id.mainreal);
        final ScratchCard scratchCard = new ScratchCard(this);
        mainLayout.addView(scratchCard);
        scratchCard.setVisibility(View.VISIBLE);
        scratchCard.setScratchDrawable(ContextCompat.getDrawable(this, R.drawable.ic_scratch_drawable));
        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard card, float visibilityPercent) {
                // A card counts as done once the reported visibility passes 0.3. It is hidden at
                // that point, uncovering the points text under it.
                if (visibilityPercent > 0.3) {
                    scratchCard.setVisibility(View.GONE);
                    // Both counters are kept as strings by CoinManager. Integer.parseInt throws
                    // NumberFormatException if either one is not a plain integer.
                    int scratchLeft = Integer.parseInt(CoinManager.getScratchLeft());
                    int scratchCount = Integer.parseInt(CoinManager.getScratchCount());
                    // A card laid before another scratch screen used the last scratch pays
                    // nothing; the label and the watch prompt show that none are left.
                    if (scratchLeft <= 0) {
                        scratchLeftText.setText("Scratch Left : " + scratchLeft);
                        updateScratchState();
                        return;
                    }
                    // For example, a stored "3" and "7" are saved back as "2" and "8".
                    --scratchLeft;
                    ++scratchCount;

                    // The credit uses points before the delayed reroll below replaces it.
                    CoinManager.addCoins(points);

                    CoinManager.saveValue("scratch", String.valueOf(scratchLeft));
                    CoinManager.saveValue("scratchCount", String.valueOf(scratchCount));
                    String sleft = CoinManager.getScratchLeft();
                    scratchLeftText.setText("Scratch Left : " + sleft);
                    CoinManager.setScreenTitle(activity, getResources().getString(R.string.scratchCard));
                    // Besides recolouring the label, updateScratchState lays the next card over
                    // the reward, or shows the watch prompt when none are left.
                    updateScratchState();

                    showMessageDialog(activity, "Congratulations", "You got " + points + " points!");

                    // Roll the points for the next card after the dialog has appeared
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String p = generateRandomPoints();
                            pointText.setText(p + " Pt");
                        }
                    }, 2000);
                    AppController.getScratchSound().start();
                }
            }
        });
    }


    /**
     * Inflates the shared dialog layout, starts a native ad in its ad_view and fills in the title
     * and message. The dialog cannot be cancelled, so only btnOk closes it, after creating an
     * AdRouter. Any exception is printed and swallowed, and in that case the dialog may not
     * appear.
     */
    public void showMessageDialog(final Activity activity, String title, String message) {
        try {
            CoinManager.playSound(R.raw.dialog);

            final View layout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, (ViewGroup) activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setView(layout);
            final LinearLayout adContainer = (LinearLayout) layout.findViewById(R.id.ad_view);

            new NativeAdLoader(this, adContainer);


            final AlertDialog dialog = alert.create();
            dialog.setCancelable(false);
            dialog.show();
            final TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
            final TextView tvDescription = (TextView) layout.findViewById(R.id.tvDescription);
            final TextView btnOk = (TextView) layout.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CoinManager.animateClick(btnOk);

                    // Passes no Intent, so no next screen is handed to the router here.
                    new AdRouter(SctrachActivity.this, null);

                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The label turns red with white text only when the stored value is exactly "0", and the watch
     * prompt shows instead of a new card. Otherwise it is light gray with black text and another
     * scratch card is added.
     */
    public void updateScratchState() {
        if (CoinManager.getScratchLeft().equals("0")) {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.white));
            // When AppController.hideWatchAdPrompt is set, the label still turns red, but no
            // prompt appears and no card is laid.
            if (!AppController.hideWatchAdPrompt) {
                messageText.setText("Please watch video ad to get more scratch.");
                watchButton.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            scratchLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            scratchLeftText.setTextColor(getResources().getColor(R.color.black));
            // onCreate, onScratch and the watch button all reach this line, and each non-zero pass
            // adds one more card view.
            setupScratchCard();
        }
    }

    /**
     * nextInt(20) yields 0 to 19, so the result runs from 1 to 20. A draw of 0 gives 1 point, and
     * a draw of 19 gives 20. The value is also stored in points as a side effect.
     */
    public String generateRandomPoints() {

        points = new Random().nextInt(20) + 1;
        return String.valueOf(points);
    }

    @Override
    public void onBackPressed() {

        // The ad router is asked to show an ad before the activity finishes.
        new AdRouter(this).showAd();

        super.onBackPressed();
        // Applies a right-slide animation to the close.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scratch_card);
        activity = this;
        final LinearLayout adContainer = findViewById(R.id.ad_view);

        // BannerAdLoader is given the ad_view container to fill.
        new BannerAdLoader(this, adContainer);

        CoinManager.setScreenTitle(activity, getResources().getString(R.string.scratchCard));
        pointText = (TextView) findViewById(R.id.tvPoint);
        watchButton = (Button) findViewById(R.id.btnWatch);
        messageLayout = (LinearLayout) findViewById(R.id.llMessage);
        messageText = (TextView) findViewById(R.id.tvMessage);
        scratchLeftText = (TextView) findViewById(R.id.tvScratchLeft);
        timeLeftText = (TextView) findViewById(R.id.tvTimeLeft);
        videoAdLayout = (LinearLayout) findViewById(R.id.llVideoAd);
        inviteLayout = (LinearLayout) findViewById(R.id.llInviteFriend);
        final TextView tvVideoAd = (TextView) findViewById(R.id.tvVideoAd);

        // The first value is rolled before any card exists, so the card opening on screen already
        // covers a set amount.
        String p = generateRandomPoints();
        pointText.setText(p + " Pt");
        String sleft = CoinManager.getScratchLeft();
        scratchLeftText.setText("Scratch Left : " + sleft);
        // Nothing in this class changes this label after setting it here.
        timeLeftText.setText("Time Left : 00");

        // Compared as a string, so only exactly "0" counts as out of scratches. The watch prompt
        // also needs AppController.hideWatchAdPrompt to be false; the first card goes up only when
        // scratches are left.
        updateScratchState();

        // This row only creates an AdRouter with no Intent; it credits nothing and changes no
        // counter.
        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CoinManager.animateClick(videoAdLayout);

                new AdRouter(SctrachActivity.this, null);

            }
        });

        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AdRouter(SctrachActivity.this, null);

                // Refills the counter to CoinManager.DEFAULT_SCRATCH_VALUE in the same click that creates
                // the AdRouter.
                CoinManager.saveValue("scratch", CoinManager.DEFAULT_SCRATCH_VALUE);
                String sleft = CoinManager.getScratchLeft();
                scratchLeftText.setText("Scratch Left : " + sleft);
                // With the refilled count, updateScratchState turns the label gray and lays a new
                // card, unless the default value is itself "0".
                updateScratchState();
                watchButton.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinManager.animateClick(inviteLayout);
                // The Intent is kept in the intent field before InviteActivity is started.
                intent = new Intent(activity, InviteActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Sets the title again on every return to this screen, for example after coming back from
        // InviteActivity.
        CoinManager.setScreenTitle(activity, getResources().getString(R.string.scratchCard));
        super.onResume();
    }
}
