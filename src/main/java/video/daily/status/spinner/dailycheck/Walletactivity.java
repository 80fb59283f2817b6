/*
 * Shows the user's wallet. Coin and activity totals come from CoinManager, and the name, email,
 * number and a Base64 profile image come from the "mypref" SharedPreferences. When no image
 * decodes, a default drawable is used, and Glide puts the bitmap into the round image view. Edit
 * and withdraw each build an Intent and hand it to AdRouter. Edit first places the bitmap in the
 * static SharedBitmap.bitmap. onResume refreshes only the coin total.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;

public class Walletactivity extends AppCompatActivity {

    TextView nameText;
    TextView pointText;
    TextView spinCountText;
    TextView videoCountText;
    TextView scratchCountText;
    TextView slotCountText;
    TextView numberText;
    TextView emailText;
    CircleImageView profileImage;
    Button editButton,withdrawButton;
    SharedPreferences prefs;
    Bitmap profileBitmap;
    public Activity activity;

    @Override
    public void onBackPressed() {
        // The ad router is asked to show an ad before the activity closes.
        new AdRouter(this).showAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = Walletactivity.this;
        CoinManager.setScreenTitle(activity, AppController.getInstance().getResources().getString(R.string.wallet));
        final LinearLayout adContainer = findViewById(R.id.ad_view);

        new BannerAdLoader(this, adContainer);

        profileImage=findViewById(R.id.iv_profile);
        editButton=findViewById(R.id.btnEdit);
        nameText=findViewById(R.id.tvName);
        pointText=findViewById(R.id.tv_Point);
        spinCountText=findViewById(R.id.tv_SpinCount);
        videoCountText=findViewById(R.id.tv_VideoCount);
        scratchCountText=findViewById(R.id.tv_ScratchCount);
        slotCountText=findViewById(R.id.tv_slotcount);
        numberText=findViewById(R.id.tvNumber);
        emailText=findViewById(R.id.tvEmail);
        withdrawButton=findViewById(R.id.btnWithdraw);

        // The totals are strings from CoinManager and are shown as they are.
        pointText.setText(CoinManager.getCoins());
        videoCountText.setText(CoinManager.getVideoCount());
        spinCountText.setText(CoinManager.getSpinCount());
        scratchCountText.setText(CoinManager.getScratchCount());
        slotCountText.setText(CoinManager.getSlotCount());

        prefs=getSharedPreferences("mypref",MODE_PRIVATE);

        try {
            // A missing key reads as "". Decoding goes ahead either way, and malformed Base64
            // throws, which is caught here and leaves profileBitmap null.
            String val = prefs.getString("image", "");
            if (val.equalsIgnoreCase("")) {

            }
            byte[] imageAsBytes = Base64.decode(val, Base64.DEFAULT);
            profileBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers both failure paths: decodeByteArray returns null for bytes that are not an image,
        // and a thrown exception leaves the field unset.
        if (profileBitmap == null)
            profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user);

        Glide.with(Walletactivity.this)
                .load(profileBitmap)
                .into(profileImage);




        String name = prefs.getString("name", "");
        nameText.setText(name);


        String email  = prefs.getString("email","");
        emailText.setText(email);


        // The phone number is read from the key "number_main", not "number".
        String number = prefs.getString("number_main","");
        numberText.setText(number);


        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Walletactivity.this,DetailActivity.class);
                // The bitmap travels through a static field rather than the Intent.
                SharedBitmap.bitmap = profileBitmap;

                // Navigation is left to AdRouter with this Intent; nothing here calls
                // startActivity itself.
                new AdRouter(Walletactivity.this, intent);

            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Walletactivity.this,RedeemActivity.class);
                new AdRouter(Walletactivity.this, intent);

            }
        });
    }

    @Override
    protected void onResume() {
        // Only the coin total is refreshed on return. The counts and profile fields keep the
        // values read in onCreate.
        if (pointText != null)
            pointText.setText(CoinManager.getCoins());
        CoinManager.setScreenTitle(activity, AppController.getInstance().getResources().getString(R.string.wallet));
        super.onResume();
    }
}
