/*
 * Drives the login screen under Robolectric by typing a number and an email and tapping verify.
 * Each test then checks the outcome in the field errors, the confirmation dialog, the mypref
 * preferences and the next started activity. Only valid input opens the confirmation dialog. Only
 * its confirm button, with a network present, saves the login.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    /**
     * Sets both fields before every click, so each call validates exactly this pair and not text
     * left from an earlier call on the same activity.
     */
    private void verify(String number, String email) {
        ((EditText) login.findViewById(R.id.etNumber)).setText(number);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        login.findViewById(R.id.btnVerifyDetails).performClick();
    }

    private CharSequence error(int id) {
        return ((EditText) login.findViewById(id)).getError();
    }

    @Test
    public void eachMissingOrMalformedFieldGivesItsError() {
        login = Robolectric.setupActivity(LoginActivity.class);
        verify("", "a@b.co");
        assertEquals("Please enter mobile", error(R.id.etNumber).toString());
        // A lone space gets the missing-email error, not the malformed one, so blank text is
        // treated as empty before the format check.
        verify("9876543210", " ");
        assertEquals("Please enter email address", error(R.id.etEmail).toString());
        verify("9876543210", "not-an-email");
        assertEquals("Enter a valid email address", error(R.id.etEmail).toString());
        // None of the three rejected attempts opened the confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmOnlineSavesTheLoginAndOpensTheProfile() {
        login = Robolectric.setupActivity(LoginActivity.class);
        // The padded number still passes validation and is shown in the dialog's description.
        verify(" 9876543210 ", "user@mail.example");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tvDescription)).getText().toString().contains("9876543210"));

        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses: nothing is saved or started, so the test can verify again on the
        // same activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        verify("9876543210", "user@mail.example");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = login.getSharedPreferences("mypref", 0);
        assertEquals("9876543210", prefs.getString("number_main", ""));
        assertEquals("user@mail.example", prefs.getString("email", ""));
        assertTrue(prefs.getBoolean("active", false));
        assertEquals(DetailActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmOfflineShowsTheConnectionErrorAndSavesNothing() {
        login = Robolectric.setupActivity(LoginActivity.class);
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, confirm must stop before anything is written.
        shadowOf(cm).setActiveNetworkInfo(null);
        verify("9876543210", "user@mail.example");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();

        Dialog error = ShadowDialog.getLatestDialog();
        // The failure appears as a second dialog, not as text put into the confirmation dialog.
        assertTrue(error != confirm && error.isShowing());
        assertEquals(login.getString(R.string.no_internet),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The active flag keeps its default false, so no part of the login was saved.
        assertFalse(login.getSharedPreferences("mypref", 0).getBoolean("active", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
