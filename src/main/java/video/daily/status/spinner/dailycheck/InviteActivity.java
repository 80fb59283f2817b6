/*
 * Invite screen with banner and native ads. Its button asks for storage permissions through the
 * Permissions library; once they are granted, it saves a bundled banner image to the media store
 * and opens a share chooser with that image, a subject and invite text. Pressing back shows an ad
 * through AdRouter first, and onResume resets the screen title.
 */
package video.daily.status.spinner.dailycheck;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;

public class InviteActivity extends AppCompatActivity {
    private Activity activity;
    private Button inviteButton;
    /**
     * Holds the most recently built share intent.
     */
    private Intent shareIntent;

    @Override
    public void onBackPressed() {
        new AdRouter(this).showAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        CoinManager.setScreenTitle(activity, getResources().getString(R.string.inviteFriends));

        // banner ad
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_view);
        new BannerAdLoader(this, linearLayout);

        // native ad

        LinearLayout nativeLayout = (LinearLayout) findViewById(R.id.ad_view1);
        new NativeAdLoader(this, nativeLayout);

        // invite button
        inviteButton = (Button) findViewById(R.id.btnInviteFriend);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CoinManager.animateClick(inviteButton);
                    // Storage access is requested because insertImage writes the banner into
                    // shared media storage.
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    Permissions.Options options = new Permissions.Options();
                    options.setSettingsDialogTitle("Warning!");
                    options.setRationaleDialogTitle("Info");
                    // Shows a rationale dialog with this text when needed and calls onGranted only
                    // after the permissions are held; no denial handler is given, so a refusal
                    // leaves the screen as it is.
                    Permissions.check(activity, permissions, "storage permissions are required because...", options,
                            new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_shared_banner);

                                    // With null title and description, each successful tap inserts
                                    // another copy of the banner and returns its content URI as a
                                    // string.
                                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null);
                                    // insertImage gives null when the media store cannot save the
                                    // banner; then there is nothing to share.
                                    if (path == null) {
                                        return;
                                    }
                                    Uri imageUri = Uri.parse(path);

                                    shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/*");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                    // The invite message goes as plain text next to the image;
                                    // receiving apps may show either one or both.
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\u00f0\u0178\u00a4\u2018 *Hi,* *get* *100* *Rs* *Paytm* *cash.*\n*Why* *not* *take* *15* *seconds* *to* *get* *it?*\n\u00f0\u0178\u2018\u2021\u00f0\u0178\u2019\u00b0\u00f0\u0178\u2019\u00b0 *click* *here* *to* *get* \u00f0\u0178\u2019\u00b0\u00f0\u0178\u2019\u00b0\u00f0\u0178\u2018\u2021\n\u00f0\u0178\u2018\u2030 https://play.google.com/store/apps/details?id=earnvideo.popularvideo.trendingvideo.scratchmoney.videostatus \u00e2\u00ac\u2021");
                                    // Lets the app chosen in the chooser read the media store URI
                                    // of the saved banner.
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(Intent.createChooser(shareIntent, "Share with..."));

                                }

                            }
                    );
                } catch (Exception e) {
                    // Exceptions thrown while building or starting the permission check are
                    // printed, and the click does nothing further.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    // on Resume
    protected void onResume() {

        // Sets the title again each time the screen returns to the foreground.
        CoinManager.setScreenTitle(activity, getResources().getString(R.string.inviteFriends));

        super.onResume();

    }
}
