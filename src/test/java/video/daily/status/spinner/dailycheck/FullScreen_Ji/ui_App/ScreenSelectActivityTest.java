/*
 * Tests the home screen, ScreenSelectActivity, against the server: openConfigured builds it and
 * waits until a language list can be loaded from the "LanguageSelectList" preference, then
 * settles, so each test starts with the configuration applied. The tests cover saving media hosts
 * and orientation from the configuration, the first-run tour ending in the storage permission
 * dialog, the bottom bar swapping the page, toolbar search and menu items opening their screens,
 * reloading on a language change and the no-internet dialog. All tests but the first mark the tour
 * as completed before opening the screen.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.settle;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class ScreenSelectActivityTest extends ServerTest {

    /** Starts the home screen and waits until its configuration and languages have loaded. */
    private static ActivityController<ScreenSelectActivity> openConfigured() {
        return openConfigured(Robolectric.buildActivity(ScreenSelectActivity.class).setup());
    }

    private static ActivityController<ScreenSelectActivity> openConfigured(ActivityController<ScreenSelectActivity> controller) {
        // A loadable language list is the sign that the configuration and languages have arrived.
        StandInServer.waitUntil(() -> AppHelper.loadLanguages(RuntimeEnvironment.getApplication(), "LanguageSelectList") != null);
        settle();
        return controller;
    }

    private static Fragment page(ScreenSelectActivity home) {
        // The fragment currently in the frame layout; a switch of orientation puts a new one
        // there.
        return home.getSupportFragmentManager().findFragmentById(R.id.mFrameLayout);
    }

    private static String startedClass(ScreenSelectActivity home) {
        // Each call takes the next started intent off the shadow's queue, so calls in a row match
        // launches in the order they happened.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static View find(View view, Class<?> type) {
        // Depth-first search that returns the first view of the type in pre-order, or null when
        // none matches.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void configStoresTheMediaHostsAndTheFirstRunTourEndsInTheStorageRequest() throws Exception {
        // The configuration is answered once the toolbar's menu is there, as over a real network.
        StandInServer.Route api = server.route("/MobileAPI/");
        // Opened once the toolbar's language item exists, releasing the held configuration answer.
        CountDownLatch menuShown = new CountDownLatch(1);
        // Only GetAppVersion waits, up to 10 s, for the latch; every other call goes straight to
        // the original route.
        server.route("/MobileAPI/", (request, name) -> {
            try {
                if (name.equals("GetAppVersion")) menuShown.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as IOException, the checked type the route can throw.
                throw new IOException(e);
            }
            return api.answer(request, name);
        });
        ActivityController<ScreenSelectActivity> controller = Robolectric.buildActivity(ScreenSelectActivity.class).setup();
        // Settling inside the poll lets the menu get built while the test waits for it.
        StandInServer.waitUntil(() -> {
            settle();
            return controller.get().findViewById(R.id.action_language) != null;
        });
        menuShown.countDown();
        ScreenSelectActivity home = openConfigured(controller).get();
        // Both hosts and the orientation come from the configuration answer.
        assertEquals(server.url("/media/"), PrefsManager.getInstance().getString("baseUrlImage", ""));
        assertEquals(server.url("/media/"), PrefsManager.getInstance().getString("baseUrlVideo", ""));
        assertEquals("portrait", AppSettings.getOrientation());
        // The first entry of the saved list is the app's "all" label.
        assertEquals(home.getString(R.string.txt_all),
                AppHelper.loadLanguages(home, "LanguageSelectList").get(0).getLanguage());

        TapTargetView tour = (TapTargetView) find(home.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(tour);
        // TapTargetView keeps its listener in a private field; calling onTargetClick stands for
        // the user tapping the target.
        Field listener = TapTargetView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((TapTargetView.Listener) listener.get(tour)).onTargetClick(tour);
        settle();
        assertTrue(AppSettings.isTourCompleted());

        Dialog permission = ShadowDialog.getLatestDialog();
        // OK asks for permissions with request code 123, including external storage write.
        permission.findViewById(R.id.tvOk).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        permission.findViewById(R.id.tvCancel).performClick();
        // Cancelling the dialog finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theEnableFlagsPickTheOrientationAndTheBottomBarSwitchesIt() {
        AppSettings.setTourCompleted(true);
        // Portrait is turned off in the configuration before the screen opens, so it falls back to
        // landscape.
        server.data.getAsJsonObject("app_version").addProperty("portrait_video_enable", 0);
        ScreenSelectActivity home = openConfigured().get();
        assertEquals("landscape", AppSettings.getOrientation());
        assertEquals("landscape", page(home).getArguments().getString("orientation"));

        Fragment before = page(home);
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        // Selecting a bar item saves the orientation and puts a new page in the frame, with the
        // orientation in its arguments.
        bar.setSelectedItemId(R.id.action_portrait);
        settle();
        assertEquals("portrait", AppSettings.getOrientation());
        assertNotSame(before, page(home));
        assertEquals("portrait", page(home).getArguments().getString("orientation"));
        bar.setSelectedItemId(R.id.action_landscape);
        settle();
        assertEquals("landscape", page(home).getArguments().getString("orientation"));
    }

    @Test
    public void searchAndTheMenuOpenTheirScreens() {
        AppSettings.setTourCompleted(true);
        ScreenSelectActivity home = openConfigured().get();
        Toolbar toolbar = home.findViewById(R.id._mToolbar);
        // Running the search action opens the search view whose text box is then found by type.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText box = (EditText) find(home.findViewById(R.id.search_view), EditText.class);
        box.setText("rose");
        // The search key on the box launches FindVAct with the query and "Search" as its source.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(FindVAct.class.getName(), search.getComponent().getClassName());
        assertEquals("rose", search.getStringExtra("query"));
        assertEquals("Search", search.getStringExtra("SearchFrom"));

        toolbar.getMenu().performIdentifierAction(R.id.action_language, 0);
        assertEquals(LangSelectAct.class.getName(), startedClass(home));
        toolbar.getMenu().performIdentifierAction(R.id.action_watch_history, 0);
        assertEquals(LastViewVideoAct.class.getName(), startedClass(home));
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SetAct.class.getName(), startedClass(home));
    }

    @Test
    public void aChangedLanguageReloadsThePages() {
        AppSettings.setTourCompleted(true);
        ActivityController<ScreenSelectActivity> controller = openConfigured();
        // The default language changes behind the screen's back, and the pause and resume make it
        // notice.
        new PrefsHelper(RuntimeEnvironment.getApplication()).putString("LANGUAGE_DEFAULT", "2");
        controller.pause().resume();
        StandInServer.waitUntil(() -> {
            StandInServer.Request last = server.last("GetRecentUploads");
            // The reload shows as a recent-uploads request carrying language 2.
            return last != null && "2".equals(last.get("language_id"));
        });
    }

    @Test
    public void offlineShowsTheNoInternetDialogUntilTheConnectionIsBack() {
        AppSettings.setTourCompleted(true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later in the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no network and the server stopped, loading cannot succeed.
        server.stop();
        ScreenSelectActivity home = Robolectric.buildActivity(ScreenSelectActivity.class).setup().get();
        StandInServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rel_no_internet) != null);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, tapping the dialog finishes this screen and starts a new home
        // screen.
        offline.findViewById(R.id.rel_no_internet).performClick();
        assertTrue(home.isFinishing());
        assertEquals(ScreenSelectActivity.class.getName(), startedClass(home));
    }
}
