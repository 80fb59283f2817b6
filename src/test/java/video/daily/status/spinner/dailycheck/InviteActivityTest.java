/*
 * Robolectric tests for the invite screen's share flow. Tapping the invite button must first
 * request both storage permissions. A chooser may start only after the grant is fed back through
 * onRequestPermissionsResult and the main looper is drained. The first test reads the shared image
 * back through the content resolver and compares its size with the drawable, then checks the
 * subject and text. The second makes the media store write fail and expects no chooser.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    /**
     * Both permissions, in the order the activity requests them. assertArrayEquals compares
     * element by element, so the order matters. The same array also serves as the grant and as the
     * callback's permission list.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void inviteAsksForStorageThenSharesTheBannerAndText() throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        activity.findViewById(R.id.btnInviteFriend).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Before the grant the share must not have started. Both a null next intent and any
        // non-chooser intent pass.
        Intent before = shadowOf(activity).getNextStartedActivity();
        assertTrue(before == null || !Intent.ACTION_CHOOSER.equals(before.getAction()));

        // Granting on the shadow application does not by itself resume the flow. The result
        // callback is invoked by hand with the same request code and one PERMISSION_GRANTED per
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Draining the main looper runs any work the callback posted, so the chooser has been
        // started by the time it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stored = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stored.getScheme());
        assertEquals("media", stored.getAuthority());
        // The image is decoded back from the stored entry. Its width and height must equal the
        // decoded drawable's, which shows the banner itself was written and not just an empty
        // entry.
        try (InputStream banner = activity.getContentResolver().openInputStream(stored)) {
            Bitmap picture = BitmapFactory.decodeStream(banner);
            Bitmap shown = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_shared_banner);
            assertNotNull(picture);
            assertEquals(shown.getWidth(), picture.getWidth());
            assertEquals(shown.getHeight(), picture.getHeight());
        }
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the prefix of the store details address is checked; the package id after it is not
        // pinned by the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void aFailedMediaStoreInsertSharesNothing() {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // the media store cannot write the banner (its first image), as when the storage is full
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
                    @Override
                    public void write(int b) {
                    }

                    @Override
                    public void close() throws IOException {
                        throw new IOException("No space left on device");
                    }
                });
        // Same permission round trip as in the first test, with the failing stream in place.
        activity.findViewById(R.id.btnInviteFriend).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        // With the insert failing, no chooser may start; any other started intent, or none, is
        // allowed.
        assertTrue(next == null || !Intent.ACTION_CHOOSER.equals(next.getAction()));
    }
}
