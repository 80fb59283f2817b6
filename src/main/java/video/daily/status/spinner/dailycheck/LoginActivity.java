/*
 * Collects a mobile number and an email, checks them in order, then shows a confirmation dialog
 * that cannot be dismissed except by its buttons. Confirming stores the number and email in
 * "mypref", sets the "active" flag that Firstactivity checks to skip this screen later, and opens
 * DetailActivity. This happens only when AppController reports a network. Cancel just closes the
 * dialog and leaves the form unchanged.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
    SharedPreferences prefs;
    private EditText numberInput;
    private EditText emailInput;
    private Button verifyButton;
    private TextView privacyText;
    /**
     * Trimmed input saved by the verify click; the confirm handler writes these fields, not the
     * dialog method's parameters.
     */
    private String number;
    private String email;
    private Intent nextIntent;
        private Activity activity;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the right-slide animation, the reverse of the left slide used on the way in.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        activity = this;
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        numberInput = (EditText) findViewById(R.id.etNumber);
        emailInput = (EditText) findViewById(R.id.etEmail);
        verifyButton = (Button) findViewById(R.id.btnVerifyDetails);
        privacyText = (TextView) findViewById(R.id.tvPrivacyPolicy);
        // LinkMovementMethod makes links in the privacy text respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number = numberInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();

                if (TextUtils.isEmpty(number)) {
                    numberInput.setError("Please enter mobile");
                    numberInput.requestFocus();
                } else if (TextUtils.isEmpty(email)) {
                    emailInput.setError("Please enter email address");
                    emailInput.requestFocus();
                } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showConfirmDialog(number, email);
                } else {
                    emailInput.setError("Enter a valid email address");
                    emailInput.requestFocus();
                }
            }
        });
    }

    public void showConfirmDialog(String number, String email) {

        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating against the content view with attachToRoot false resolves the layout
            // parameters without adding the view to the activity.
            final View dialogView = inflater.inflate(R.layout.layout_dialog_confirm_login, (ViewGroup) findViewById(android.R.id.content), false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();

            // Back presses and outside taps do not close the dialog; only its two buttons do.
            dialog.setCancelable(false);
            dialog.show();
            final TextView confirmDescText = dialogView.findViewById(R.id.tvDescription);
            final Button cancelDialogButton = dialogView.findViewById(R.id.btnCancel);
            final Button confirmDialogButton = dialogView.findViewById(R.id.btnConfirm);
            // Shows the entered number inside the confirmation text so the user can check it
            // before it is saved.
            confirmDescText.setText("Your number " + number + " will be used for all the PayTM transactions on " + getResources().getString(R.string.app_name) + ". Please verify your number for this purpose.");

            cancelDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            confirmDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Without a network nothing is saved; the dialog is already closed, so the
                    // user must press verify again.
                    if (AppController.isNetworkAvailable()) {

                        nextIntent = new Intent(activity, DetailActivity.class);

                        // apply writes in the background; the keys "number_main" and "active" are
                        // the ones Firstactivity reads on the next launch.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("number_main", LoginActivity.this.number);
                        editor.putString("email", LoginActivity.this.email);
                        editor.putBoolean("active", true);
                        editor.apply();
                        startActivity(nextIntent);
                    } else {
                       CoinManager.showConnectionError(activity);
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            // A missing layout or string resource is printed and no dialog is shown.
            e.printStackTrace();
        }

    }
}
