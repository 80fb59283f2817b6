/*
 * Robolectric tests that launch SplashActivity and check what its start-up leaves behind. The
 * first test seeds two home caches and a landscape orientation. It then expects a backend base URL
 * in PrefsManager, both caches blanked, portrait orientation, and Firstactivity started once the
 * splash delay has passed. The second test expects a base URL that is already stored to survive
 * the launch unchanged.
 */
package video.daily.status.spinner.dailycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void resetsTheCachesAndOpensTheStartScreenAfterThreeSeconds() {
        // The caches are filled before launch so that the later empty-string checks prove the
        // activity blanked them, not that they were never set.
        PrefsHelper prefs = new PrefsHelper(AppController.getInstance());
        prefs.putString("homeCategory", "[1]");
        prefs.putString("homePopularDataPortrait", "[2]");
        // Landscape is set first so the portrait assertion shows the activity reset the
        // orientation.
        AppSettings.setOrientation("landscape");

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertEquals("https://api.app-backend.example", PrefsManager.getInstance().getString("baseUrl", ""));
        assertEquals("", prefs.getString("homeCategory"));
        assertEquals("", prefs.getString("homePopularDataPortrait"));
        assertEquals("portrait", AppSettings.getOrientation());
        // The splash thread sleeps 3 s of real time before it starts the next screen.
        StandInServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Unlike the peek used while waiting, getNextStartedActivity takes the intent off the
        // queue, so this is where the started screen is actually read.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("Firstactivity not opened", next);
        assertEquals(Firstactivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void keepsABaseUrlThatIsStored() {
        // A local address is saved before launch, and the activity must not overwrite it with its
        // default.
        PrefsManager.getInstance().putString("baseUrl", "http://127.0.0.1:8080/");
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals("http://127.0.0.1:8080/", PrefsManager.getInstance().getString("baseUrl", ""));
    }
}
