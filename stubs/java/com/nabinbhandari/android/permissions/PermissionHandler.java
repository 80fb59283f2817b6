/*
 * Stand-in for nabinbhandari's Android Permissions library (com.nabinbhandari.android:permissions,
 * not on Maven Central): what Permissions.check calls once every asked permission is granted.
 */
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
