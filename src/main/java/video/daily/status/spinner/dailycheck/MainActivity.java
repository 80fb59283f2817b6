/*
 * Runs the home screen: it shows the stored profile picture, name and number, links each tile to
 * the screen it opens, and rotates a line of paid-user announcements. Most tiles build an Intent
 * and hand it to AdRouter, while the left arrow starts its screen directly. onCreate fills the
 * announcement list once from the paid_user.json asset. A Timer started in onResume and cancelled
 * in onPause picks a random entry every ten seconds and posts it to the UI thread, and back opens
 * an exit dialog instead of leaving.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ScreenSelectActivity;
import video.daily.status.spinner.dailycheck.LandScape_Video.LandscapeActivity;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;
import video.daily.status.spinner.dailycheck.LangVideo.LanVideoActivity;

public class MainActivity extends AppCompatActivity {
    ImageView rateAppImage;
    /**
     * Shared by all tile handlers; each click overwrites it with the Intent that handler builds.
     */
    Intent intent;
    /**
     * A new Timer is made in each onResume and cancelled in onPause or onDestroy. A cancelled
     * java.util.Timer cannot take new tasks, so it is never reused.
     */
    Timer timer;
    ImageView leftArrowImage;
    ImageView rightArrowImage;
    TimerTask timerTask;
    TextView broadcastText;
    TextView nameText;
    TextView numberText;
    CircleImageView profileImage;
    Bitmap profileBitmap;
    /**
     * The "mypref" file holds the profile under the keys image, name and number_main.
     */
    SharedPreferences prefs;
    ImageView videoImage;
    ImageView trendingImage;
    ImageView popularImage;
    ImageView walletImage;
    ImageView spinnerImage;
    ImageView slotImage;
    ImageView scratchImage;
    ImageView inviteImage;
    /**
     * loadPaidUsers fills this once in onCreate, and after that only the timer task reads it.
     */
    public ArrayList<PaidUser> paidUsers = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the exit dialog decides.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CoinManager.setScreenTitle(this, AppController.getInstance().getResources().getString(R.string.main));
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_view);
        new BannerAdLoader(this, adContainer);
        this.profileImage = (CircleImageView) findViewById(R.id.imgPhoto);
        this.nameText = (TextView) findViewById(R.id.tvName);
        this.numberText = (TextView) findViewById(R.id.tvNumber);
        this.leftArrowImage = (ImageView) findViewById(R.id.llLeftArrow);
        this.rightArrowImage = (ImageView) findViewById(R.id.llRightArrow);
        // The profile picture is kept as a Base64 string under "image".
        this.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        try {
            String profileImageBase64 = this.prefs.getString("image", "");
            // Bad Base64 throws and is caught, and bytes that are not an
            // image make decodeByteArray return null. In both cases the check below falls back to
            // ic_user.
            byte[] decodedBytes = Base64.decode(profileImageBase64, Base64.DEFAULT);
            this.profileBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.profileBitmap == null) {
            this.profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);
        }
        Glide.with(this).load(this.profileBitmap).into(this.profileImage);
        String name = this.prefs.getString("name", "");
        this.nameText.setText(name);
        String number = this.prefs.getString("number_main", "");
        this.numberText.setText(number);
        this.videoImage = (ImageView) findViewById(R.id.video);
        this.trendingImage = (ImageView) findViewById(R.id.trending);
        this.popularImage = (ImageView) findViewById(R.id.popular);
        this.walletImage = (ImageView) findViewById(R.id.wallet);
        this.spinnerImage = (ImageView) findViewById(R.id.spinner);
        this.slotImage = (ImageView) findViewById(R.id.sloat);
        this.scratchImage = (ImageView) findViewById(R.id.scrach);
        this.inviteImage = (ImageView) findViewById(R.id.invite);
        this.broadcastText = (TextView) findViewById(R.id.broad_cast_txt);
        this.rateAppImage = (ImageView) findViewById(R.id.rate_app);
        // The list is filled here, before the first onResume starts the timer that reads it.
        loadPaidUsers();
        this.leftArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.leftArrowImage);
                // Unlike the other tiles, the left arrow starts DetailActivity itself instead of
                // handing the Intent to AdRouter.
                MainActivity.this.intent = new Intent(MainActivity.this, DetailActivity.class);
                MainActivity.this.startActivity(MainActivity.this.intent);
            }
        });
        this.rightArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.rightArrowImage);
                // The right arrow and the wallet tile both lead to Walletactivity.
                MainActivity.this.intent = new Intent(MainActivity.this, Walletactivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.videoImage);
                MainActivity.this.intent = new Intent(MainActivity.this, LanVideoActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.rateAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.rateAppImage);
                MainActivity.this.intent = new Intent(MainActivity.this, Extrabonus.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.trendingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.trendingImage);
                MainActivity.this.intent = new Intent(MainActivity.this, LandscapeActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.popularImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.popularImage);
                MainActivity.this.intent = new Intent(MainActivity.this, ScreenSelectActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.walletImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.walletImage);
                MainActivity.this.intent = new Intent(MainActivity.this, Walletactivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.spinnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.spinnerImage);
                MainActivity.this.intent = new Intent(MainActivity.this, LuckyspinnerActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.slotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.slotImage);
                MainActivity.this.intent = new Intent(MainActivity.this, SlotmachineActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.scratchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.scratchImage);
                MainActivity.this.intent = new Intent(MainActivity.this, SctrachActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
        this.inviteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoinManager.animateClick(MainActivity.this.inviteImage);
                MainActivity.this.intent = new Intent(MainActivity.this, InviteActivity.class);
                new AdRouter(MainActivity.this, MainActivity.this.intent);
            }
        });
    }

    @Override
    protected void onPause() {
        // The announcements stop while the screen is away; onResume starts a new timer.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // onPause has normally cancelled the timer already.
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            // The Timer from the last pause was cancelled and set to null, so each resume needs a
            // new one.
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's own background thread. One random index picks
                    // both name and amount, so they come from the same entry: an entry with amount
                    // "500" gives "<name> won 500 today".
                    int randomNumber = new Random().nextInt(MainActivity.this.paidUsers.size());
                    if (MainActivity.this.broadcastText != null && MainActivity.this.paidUsers != null) {
                        String message = MainActivity.this.paidUsers.get(randomNumber).getName() + " won " + MainActivity.this.paidUsers.get(randomNumber).getAmount() + " today";
                        MainActivity.this.showBroadcast(message);
                    }
                }
            };
            // The first announcement comes after 5 seconds, then one every 10 seconds until
            // onPause cancels the timer.
            this.timer.schedule(this.timerTask, 5000L, 10000L);
        } catch (IllegalStateException e) {
            // schedule throws IllegalStateException if the timer is cancelled or the task is
            // already scheduled. Here it is only logged, and the title below is still set.
            Log.i("Damn", "resume error");
        }
        CoinManager.setScreenTitle(this, AppController.getInstance().getResources().getString(R.string.main));
        super.onResume();
    }

    private void showBroadcast(final String text) {
        // Views may only be changed on the main thread, and the timer task calls this from the
        // Timer's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.broadcastText.setText(text);
            }
        });
    }

    private void showExitDialog() {
        final Dialog exitDialog = new Dialog(this, R.style.custom_dialog_theme);
        exitDialog.setContentView(R.layout.exit_app_dialog);
        // Cancelable, so back or an outside tap closes the dialog just as No does.
        exitDialog.setCancelable(true);
        LinearLayout adContainer = (LinearLayout) exitDialog.findViewById(R.id.ad_view);
        new NativeAdLoader(this, adContainer);
        ((ImageView) exitDialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 16) {
                    // finishAffinity finishes this activity and the ones below it in the task that
                    // share its affinity. It exists from API 16 on, so on older devices Yes only
                    // closes the dialog.
                    MainActivity.this.finishAffinity();
                }
                exitDialog.dismiss();
            }
        });
        ((ImageView) exitDialog.findViewById(R.id.bt_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    private void loadPaidUsers() {
        try {
            String paidUsersJson = readPaidUsersJson();
            JSONObject rootJsonObject = new JSONObject(paidUsersJson);
            // The file must hold a root object with the array "payed_user". Each entry needs name,
            // mobile_number, amount, user_image and transaction_id, and getString throws
            // JSONException on a missing key, which ends the loop and keeps the entries read so
            // far.
            JSONArray paidUserArray = rootJsonObject.getJSONArray("payed_user");
            for (int i = 0; i < paidUserArray.length(); i++) {
                PaidUser paidUser = new PaidUser();
                JSONObject paidUserObject = paidUserArray.getJSONObject(i);
                paidUser.setName(paidUserObject.getString("name"));
                paidUser.setMobileNumber(paidUserObject.getString("mobile_number"));
                paidUser.setAmount(paidUserObject.getString("amount"));
                paidUser.setUserImage(paidUserObject.getString("user_image"));
                paidUser.setTransactionId(paidUserObject.getString("transaction_id"));
                this.paidUsers.add(paidUser);
                // Shuffling after every add leaves the list in random order once the loop ends.
                Collections.shuffle(this.paidUsers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String readPaidUsersJson() {
        try {
            // Reads the asset with a single read call into a buffer sized by available() and
            // decodes it as UTF-8. On IOException the error is printed and null is returned.
            InputStream inputStream = getAssets().open("paid_user.json");
            int fileSize = inputStream.available();
            byte[] buffer = new byte[fileSize];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
