package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play services' internal package manager wrapper: it hands on to the context's own
 * PackageManager.
 */
public class zzbih {
    public static PackageManager zzdd(Context context) {
        return context.getPackageManager();
    }
}
