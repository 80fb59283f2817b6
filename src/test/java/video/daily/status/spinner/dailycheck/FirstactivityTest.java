/*
 * Checks how Firstactivity's start button picks the next screen. With WRITE_EXTERNAL_STORAGE and
 * CAMERA granted, it opens LoginActivity, or MainActivity once "mypref" holds active=true. Without
 * those permissions, it asks for them with request code 2001 and moves on once the result reports
 * both granted.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstactivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static String nextScreen(Firstactivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensLoginOnAFirstRunAndHomeOnceActive() {
        // Both permissions are granted on the application before setup, so the click goes straight
        // to a screen and no request is made.
        shadowOf(AppController.getInstance()).grantPermissions(PERMISSIONS);
        Firstactivity first = Robolectric.setupActivity(Firstactivity.class);

        first.findViewById(R.id.start).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(first));

        // commit writes synchronously, so the next click already reads active=true.
        first.getSharedPreferences("mypref", 0).edit().putBoolean("active", true).commit();
        first.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(first));
    }

    @Test
    public void withoutPermissionsStartAsksAndGoesOnWhenGranted() {
        Firstactivity first = Robolectric.setupActivity(Firstactivity.class);

        first.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(first).getLastRequestedPermission();
        assertEquals(2001, request.requestCode);
        // The request itself is the only screen started so far.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).getNextStartedActivity().getAction());

        shadowOf(AppController.getInstance()).grantPermissions(PERMISSIONS);
        // The result is delivered by calling the handler directly, since no system dialog answers
        // under Robolectric. The grant is made first, so any recheck the activity does also
        // passes.
        first.onRequestPermissionsResult(2001, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), nextScreen(first));
    }
}
