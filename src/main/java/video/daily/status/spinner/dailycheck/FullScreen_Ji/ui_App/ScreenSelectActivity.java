/*
 * Runs the home screen. On creation it blanks stored home-page strings, sets portrait orientation,
 * shows a loading dialog, places a MainTabFragment for the current orientation and requests the
 * app version config. The config callback stores the feature flags and base URLs, may rebuild the
 * page through the bottom navigation, then loads languages and either starts a one-step tour or
 * checks storage permission. The bottom navigation, the config callback and a broadcast receiver
 * all rebuild the page the same way, from the AppSettings orientation and the shared `position`. A
 * failed or unsuccessful config request leads to a non-cancelable no-internet dialog; tapping it
 * once the device is online restarts the activity.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.gson.JsonObject;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.AppVersion;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.MainTabFragment;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.LanguageListenerHost.LanguageSelectListener;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class ScreenSelectActivity extends AppCompatActivity implements LanguageSelectListener {

    Toolbar toolbar;
    BottomNavigationView bottomNavigation;
    /**
     * The page currently in mFrameLayout. Each rebuild replaces it with a new instance, so the
     * page always carries the orientation and position that held when it was built.
     */
    MainTabFragment tabFragment;

    ProgressDialog progressDialog;
    Dialog permissionDialog;
    private MaterialSearchView searchView;
    public Handler handler;

    private PrefsHelper prefs;
    private String currentLanguage;
    RefreshReceiver refreshReceiver;
    /**
     * Page index passed to every new MainTabFragment. It starts at 0 and changes only through
     * setPosition, so a rebuilt page opens at the last index stored here.
     */
    private int position = 0;

    /**
     * Replaced as a whole by a successful loadLanguages response, with an "All" entry of id 0 at
     * the front.
     */
    private List<Language> languages = new ArrayList<Language>();

    TapTargetSequence sequence;
    /**
     * Either null or the last dialog built. It is set back to null after the dismiss on
     * reconnection, and toggleNoInternetDialog reads it to tell whether a dialog is up.
     */
    private Dialog noInternetDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_first);

        prefs = new PrefsHelper(getApplicationContext());

        // Each creation blanks these five stored home-page strings, the same keys the refresh
        // broadcast blanks, so values from an earlier session are not picked up by the new page.
        prefs.putString("homeCategory", "");
        prefs.putString("homeLatestDataLandscape", "");
        prefs.putString("homeLatestDataPortrait", "");

        // Portrait is the starting orientation; the config response may switch it to landscape
        // later.
        AppSettings.setOrientation("portrait");

        prefs.putString("homePopularDataLandscape", "");
        prefs.putString("homePopularDataPortrait", "");

        // Both stored lists are passed null under their keys at every start.
        AppHelper.saveCategories(this, null, "CategoryCategory");
        AppHelper.saveLanguages(this, null, "CategoryLanguage");

        toolbar = (Toolbar) findViewById(R.id._mToolbar);
        setSupportActionBar(toolbar);
        setupSearch();
        setupBottomNavigation();

        // The dialog stays up until the config request returns; both the response and the failure
        // callback dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.txt_loading));
        progressDialog.show();

        // The request is asynchronous, so showInitialFragment runs first and the portrait page is
        // built under the loading dialog while the config loads.
        loadAppConfig();
        showInitialFragment();
    }

    private void setupSearch() {
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        searchView.setVoiceSearch(true);
        searchView.setCursorDrawable(R.drawable.fun_lyrical_cursor_color_white);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query opens the search results screen, with the query as both the
                // search text and the title, and "Search" as SearchFrom.
                Intent intent = new Intent(ScreenSelectActivity.this, FindVAct.class);
                intent.putExtra("query", query);
                intent.putExtra("title", query);
                intent.putExtra("SearchFrom", "Search");
                startActivity(intent);
                overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                return false;
            }
        });
    }

    private void setupBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Both items build a new page even when already selected: the orientation is set,
                // then a new MainTabFragment replaces the old one with the entry animation.
                item.setChecked(true);
                switch (item.getItemId()) {
                    case R.id.action_portrait:
                        // Only landscape is turned into portrait here; any other stored value is
                        // kept and passed to the new page as it is.
                        if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                            AppSettings.setOrientation("portrait");
                        }
                        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                        transaction1.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        tabFragment = MainTabFragment.newInstance(AppSettings.getOrientation(), position);
                        transaction1.replace(R.id.mFrameLayout, tabFragment);
                        transaction1.commit();
                        break;
                    case R.id.action_landscape:
                        if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                            AppSettings.setOrientation("landscape");
                        }
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        tabFragment = MainTabFragment.newInstance(AppSettings.getOrientation(), position);
                        transaction.replace(R.id.mFrameLayout, tabFragment);
                        transaction.commit();
                        break;
                }

                // Returning false tells BottomNavigationView not to mark the item itself; the
                // setChecked call above does that.
                return false;
            }
        });

    }

    /**
     * Builds the first page without an animation, from the orientation set in onCreate and
     * position 0, since nothing has called setPosition yet.
     */
    private void showInitialFragment() {
        tabFragment = MainTabFragment.newInstance(AppSettings.getOrientation(), position);
        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.replace(R.id.mFrameLayout, tabFragment);
        transaction1.commit();
    }

    /**
     * Returns the value just stored, because an assignment in Java is an expression.
     */
    public int setPosition(int position) {
        return this.position = position;
    }

    /** Shows the name of the home page in view as the toolbar title (MainTabFragment's page change). */
    public void updateTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Passes the current network state to toggleNoInternetDialog. When online, it dismisses an
     * open dialog and restarts the activity. When offline, it shows a dialog if none is up.
     */
    public void refreshConnection() {
        boolean connection = AppController.isNetworkAvailable();
        toggleNoInternetDialog(connection);
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is in the foreground. An intent that carries the UpDateBroadCastActivity extra
     * blanks the same five keys as onCreate and rebuilds the page in portrait at the current
     * position.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The handler field is replaced on each broadcast. The zero delay posts the rebuild to
            // run after onReceive returns instead of inside it.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (intent.hasExtra("UpDateBroadCastActivity")) {
                        prefs.putString("homeCategory", "");
                        prefs.putString("homeLatestDataLandscape", "");
                        prefs.putString("homeLatestDataPortrait", "");
                        prefs.putString("homePopularDataLandscape", "");
                        prefs.putString("homePopularDataPortrait", "");

                        AppSettings.setOrientation("portrait");
                        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                        transaction1.setCustomAnimations(R.anim.fun_app_p_e_main, 0);
                        tabFragment = MainTabFragment.newInstance(AppSettings.getOrientation(), position);
                        transaction1.replace(R.id.mFrameLayout, tabFragment);
                        transaction1.commit();
                    }
                }
            }, 0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkStoragePermission();
        // The first resume only records the stored default language. Later resumes compare against
        // it. When it differs, for example after a new language was picked in the language screen,
        // the new value is recorded and one UpDateBroadCastMain broadcast is sent.
        if (currentLanguage == null) {
            this.currentLanguage = prefs.getString("LANGUAGE_DEFAULT");
        } else if (!this.currentLanguage.equals(prefs.getString("LANGUAGE_DEFAULT"))) {
            this.currentLanguage = prefs.getString("LANGUAGE_DEFAULT");
            final Intent intent = new Intent("UpDateBroadCastMain");
            intent.putExtra("UpDateBroadCastMain", "UpDateBroadCastMain");
            // The zero-delay post sends the broadcast after this resume finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendBroadcast(intent);
                }
            }, 0);
        }
        // A new receiver is created on each resume. onPause unregisters whichever one this field
        // holds, so each resume must be followed by its pause.
        refreshReceiver = new RefreshReceiver();
        registerReceiver(refreshReceiver, new IntentFilter("UpDateBroadCastActivity"));
    }

    /**
     * Only the write permission decides whether the dialog shows; the request made from the dialog
     * asks for both read and write.
     */
    public void checkStoragePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 123 matches the request sent from the permission dialog's OK button.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean writeExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                }
        }
    }

    public void showPermissionDialog() {
        // onResume and the config callback both ask: a dialog already showing serves both.
        if (permissionDialog != null && permissionDialog.isShowing()) return;
        permissionDialog = new Dialog(this);
        permissionDialog.setContentView(R.layout.app_dialog_permission);
        // The dialog spans 90% of the screen width; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.90) = 972 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        permissionDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        View tvCancel = permissionDialog.findViewById(R.id.tvCancel);
        View tvOk = permissionDialog.findViewById(R.id.tvOk);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the home screen itself, not just the dialog.
                permissionDialog.dismiss();
                finish();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // The answer arrives in onRequestPermissionsResult with code 123.
                ActivityCompat.requestPermissions(ScreenSelectActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        });
        permissionDialog.show();
    }

    public void loadAppConfig() {
        ApiClient.getRetrofit().create(VideoApi.class)
                .getAppVersion().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                // An unsuccessful body is handled the same way as a connection problem. Either
                // branch ends by dismissing the progress dialog.
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    final AppVersion appVersion = ResponseParser.parseAppVersion(response.body().getAsJsonObject());
                    AppSettings.saveAppVersion(appVersion.getVid_status_app_version());
                    AppSettings.setLandscapeEnabled(appVersion.getLandscapeVideoEnable());
                    AppSettings.setPortraitEnabled(appVersion.getPortraitVideoEnable());
                    AppSettings.setYoutubeChannel(appVersion.getYoutubeChannel());
                    // The image and video base URLs go to PrefsManager, not AppSettings.
                    PrefsManager.getInstance().putString("baseUrlImage", appVersion.getImagePath());
                    PrefsManager.getInstance().putString("baseUrlVideo", appVersion.getVideoPath());

                    // Pick the starting orientation from the enabled video types
                    if (!(AppSettings.getLandscapeEnabled() == 0 && AppSettings.getPortraitEnabled() == 0)) {
                        // When both flags are 0, this block is skipped and the page stays as
                        // built. When only portrait is enabled, portrait is set without a rebuild.
                        // Flag pairs other than the three handled here leave the orientation
                        // unchanged.
                        if (AppSettings.getLandscapeEnabled() == 0 && AppSettings.getPortraitEnabled() == 1) {
                            AppSettings.setOrientation("portrait");
                        } else if (AppSettings.getLandscapeEnabled() == 1 && AppSettings.getPortraitEnabled() == 0) {
                            AppSettings.setOrientation("landscape");
                            // The portrait page built in onCreate gives way to the landscape one.
                            bottomNavigation.findViewById(R.id.action_landscape).performClick();
                        } else if (AppSettings.getLandscapeEnabled() == 1 && AppSettings.getPortraitEnabled() == 1) {
                            AppSettings.setOrientation("portrait");
                            // With both types enabled, portrait is selected again, so the page is
                            // rebuilt with the entry animation even though onCreate already showed
                            // portrait.
                            bottomNavigation.findViewById(R.id.action_portrait).performClick();
                        }
                    }
                    // Languages are requested only after a successful config response.
                    loadLanguages();

                    // Until the tour has been completed once, it runs in place of this permission
                    // check, and its finish callback makes the check afterwards.
                    if (AppSettings.isTourCompleted()) {
                        checkStoragePermission();
                    } else {
                        showTour();
                    }

                } else refreshConnection();

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                // After a failed request the loader is dismissed. If the device is offline, the
                // no-internet dialog appears; if it is online and no dialog is up, nothing else
                // happens.
                progressDialog.dismiss();
                refreshConnection();
            }
        });
    }

    public void loadLanguages() {
        ApiClient.getRetrofit()
                .create(VideoApi.class)
                .getAllLanguages()
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                        if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                            // The list is rebuilt from scratch, with an "All" entry of id 0 placed
                            // before the first server language. For example, 3 server languages
                            // give 4 entries, while an empty server list gives an empty list with
                            // no "All" entry.
                            languages = new ArrayList<>();
                            List<Language> languageList = ResponseParser.parseLanguages(response.body().getAsJsonObject());
                            for (int i = 0; i < languageList.size(); i++) {
                                if (i == 0) {
                                    Language defLang = new Language();
                                    defLang.setId(0);
                                    defLang.setLanguage(getString(R.string.txt_all));
                                    languages.add(defLang);
                                }
                                languages.add(languageList.get(i));
                            }
                            // Saved under LanguageSelectList. A failed request leaves both the
                            // field and the saved list unchanged.
                            AppHelper.saveLanguagePrefs(ScreenSelectActivity.this, languages, "LanguageSelectList");
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    public void showTour() {
        // Each call creates a new sequence with a single target.
        sequence = new TapTargetSequence(this);
        TapTargetSequence.Listener listener = new TapTargetSequence.Listener() {
            @Override
            public void onSequenceStep(com.getkeepsafe.taptargetview.TapTarget target, boolean eventType) {
            }

            @Override
            public void onSequenceCanceled(com.getkeepsafe.taptargetview.TapTarget target) {
            }

            @Override
            public void onSequenceFinish() {
                // Only finishing the tour marks it as completed. A canceled tour is not recorded,
                // so the tour runs again after the next successful config load.
                AppSettings.setTourCompleted(true);
                checkStoragePermission();
            }
        };

        // The target is the toolbar's action_language item, which is inflated from main_top in
        // onCreateOptionsMenu.
        com.getkeepsafe.taptargetview.TapTarget language = com.getkeepsafe.taptargetview.TapTarget.forToolbarMenuItem(toolbar, R.id.action_language, getString(R.string.txt_content_language), getString(R.string.txt_you_can_select_your_preferred_languages));
        language.targetCircleColor(android.R.color.white);
        language.outerCircleColor(R.color.colorAccent);
        language.dimColor(R.color.black);
        language.drawShadow(true);
        language.textColor(android.R.color.white);
        language.id(2);

        sequence.targets(new com.getkeepsafe.taptargetview.TapTarget[]{
                language
        });
        sequence.listener(listener);
        sequence.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate our menu which can gather user input for search
        getMenuInflater().inflate(R.menu.main_top, menu);
        // Attach the search view to the search menu item
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // showAd is called on each back press, before the default back handling runs.
        new AdRouter(this).showAd();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each of these three items opens its own screen, and super is still called for every
        // item, these included.
        if (id == R.id.action_language) {
            startActivity(new Intent(ScreenSelectActivity.this, LangSelectAct.class));
        } else if (id == R.id.action_watch_history) {
            startActivity(new Intent(ScreenSelectActivity.this, LastViewVideoAct.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(ScreenSelectActivity.this, SetAct.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLanguageClicked(Language language) {

    }

    public void onQueryChanged(String q) {

    }

    /**
     * Coming back online only acts while a no-internet dialog is up: it dismisses the dialog and
     * restarts this activity with its own intent and no transitions, which runs onCreate and the
     * config request again.
     */
    private void toggleNoInternetDialog(boolean connection) {
        if (connection) {
            // Restart the activity once the connection is back
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
                noInternetDialog = null;

                // Reusing getIntent keeps the launch extras. The overridePendingTransition calls
                // around finish suppress the exit animation, and the flag suppresses the entry
                // animation.
                Intent intent_main = getIntent();
                overridePendingTransition(0, 0);
                intent_main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent_main);
            }
        } else if (noInternetDialog == null || !noInternetDialog.isShowing()) {
            // A non-cancelable dialog is built when none is showing. Its only way out is the tap
            // below, which checks again and leaves it up while still offline.
            noInternetDialog = new Dialog(this);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            noInternetDialog.setCancelable(false);
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setContentView(R.layout.app_dialog_no_internet_con);
            noInternetDialog.findViewById(R.id.rel_no_internet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshConnection();
                }
            });
            // The dialog is not shown while the activity is finishing, but it is still kept in the
            // field.
            if (!isFinishing()) {
                noInternetDialog.show();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(refreshReceiver);
    }
}
