/*
 * A base activity that checks the network as it is created and blocks the screen with a dialog
 * while the device is offline. The dialog cannot be cancelled, and its refresh view runs the check
 * again. Once a check finds a connection while that dialog is showing, the dialog is closed and
 * the activity is relaunched from its own intent. Subclasses get this by calling super.onCreate,
 * and setLayout simply forwards to setContentView.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.AppController;

public abstract class BaseAct extends AppCompatActivity {

    public void setLayout(int layout) {
        setContentView(layout);
    }

    public Dialog noInternetDialog;

    /**
     * When online, this acts only if the dialog is showing, so an online check with no dialog does
     * nothing. When offline, it builds and shows the dialog.
     */
    private void toggleNoInternetDialog(boolean hasinternet) {
        if (hasinternet) {
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
                // Clearing the field means a later loss of connection builds a fresh dialog.
                noInternetDialog = null;
                Intent intent = getIntent();
                // The zero transitions around finish, together with the no-animation flag, make
                // the relaunch look like an in-place reload.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
            }
        } else if (noInternetDialog == null || !noInternetDialog.isShowing()) {
            // A dialog already showing stays; a retry while still offline builds no second one.
            noInternetDialog = new Dialog(this);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.setCancelable(false);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setContentView(R.layout.app_dialog_no_internet_con);

            final View relRefresh = noInternetDialog.findViewById(R.id.rel_no_internet);
            relRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshConnection();
                }
            });

            // On a finishing activity the dialog is built but not shown.
            if (!isFinishing()) {
                noInternetDialog.show();
            }
        }
    }

    public void refreshConnection() {
        toggleNoInternetDialog(AppController.isNetworkAvailable());
    }

    Animation animSlideUp, animSlideDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        animSlideUp = AnimationUtils.loadAnimation(BaseAct.this, R.anim.fun_app_s_up);
        animSlideDown = AnimationUtils.loadAnimation(BaseAct.this, R.anim.fun_app_s_down);

        refreshConnection();
    }
}
