/*
 * Runs the lucky-spin screen: a tap on the spin button shows a wait dialog, shows an out-of-spin
 * dialog, or turns the wheel for seven seconds with a slowing animation. When the turn ends,
 * prizeForAngle turns the resting angle into a prize, and CoinManager saves the points and the
 * spin, scratch and count counters. Then either a plain message dialog or a win dialog that opens
 * the scratch screen follows. isSpinning, oldDirection and newDirection carry state from tap to
 * tap, and the static timeLeftText label blocks new spins until it reads "Time Left : 00" again.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;

public class LuckyspinnerActivity extends AppCompatActivity {
    /**
     * The label is static so the cooldown timer (AppController) can reach it; it refers to the
     * most recently created screen until that screen is destroyed.
     */
    public LinearLayout videoAdLayout;
    public static TextView timeLeftText;
    /**
     * One shared generator picks the end angle of every spin.
     */
    public static final Random random = new Random();
    /**
     * Prizes for the twelve 30-degree segments: index i covers resting angles from 15 + 30*i up to
     * but not including 45 + 30*i, so "02" spans 15 to 44 and "01" spans 345 to 374, which also
     * takes in 360. Each entry goes through Integer.parseInt, so each must stay a plain number.
     */
    private static final String[] values = {"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01"};
    public Activity activity;
    public Intent intent;
    public TextView spinLeftText;
    public ImageView spinImage;
    public ImageView wheelImage;
    /**
     * newDirection keeps the full end angle of the last spin (7000 or more after the first spin)
     * so onAnimationEnd can reduce it mod 360. oldDirection is that end reduced to 0-359 and is
     * where the next spin starts; both are 0 before the first spin.
     */
    public int newDirection = 0;
    public int oldDirection = 0;
    public boolean isSpinning = false;
    public LinearLayout inviteLayout;

    @Override
    public void onBackPressed() {
        // The ad call comes before super.onBackPressed, which finishes the screen, and the
        // slide-out transition is then applied to that finish.
        new AdRouter(this).showAd();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spinner);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity = this;
        // The title is set again in onResume and after each payout in onAnimationEnd.
        CoinManager.setScreenTitle(this.activity, AppController.getInstance().getResources().getString(R.string.luckySpinner));
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);
        this.wheelImage = (ImageView) findViewById(R.id.imgWheel);
        videoAdLayout = (LinearLayout) findViewById(R.id.llVideoAd);
        this.spinImage = (ImageView) findViewById(R.id.imgSpin);
        this.spinLeftText = (TextView) findViewById(R.id.tvSpinLeft);
        timeLeftText = (TextView) findViewById(R.id.tvTimeLeft);
        this.inviteLayout = (LinearLayout) findViewById(R.id.llInviteFriend);
        TextView adText = (TextView) findViewById(R.id.tvVideoAd);
        CoinManager.animateClick(this.spinImage);
        // CoinManager hands the spin count back as a string, so it is shown as it is and compared
        // with "0" as text throughout this class.
        this.spinLeftText.setText("Spin Left : " + CoinManager.getSpinsLeft());
        // The label starts at exactly the text that the spin handler treats as no wait, and any
        // other text blocks spins.
        timeLeftText.setText("Time Left : 00");
        videoAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the invite button, this hands AdRouter a null intent, so no next screen
                // goes with it.
                new AdRouter(LuckyspinnerActivity.this, null);
            }
        });
        this.inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(LuckyspinnerActivity.this.inviteLayout);
                Intent inviteIntent = new Intent(LuckyspinnerActivity.this.activity, InviteActivity.class);
                new AdRouter(LuckyspinnerActivity.this, inviteIntent);
                LuckyspinnerActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        // The label color marks the out-of-spin state: red with white text at "0", light gray with
        // black text otherwise. The refill button and onAnimationEnd keep the same pairing.
        if (CoinManager.getSpinsLeft().equals("0")) {
            this.spinLeftText.getBackground().setColorFilter(AppController.getInstance().getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            this.spinLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.spinLeftText.getBackground().setColorFilter(AppController.getInstance().getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            this.spinLeftText.setTextColor(getResources().getColor(R.color.black));
        }
        this.spinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the wheel still turns is ignored, so the running spin ends and pays.
                // isSpinning is set with the tap that starts the spin and cleared when it ends.
                if (LuckyspinnerActivity.this.isSpinning) {
                    return;
                }
                // Spins are allowed only while the label reads "Time Left : 00". The pattern has
                // no regex special characters, so matches acts as an exact comparison, and any
                // other text makes a tap show only the wait dialog.
                if (!LuckyspinnerActivity.timeLeftText.getText().toString().matches("Time Left : 00")) {
                    CoinManager.showDialog(LuckyspinnerActivity.this.activity, "Wait", "Please wait until 30 seconds to finish.");
                } else if (CoinManager.getSpinsLeft().equals("0")) {
                    final View outOfSpinView = LayoutInflater.from(LuckyspinnerActivity.this.activity).inflate(R.layout.layout_dialog_out_of_spin, (ViewGroup) LuckyspinnerActivity.this.activity.findViewById(android.R.id.content), false);
                    AlertDialog.Builder outOfSpinDialogBuilder = new AlertDialog.Builder(LuckyspinnerActivity.this.activity);
                    outOfSpinDialogBuilder.setView(outOfSpinView);
                    final AlertDialog outOfSpinDialog = outOfSpinDialogBuilder.create();
                    outOfSpinDialog.setCancelable(false);
                    outOfSpinDialog.show();
                    Button watchVideoButton = (Button) outOfSpinView.findViewById(R.id.btnWatch);
                    Button laterButton = (Button) outOfSpinView.findViewById(R.id.btnLetter);
                    watchVideoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Refills spins to CoinManager.DEFAULT_SPIN_VALUE and puts the label back in
                            // its normal colors.
                            CoinManager.saveValue("spin", CoinManager.DEFAULT_SPIN_VALUE);
                            String spinsLeftValue = CoinManager.getSpinsLeft();
                            LuckyspinnerActivity.this.spinLeftText.setText("Spin Left : " + spinsLeftValue);
                            LuckyspinnerActivity.this.spinLeftText.getBackground().setColorFilter(LuckyspinnerActivity.this.getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                            LuckyspinnerActivity.this.spinLeftText.setTextColor(LuckyspinnerActivity.this.getResources().getColor(R.color.black));
                            outOfSpinDialog.dismiss();
                        }
                    });
                    laterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            outOfSpinDialog.dismiss();
                        }
                    });
                } else {
                    // With fillAfter the wheel stays at its old end angle, so the new spin starts
                    // from that angle reduced to 0-359 and does not jump. For example, an end of
                    // 7100 gives 7100 % 360 = 260.
                    LuckyspinnerActivity.this.oldDirection = LuckyspinnerActivity.this.newDirection % 360;
                    // The new end is 7000 to 7359 degrees, so every spin runs about nineteen full
                    // turns before the random part decides the segment.
                    LuckyspinnerActivity.this.newDirection = LuckyspinnerActivity.random.nextInt(360) + 7000;
                    // Pivot type 1 is Animation.RELATIVE_TO_SELF, and with 0.5f on both axes the
                    // wheel turns about its own center.
                    Animation spinAnimation = new RotateAnimation(LuckyspinnerActivity.this.oldDirection, LuckyspinnerActivity.this.newDirection, 1, 0.5f, 1, 0.5f);
                    spinAnimation.setDuration(7000L);
                    // fillAfter keeps the wheel at the end angle instead of snapping back, and the
                    // DecelerateInterpolator makes it slow to a stop over the seven seconds.
                    spinAnimation.setFillAfter(true);
                    spinAnimation.setInterpolator(new DecelerateInterpolator());
                    spinAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            LuckyspinnerActivity.this.isSpinning = true;
                            CoinManager.playSound(R.raw.spin_wheel);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The default of 1 covers resting angles 1 to 14, which lie below
                            // segment 0. There prizeForAngle returns null and parseInt throws
                            // NumberFormatException, so that stretch pays 1, like the "01" segment
                            // it borders.
                            int reward = 1;
                            try {
                                // The angle passed is 360 minus the resting angle mod 360, so it
                                // runs from 1 to 360. Trace: newDirection 7100 gives 260, so the
                                // angle is 100, which falls in 75 to 104, index 2, prize "04".
                                reward = Integer.parseInt(LuckyspinnerActivity.this.prizeForAngle(360 - (LuckyspinnerActivity.this.newDirection % 360)));
                            } catch (NumberFormatException e) {
                            }
                            // Each spin uses up one spin and one step toward a free scratch card
                            // and adds one to the total spin count. All three are stored as
                            // strings, so they are parsed, changed and written back.
                            int spinsLeft = Integer.parseInt(CoinManager.getSpinsLeft()) - 1;
                            int scratchBySpin = Integer.parseInt(CoinManager.getScratchBySpin()) - 1;
                            int spinCount = Integer.parseInt(CoinManager.getSpinCount()) + 1;
                            // Points and counters are saved before setScreenTitle so the header
                            // redraws with the new total.
                            CoinManager.addCoins(reward);
                            CoinManager.saveValue("spin", String.valueOf(spinsLeft));
                            CoinManager.saveValue("scratchBySpin", String.valueOf(scratchBySpin));
                            CoinManager.saveValue("spinCount", String.valueOf(spinCount));
                            CoinManager.setScreenTitle(LuckyspinnerActivity.this.activity, LuckyspinnerActivity.this.getResources().getString(R.string.luckySpinner));
                            LuckyspinnerActivity.this.spinLeftText.setText("Spin Left : " + CoinManager.getSpinsLeft());
                            // Only the switch to red is needed here, because a spin can only lower
                            // the count.
                            if (CoinManager.getSpinsLeft().equals("0")) {
                                LuckyspinnerActivity.this.spinLeftText.getBackground().setColorFilter(LuckyspinnerActivity.this.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                LuckyspinnerActivity.this.spinLeftText.setTextColor(LuckyspinnerActivity.this.getResources().getColor(R.color.white));
                            }
                            // When this spin brings the scratch counter to "0", for example from a
                            // stored "1", the win dialog takes the place of the plain one and
                            // leads to the scratch screen.
                            if (CoinManager.getScratchBySpin().equals("0")) {
                                LuckyspinnerActivity.this.showWinDialog(String.valueOf(reward));
                            } else {
                                LuckyspinnerActivity.this.showMessageDialog(LuckyspinnerActivity.this.activity,"Congratulations","You got " + reward + " points!");
                            }
                            // The cooldown starts once per finished spin, after the result is
                            // saved, and isSpinning is cleared only after all of the steps above.
                            AppController.getWaitTimer().start();
                            LuckyspinnerActivity.this.isSpinning = false;
                        }
                    });
                    LuckyspinnerActivity.this.isSpinning = true;
                    LuckyspinnerActivity.this.wheelImage.startAnimation(spinAnimation);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoinManager.setScreenTitle(this.activity, getResources().getString(R.string.luckySpinner));
    }

    @Override
    protected void onDestroy() {
        // The static label is cleared only while it still refers to this screen's view. If a newer
        // LuckyspinnerActivity has already replaced it, that screen's label stays in place.
        if (timeLeftText == findViewById(R.id.tvTimeLeft)) {
            timeLeftText = null;
        }
        super.onDestroy();
    }

    // Maps the wheel's resting angle to the prize of the 30-degree segment it falls in.
    private String prizeForAngle(int rotationAngle) {
        // The loop stops at the first segment that holds the angle or after all twelve. An angle
        // in none of them, such as 0 to 14 or 375 and up, gives null.
        String prize = null;
        int index = 0;
        do {
            // index * 2 * 15.0f is 30 * index, so the test is 15 + 30i <= angle < 45 + 30i,
            // compared as float.
            if (rotationAngle >= (index * 2 * 15.0f) + 15.0f && rotationAngle < (index * 2 * 15.0f) + 45.0f) {
                try {
                    prize = values[index];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index++;
        } while (prize == null && index < values.length);
        return prize;
    }

    /**
     * Plain result dialog in custom_dialog_theme, cancelable, with a native ad loaded into its
     * ad_view container. OK also hands AdRouter a null intent before closing, and any exception
     * while building the dialog is only printed.
     */
    public void showMessageDialog(Activity activity, String title, String message) {
        try {
            CoinManager.playSound(R.raw.dialog);
            Dialog messageDialog = new Dialog(this, R.style.custom_dialog_theme);
            messageDialog.setContentView(R.layout.layout_dialog_common);
            messageDialog.setCancelable(true);
            LinearLayout adContainer = (LinearLayout) messageDialog.findViewById(R.id.ad_view);
            new NativeAdLoader(this, adContainer);
            messageDialog.show();
            TextView titleTextView = (TextView) messageDialog.findViewById(R.id.tvTitle);
            TextView messageTextView = (TextView) messageDialog.findViewById(R.id.tvDescription);
            TextView okButton = (TextView) messageDialog.findViewById(R.id.btnOk);
            titleTextView.setText(title);
            messageTextView.setText(message);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinManager.animateClick(okButton);
                    new AdRouter(LuckyspinnerActivity.this, null);
                    messageDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same layout as the message dialog, but through an AlertDialog in PopupDialog style
     * that is not cancelable, so only OK closes it. OK then opens SctrachActivity with the
     * left-slide transition.
     */
    public void showWinDialog(String prizeAmount) {
        try {
            CoinManager.playSound(R.raw.dialog);
            View winDialogView = LayoutInflater.from(this.activity).inflate(R.layout.layout_dialog_common, (ViewGroup) this.activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder winDialogBuilder = new AlertDialog.Builder(this.activity, R.style.PopupDialog);
            winDialogBuilder.setView(winDialogView);
            final AlertDialog winDialog = winDialogBuilder.create();
            winDialog.setCancelable(false);
            winDialog.show();
            TextView titleTextView = (TextView) winDialogView.findViewById(R.id.tvTitle);
            TextView messageTextView = (TextView) winDialogView.findViewById(R.id.tvDescription);
            TextView okButton = (TextView) winDialogView.findViewById(R.id.btnOk);
            titleTextView.setText("Congratulations");
            messageTextView.setText("You got " + prizeAmount + " points! and got 1 free scratch card.");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoinManager.animateClick(okButton);
                    winDialog.dismiss();
                    LuckyspinnerActivity.this.intent = new Intent(LuckyspinnerActivity.this.activity, SctrachActivity.class);
                    LuckyspinnerActivity.this.startActivity(LuckyspinnerActivity.this.intent);
                    LuckyspinnerActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
