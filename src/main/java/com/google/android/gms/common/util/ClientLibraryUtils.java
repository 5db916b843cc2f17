/*
 * Reads data about another installed package through the package manager: its version number from
 * the manifest meta-data, and whether the system has marked it stopped. Both public methods return
 * a default (-1 or false) when the package is not installed instead of throwing.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Hide;

/**
 * Helpers that read another package's manifest data and application flags through the package
 * manager.
 */
@Hide
public final class ClientLibraryUtils {
    @Nullable
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        // A package that is not installed raises NameNotFoundException, which is dropped so the
        // caller gets null.
        try {
            // Without GET_META_DATA applicationInfo.metaData is not filled in.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * Returns -1 when the package is absent, has no meta-data bundle, or lacks the key;
     * Bundle.getInt also returns the default when the key holds a non-int value.
     */
    public static int getClientVersion(Context context, String packageName) {
        int clientVersion = -1;
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo != null) {
            if (!(packageInfo.applicationInfo == null || packageInfo.applicationInfo.metaData == null)) {
                Bundle metaData = packageInfo.applicationInfo.metaData;
                clientVersion = metaData.getInt("com.google.android.gms.version", -1);
            }
        }
        return clientVersion;
    }

    public static boolean isPackageStopped(Context context, String packageName) {
        boolean result = false;
        try {
            // Flags 0 asks for no extra data; only the FLAG_STOPPED bit of the application flags
            // is tested.
            if ((context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }
}
