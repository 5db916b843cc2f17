/*
 * Drives the billing bridge AndroidInAppBilling against StandInBillingService, which the shadow
 * application returns for the Play Store billing bind intent. Setup clears the bridge's statics,
 * builds a player activity, and fills the store with two products. Tests then connect by idling
 * the main looper, register products, and check four things: the bridge's fields, its log lines
 * under the tag "Unity", toasts, and whether any message reached the "Shop" game object.
 * Cancelled, unverified and unowned cases must send Unity nothing.
 */
package com.google.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.sdk.unity.PlayerActivityTest.logged;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.sdk.unity.PlayerActivityTest;
import com.sdk.unity.Unity3dPlayerActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidInAppBillingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Unity3dPlayerActivity activity;
    private StandInBillingService store;
    private AndroidInAppBilling bridge;

    @Before
    public void setUp() throws Exception {
        // the bridge's statics live on from one test to the next
        Field instance = AndroidInAppBilling.class.getDeclaredField("instance");
        // The singleton field is private, so reflection opens it. Clearing it along with
        // initialized and mService means each test begins with no instance and no service.
        instance.setAccessible(true);
        instance.set(null, null);
        AndroidInAppBilling.initialized = false;
        AndroidInAppBilling.mService = null;
        // Lines left from an earlier test could make logged() or sentToShop() match, so the shadow
        // log is emptied first.
        ShadowLog.clear();

        // Purchase screens are started from this activity, so tests read the started intents and
        // deliver results through its shadow.
        activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();
        store = new StandInBillingService(app);
        store.addProduct("gold", "$0.99");
        store.addProduct("sword", "$4.99");
        // Registering the store for this action and package makes a matching bindService call
        // connect to it, with the component name given here.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);

        bridge = AndroidInAppBilling.getInstance();
        bridge.SetUnityCallbackListener("Shop");
        bridge.isDebugEnabled(true);
    }

    /**
     * Calling initInApp only asks for the bind. The connection is delivered on the main looper, so
     * idling the looper is what sets initialized and mService, as the first test shows.
     */
    private void connect() {
        bridge.initInApp("");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean sentToShop() {
        return PlayerActivityTest.unityCalls().stream().anyMatch(call -> call.startsWith("Shop."));
    }

    @Test
    public void initInAppBindsThePlayStoreBillingService() {
        bridge.initInApp("");
        // Until the looper runs, the bind has been requested but not delivered, so the bridge is
        // still uninitialised.
        assertFalse(AndroidInAppBilling.initialized);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AndroidInAppBilling.initialized);
        assertSame(store, AndroidInAppBilling.mService);
    }

    @Test
    public void addProductKeepsTheFirstRegistrationLowerCasedAndIgnoresBlanks() {
        bridge.AddProduct("gold", "Consumable");
        bridge.AddProduct("gold", "NonConsumable");
        bridge.AddProduct(" ", "consumable");
        bridge.AddProduct("sword", " ");

        // Only the first registration of a SKU counts, and its type is lower-cased. A blank SKU or
        // a blank type adds nothing, which leaves only gold mapped to consumable.
        assertEquals(Collections.singletonMap("gold", "consumable"), bridge.productTypes);
    }

    @Test
    public void queryInventoryFillsSkuDetailsFromTheStore() {
        connect();
        bridge.AddProduct("gold", "consumable");
        bridge.AddProduct("sword", "nonconsumable");
        // The shield SKU is not in the store's catalogue, so it gets no details and only two
        // prices come back.
        bridge.AddProduct("shield", "nonconsumable");

        bridge.QueryInventory();

        Map<String, String> prices = new HashMap<>();
        for (SkuDetails details : bridge.skuDetailsList) {
            prices.put(details.getSku(), details.getPrice());
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("gold", "$0.99");
        expected.put("sword", "$4.99");
        assertEquals(expected, prices);
    }

    @Test
    public void queryInventoryWithNoProductsAsksNothing() {
        // not connected: asking the store would fail on the null service
        bridge.QueryInventory();

        // The details list stays empty, and the bridge logs why.
        assertTrue(bridge.skuDetailsList.isEmpty());
        assertTrue(logged("No products added in the SkuList"));
    }

    @Test
    public void purchaseResultsThatAreCancelledOrUnverifiedSendUnityNothing() {
        connect();
        bridge.AddProduct("gold", "consumable");

        bridge.LaunchPurchase("gold");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The store's buy intent names the SKU as ITEM_ID. The bridge starts it for result with
        // request code 1001, the code the player activity hands back to the bridge.
        assertEquals(1001, started.requestCode);
        assertEquals("gold", started.intent.getStringExtra("ITEM_ID"));
        // A cancelled result with no data is only logged, with its result code 0.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logged("ResultCode = 0"));
        assertFalse(sentToShop());

        bridge.LaunchPurchase("gold");
        started = shadowOf(activity).getNextStartedActivityForResult();
        // A successful result with purchase data and a signature still fails verification under
        // the empty key passed by connect. It is therefore logged and not sent to Shop.
        Intent data = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gold\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);

        assertTrue(logged("Signature verification failed"));
        assertFalse(sentToShop());
    }

    @Test
    public void getPurchasesRestoresNothingUnpaidOrUnverified() throws Exception {
        connect();
        bridge.AddProduct("gold", "nonconsumable");

        bridge.getPurchases();
        // With nothing owned, the bridge tells the user by toast instead of messaging Unity.
        assertEquals("You have no purchases to restore.", ShadowToast.getTextOfLatestToast());

        // Owning gold in the store makes getPurchases return it, but its signature fails
        // verification, so it is logged by SKU and not restored.
        store.addOwnedPurchase("gold", "{\"productId\":\"gold\",\"purchaseToken\":\"t1\"}", "c2lnbmF0dXJl");
        bridge.getPurchases();
        assertTrue(logged("Purchase signature verification failed for: gold"));
        assertFalse(sentToShop());
    }

    @Test
    public void onDestroyUnbindsTheServiceOnceConnected() {
        // Before the looper runs there is no connection to release, so nothing is unbound. After
        // connecting, one call unbinds exactly one connection.
        bridge.initInApp("");
        bridge.onDestroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        bridge.onDestroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
