/*
 * Drives the settings screen SetAct under Robolectric, building a fresh activity for each check
 * and reading its views by id. One test saves the notifications switch and compares the version
 * message with the version stored through AppSettings.saveAppVersion. Another writes a 1536-byte
 * file into the cache directory and checks the size label before and after cleaning. A third
 * checks the intents started by the policy, contact and language rows, and the last takes the
 * network away and retries from the offline dialog.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class SetActTest {

    /**
     * Built on the application context, so it reads the same preferences SetAct writes; the tests
     * use it to read the notifications flag and to seed or read the watch history.
     */
    private final PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());

    /**
     * setup() runs create, start, resume and the first layout, so the returned screen has its
     * views and listeners bound; each call makes a new activity that reads the stored settings
     * again.
     */
    private static SetAct open() {
        return Robolectric.buildActivity(SetAct.class).setup().get();
    }

    private static TextView text(SetAct screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void notificationsSwitchIsSavedAndTheVersionLineFollowsTheServersVersion() {
        // With 1.1 saved, the version line shows 1.1 and the message is the up-to-date text in
        // green.
        AppSettings.saveAppVersion("1.1");
        SetAct screen = open();
        Switch notifications = screen.findViewById(R.id.mSwitchButtonNotification);
        // Nothing has stored a notifications value yet, and in that case the switch starts
        // checked.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        // The click stores the flag as the string "false", and a second screen built from the same
        // preferences starts unchecked.
        assertEquals("false", prefs.getString("notifications"));
        assertFalse(((Switch) open().findViewById(R.id.mSwitchButtonNotification)).isChecked());
        assertEquals(screen.getString(R.string.txt_app_is_up_to_date), text(screen, R.id.mTvVersionMessage).getText().toString());
        assertEquals(screen.getColor(R.color.green), text(screen, R.id.mTvVersionMessage).getCurrentTextColor());
        assertEquals("1.1", text(screen, R.id.mTvVersion).getText().toString());

        // A higher saved version, 1.2, turns the message into the update prompt in red, and
        // tapping the version row then opens the market details page for this package.
        AppSettings.saveAppVersion("1.2");
        screen = open();
        assertEquals(screen.getString(R.string.txt_please_update_app), text(screen, R.id.mTvVersionMessage).getText().toString());
        assertEquals(screen.getColor(R.color.colorRed2), text(screen, R.id.mTvVersionMessage).getCurrentTextColor());
        screen.findViewById(R.id.mLinearLayoutAppVersion).performClick();
        assertEquals("market://details?id=" + screen.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void cleanCacheEmptiesTheCacheAndTheWatchHistories() throws Exception {
        // 1536 zero bytes in the cache directory: 1536 / 1024 = 1.5, which the label shows as "1.5
        // kB" in red.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.bin"))) {
            out.write(new byte[1536]);
        }
        // Seeding the portrait watch history lets the test see that cleaning also blanks it, down
        // to an empty string.
        prefs.putString("PortraitWatchHistory", "{\"videos\":[]}");
        SetAct screen = open();
        assertEquals("1.5 kB", text(screen, R.id.mTvCacheValue).getText().toString());
        assertEquals(screen.getColor(R.color.colorRed2), text(screen, R.id.mTvCacheValue).getCurrentTextColor());

        screen.findViewById(R.id.mLinearLayoutCleanCache).performClick();
        assertEquals("0 Bytes", text(screen, R.id.mTvCacheValue).getText().toString());
        assertEquals(screen.getColor(R.color.green), text(screen, R.id.mTvCacheValue).getCurrentTextColor());
        assertEquals("", prefs.getString("PortraitWatchHistory"));
        // Glide's disk cache is cleared in the background: let that finish while the app is up
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
    }

    @Test
    public void linksOpenThePrivacyPolicyTheContactMailAndTheLanguages() {
        SetAct screen = open();
        // The policy row starts ACTION_VIEW on the policy URL resource.
        screen.findViewById(R.id.mLinPolicyPrivacy).performClick();
        Intent policy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(screen.getString(R.string.policy_privacy_url), policy.getDataString());

        screen.findViewById(R.id.mLinContactUs).performClick();
        // The contact row starts an intent that wraps the mail intent in EXTRA_INTENT: a mailto
        // SENDTO to the mainEmail resource, with the contact subject and a body naming version
        // 1.1.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(screen.getString(R.string.mainEmail), mail.getData().getSchemeSpecificPart());
        assertEquals(screen.getString(R.string.txt_contact), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("version : 1.1\n"));

        screen.findViewById(R.id.mLinLanguagePref).performClick();
        // The language row opens LangSelectAct.
        assertEquals(LangSelectAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryingWhileStillOfflineKeepsOneNoInternetDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the screen shows the no-internet dialog; tapping its
        // retry area while still offline must leave that same dialog showing rather than stacking
        // a second one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        Dialog offline = ShadowDialog.getLatestDialog();
        offline.findViewById(R.id.rel_no_internet).performClick();
        assertSame(offline, ShadowDialog.getLatestDialog());
        assertTrue(offline.isShowing());
    }
}
