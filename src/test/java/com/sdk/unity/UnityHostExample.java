/*
 * Runs the plugin once as a printed walkthrough. It follows the app's launch intent from the
 * launcher to the activity it starts, then registers StandInBillingService for the Play Store bind
 * intent. Next it calls the billing bridge in the order a Unity script would: listener, debug
 * logging, init, products, inventory query and purchase. It asserts nothing, so a run passes
 * unless a step throws.
 */
package com.sdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.google.inapp.AndroidInAppBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example, kept out of the default test run: mvn -q test -Dtest=UnityHostExample.
 * It plays the host's part (Android starting the app, the device's Play Store) and then makes a
 * Unity script's calls on the billing bridge, printing what the plugin logs and sends to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // Robolectric's log shadow writes every Log call to this stream, so the UnitySendMessage
        // and "Unity" lines print between the headings as they happen.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        System.out.println("== Android starts the app from its launch intent");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent rather than named, so the example
        // follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity proxy = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = shadowOf(proxy).getNextStartedActivity();
        System.out.println("== the launcher asked for " + next.getComponent().getClassName());
        // The player is built from the intent the launcher started, so it receives the launcher's
        // extras and flags.
        Activity player = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        System.out.println("== the device's Play Store: the stand-in billing service with two products");
        StandInBillingService store = new StandInBillingService(app);
        store.addProduct("gold_pack", "$0.99");
        store.addProduct("no_ads", "$2.99");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The store is registered before initInApp below so that its bind connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "StandIn"), store);

        System.out.println("== a Unity script drives the billing bridge");
        AndroidInAppBilling billing = AndroidInAppBilling.getInstance();
        billing.SetUnityCallbackListener("IAPManager");
        billing.isDebugEnabled(true);
        billing.initInApp(""); // the key this build has, which is none: no purchase verifies
        // Idling delivers the bind's connection, which the inventory query and purchase after it
        // rely on.
        shadowOf(Looper.getMainLooper()).idle();
        billing.AddProduct("gold_pack", "Consumable");
        billing.AddProduct("no_ads", "NonConsumable");
        billing.QueryInventory();
        billing.LaunchPurchase("gold_pack");

        System.out.println("== the purchase screen is cancelled");
        // The purchase screen was started for result from the player activity. Cancelling it
        // delivers RESULT_CANCELED with no data back through that activity.
        ShadowActivity.IntentForResult purchase = shadowOf(player).getNextStartedActivityForResult();
        shadowOf(player).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);

        System.out.println("== restore purchases");
        billing.getPurchases();
        // Idling runs anything getPurchases posted to the main looper before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== toast shown: " + ShadowToast.getTextOfLatestToast());
    }
}
