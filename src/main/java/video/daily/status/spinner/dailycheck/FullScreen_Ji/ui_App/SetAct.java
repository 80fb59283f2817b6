/*
 * A settings screen that runs the base activity's network check and then fills its views. Its
 * refreshState step sets the notification switch and the version labels from stored preferences
 * and app settings. The screen also shows the summed size of the internal and external cache
 * directories. Tapping the clean-cache row clears two watch-history preferences, deletes both
 * cache directories, asks Glide to clear its disk cache on a background task, and measures again.
 * Other rows open the privacy URL, a language screen, a prefilled email, or the store page when
 * the version check differs.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.DecimalFormat;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.R;

public class SetAct extends BaseAct {

    private Switch switchNotification;

    private LinearLayout layoutLanguage;
    private LinearLayout layoutContactUs;
    private LinearLayout layoutPrivacyPolicy;

    private PrefsHelper prefs;

    private TextView tvCacheValue;
    private TextView tvVersionMessage;
    private TextView tvVersion;

    private RelativeLayout layoutCleanCache;
    private RelativeLayout layoutAppVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        setLayout(R.layout.act_set);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This must be created before refreshState, which reads the notifications preference
        // through it.
        prefs = new PrefsHelper(getApplicationContext());

        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle(getResources().getString(R.string.action_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();
        // refreshState runs before setListeners. Its setChecked call therefore fires no listener
        // and does not rewrite the stored preference.
        refreshState();
        setListeners();

        // This shows the current cache size when the screen opens; it does not delete anything.
        clearCache();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back key, with the same transition.
        if (id == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        layoutCleanCache = findViewById(R.id.mLinearLayoutCleanCache);
        layoutAppVersion = findViewById(R.id.mLinearLayoutAppVersion);
        tvCacheValue = findViewById(R.id.mTvCacheValue);
        tvVersionMessage = findViewById(R.id.mTvVersionMessage);
        switchNotification = findViewById(R.id.mSwitchButtonNotification);
        tvVersion = findViewById(R.id.mTvVersion);
        layoutPrivacyPolicy = findViewById(R.id.mLinPolicyPrivacy);
        layoutLanguage = findViewById(R.id.mLinLanguagePref);
        layoutContactUs = findViewById(R.id.mLinContactUs);
    }

    private void setListeners() {
        layoutCleanCache.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The two watch-history preferences are emptied before the files are removed. The
                // row then shows the new size and colour.
                prefs.putString("PortraitWatchHistory", "");
                prefs.putString("LandscapeWatchHistory", "");
                clearCaches(getApplicationContext());
                clearCache();
            }
        });

        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored as the text "true" or "false", and refreshState compares
                // against the same text.
                if (isChecked) {
                    prefs.putString("notifications", "true");
                } else {
                    prefs.putString("notifications", "false");
                }
            }
        });

        layoutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_privacy_url))));
            }
        });

        layoutLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetAct.this, LangSelectAct.class));
            }
        });

        layoutContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A mailto URI opens only apps that handle email. The body starts with device info
                // followed by two blank lines for the user to write under.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", getString(R.string.mainEmail), null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_contact));
                emailIntent.putExtra(Intent.EXTRA_TEXT, AppHelper.getDeviceInfo(SetAct.this) + "\n\n");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        layoutAppVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares AppSettings.getAppVersion() with "1.1", as refreshState does, so the
                // tap agrees with the label.
                if ("1.1".equalsIgnoreCase(AppSettings.getAppVersion())) {
                    Toasty.success(SetAct.this, getString(R.string.txt_your_app_is_up_to_date), Toast.LENGTH_SHORT, true).show();
                } else {
                    String mainPackage = getApplication().getPackageName();
                    // The market URI comes first. If no app can handle it,
                    // ActivityNotFoundException leads to the web store page for the same package.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainPackage)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mainPackage)));
                    }
                }

            }
        });
    }

    private void refreshState() {
        // Only the exact stored text "false" turns the switch off. Any other returned value leaves
        // it on.
        if (prefs.getString("notifications").equals("false")) {
            switchNotification.setChecked(false);
        } else {
            switchNotification.setChecked(true);
        }

        try {
            // This is the installed versionName. If the package lookup fails, the label keeps
            // whatever the layout set.
            tvVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The label is green when the setting equals "1.1", ignoring case, and red otherwise.
        if ("1.1".equalsIgnoreCase(AppSettings.getAppVersion())) {
            tvVersionMessage.setText(getString(R.string.txt_app_is_up_to_date));
            tvVersionMessage.setTextColor(getResources().getColor(R.color.green));
        } else {
            tvVersionMessage.setText(getString(R.string.txt_please_update_app));
            tvVersionMessage.setTextColor(getResources().getColor(R.color.colorRed2));
        }
    }

    // Shows the current size of the internal and external cache directories
    private void clearCache() {
        long cache = 0;
        // The internal size is added first. An exception while measuring the external directory
        // keeps the internal total rather than dropping to zero.
        try {
            cache += this.getDirectorySize(this.getCacheDir());
            cache += this.getDirectorySize(this.getExternalCacheDir());
        } catch (Exception ignored) {
        }
        tvCacheValue.setText("" + formatSize(cache));
        updateCacheColor(cache);
    }

    /**
     * Deletes depth-first and stops at the first failure, returning false. Returns false for null
     * or a path that does not exist; a child that vanished meanwhile (Glide's own clearing) counts
     * as deleted.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File file = new File(fileOrDirectory, child);
                if (!deleteRecursive(file) && file.exists())
                    return false;
            }
            // A directory is deleted only after its children, because File.delete does not remove
            // a non-empty directory.
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    public void clearCaches(Context context) {
        try {
            // Glide's disk cache clear must run off the main thread, so it runs in a background
            // task. The two directory deletes below run at the same time on the calling thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    Glide.get(SetAct.this.getApplicationContext()).clearDiskCache();
                    return null;
                }
            }.execute();

            deleteRecursive(context.getCacheDir());
            deleteRecursive(context.getExternalCacheDir());
        } catch (Exception ignored) {
        }
    }

    public void updateCacheColor(long cache) {
        // An empty cache shows green and any remaining bytes show red.
        if (cache <= 0) {
            tvCacheValue.setTextColor(getResources().getColor(R.color.green));
        } else {
            tvCacheValue.setTextColor(getResources().getColor(R.color.colorRed2));
        }
    }

    /**
     * This adds file lengths and recurses into subdirectories. Entries that are neither a file nor
     * a directory add nothing.
     */
    public long getDirectorySize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            if (file != null && file.isDirectory()) {
                size += getDirectorySize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        if (size <= 0) return "0 Bytes";
        final String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // The result is the power of 1024 that picks the unit. For example, 1536 gives log10 1536
        // / log10 1024 ≈ 1.06, which truncates to 1, so 1536/1024 prints "1.5 kB". 1023 gives 0
        // and prints "1,023 Bytes".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

}
