/*
 * Drives DetailActivity under Robolectric along its two entry paths. On the first,
 * SharedBitmap.bitmap is empty: saving needs a name, then opens the home screen. On the second,
 * SharedBitmap.bitmap already holds a photo, and saving just writes the name and finishes. Both
 * paths write to the "mypref" shared preferences, which the tests read back to check the name and
 * the Base64-encoded image. SharedBitmap.bitmap is static, so it is reset after each test.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * The static bitmap outlives a Robolectric test. Without this reset, the wallet test's bitmap
     * would put the next DetailActivity on the edit path instead of the login path.
     */
    @After
    public void clearSharedBitmap() {
        SharedBitmap.bitmap = null;
    }

    /**
     * The casts assume ivPhoto holds a BitmapDrawable, which both paths set from a Bitmap.
     */
    private static Bitmap shown(DetailActivity detail) {
        return ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap();
    }

    @Test
    public void onTheLoginPathTheCameraPhotoAndNameAreSavedAndHomeOpens() {
        DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);

        // With an empty name, a save only sets an error on the field; no screen may start.
        detail.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter name", ((EditText) detail.findViewById(R.id.etName)).getError().toString());
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.findViewById(R.id.btnCamera).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The thumbnail comes back in the "data" extra, the way ACTION_IMAGE_CAPTURE returns a
        // photo when no output uri was given.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertSame(taken, shown(detail));

        ((EditText) detail.findViewById(R.id.etName)).setText("Asha");
        detail.findViewById(R.id.btnSave).performClick();

        SharedPreferences prefs = detail.getSharedPreferences("mypref", 0);
        assertEquals("Asha", prefs.getString("name", ""));
        // The image is kept as a Base64 string. A decoded width of 40 shows that the camera bitmap
        // itself was stored.
        byte[] image = Base64.decode(prefs.getString("image", ""), Base64.DEFAULT);
        Bitmap saved = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertNotNull(saved);
        assertEquals(40, saved.getWidth());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void editingFromTheWalletShowsItsPhotoAndReturnsThere() {
        SharedPreferences prefs = AppController.getInstance().getSharedPreferences("mypref", 0);
        prefs.edit().putString("name", "Asha").commit();
        Bitmap current = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        SharedBitmap.bitmap = current;

        DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
        assertSame(current, shown(detail));
        assertEquals("Asha", ((EditText) detail.findViewById(R.id.etName)).getText().toString());

        ((EditText) detail.findViewById(R.id.etName)).setText("Asha R.");
        detail.findViewById(R.id.btnSave).performClick();
        assertEquals("Asha R.", prefs.getString("name", ""));
        // On the edit path, saving starts nothing and only finishes, so control goes back to the
        // screen that opened it.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }
}
