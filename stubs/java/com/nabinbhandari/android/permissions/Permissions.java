/*
 * Stand-in for nabinbhandari's Android Permissions library (com.nabinbhandari.android:permissions,
 * not on Maven Central). check() asks the platform for the permissions that are not granted yet
 * (after the rationale, when the platform says to show one) and calls onGranted once all are
 * granted, at once when they already are. A denial leaves the handler uncalled and offers the
 * app's settings page.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Permissions {

    private static int requests;

    public static class Options {
        String rationaleDialogTitle = "Permissions Required";
        String settingsDialogTitle = "Permissions Required";

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }
    }

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // For a context that is not a ComponentActivity, this stub neither requests nor calls
        // back, so the handler is silently dropped. The library instead asks through its own
        // activity for any context.
        if (!(context instanceof ComponentActivity)) {
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        Options shown = options == null ? new Options() : options;
        String[] asked = missing.toArray(new String[0]);
        boolean explain = false;
        for (String permission : asked) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (explain && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(shown.rationaleDialogTitle)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> request(activity, asked, shown, handler))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            request(activity, asked, shown, handler);
        }
    }

    private static void request(ComponentActivity activity, String[] permissions, Options options, PermissionHandler handler) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permissions#" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        handler.onGranted();
                    } else {
                        offerSettings(activity, options);
                    }
                });
        launcher[0].launch(permissions);
    }

    private static void offerSettings(Activity activity, Options options) {
        new AlertDialog.Builder(activity)
                .setTitle(options.settingsDialogTitle)
                .setMessage("Required permissions have been denied. Please allow them in the app's settings.")
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
