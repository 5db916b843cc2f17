/*
 * Checks two package lookups in ClientLibraryUtils against packages installed into Robolectric's
 * shadow package manager. One test covers the version read from a package's meta-data, and the
 * other covers the stopped bit in its application flags.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientLibraryUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package whose ApplicationInfo carries the given flags and meta-data, so the code
     * under test sees it through the context's PackageManager. The meta-data may be null, as in
     * the stopped-flag test.
     */
    private void install(String packageName, int flags, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.metaData = metaData;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void getClientVersionReadsThePlayServicesVersionOfAnInstalledPackage() {
        Bundle metaData = new Bundle();
        // The number must come back unchanged, while a package with an empty bundle and a package
        // never installed both yield -1.
        metaData.putInt("com.google.android.gms.version", 12451000);
        install("com.example.withversion", 0, metaData);
        install("com.example.noversion", 0, new Bundle());

        assertEquals(12451000, ClientLibraryUtils.getClientVersion(context, "com.example.withversion"));
        assertEquals(-1, ClientLibraryUtils.getClientVersion(context, "com.example.noversion"));
        assertEquals(-1, ClientLibraryUtils.getClientVersion(context, "com.example.missing"));
    }

    @Test
    public void isPackageStoppedIsTrueOnlyWhenTheStoppedFlagIsSet() {
        install("com.example.flagged", ApplicationInfo.FLAG_STOPPED | ApplicationInfo.FLAG_DEBUGGABLE, null);
        // Every flag except FLAG_STOPPED is set here, so a true result could come only from
        // reading some other bit. The flagged package also sets FLAG_DEBUGGABLE, which shows that
        // extra bits do not hide the stopped one.
        install("com.example.other", ~ApplicationInfo.FLAG_STOPPED, null);

        assertTrue(ClientLibraryUtils.isPackageStopped(context, "com.example.flagged"));
        assertFalse(ClientLibraryUtils.isPackageStopped(context, "com.example.other"));
        assertFalse(ClientLibraryUtils.isPackageStopped(context, "com.example.missing"));
    }
}
