package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Hide;
import com.google.android.gms.internal.zzbih;

/**
 * Helpers that read another package's manifest data and application flags through the wrapped
 * package manager.
 */
@Hide
public final class zzd {
    @Nullable
    private static PackageInfo a(Context context, String packageName) {
        // Returns null when the package is not installed, because NameNotFoundException is
        // swallowed.
        PackageInfo packageInfo = null;
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData is not
            // filled in.
            packageInfo = zzbih.zzdd(context).getPackageInfo(packageName, 128);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    public static int zzt(Context context, String packageName) {
        // Stays -1 when the package is missing, has no application info, or has no metadata
        // bundle.
        int i = -1;
        PackageInfo packageInfo = a(context, packageName);
        if (packageInfo != null) {
            if (!(packageInfo.applicationInfo == null || packageInfo.applicationInfo.metaData == null)) {
                Bundle metaData = packageInfo.applicationInfo.metaData;
                // A missing key also yields -1, so callers cannot tell an absent key from an
                // absent package.
                i = metaData.getInt("com.google.android.gms.version", -1);
            }
        }
        return i;
    }

    public static boolean zzv(Context context, String packageName) {
        // False for a package that is not installed as well as for one without the flag.
        boolean result = false;
        // result of this comparison is not used
        "com.google.android.gms".equals(packageName);
        try {
            // Tests a single bit of ApplicationInfo.flags; any other flag bits do not affect the
            // result.
            if ((zzbih.zzdd(context).getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }
}
