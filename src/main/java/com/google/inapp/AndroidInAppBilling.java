/*
 * Bridges a Unity game to the Play in-app billing service, API version 3, through a lazily created
 * singleton. The game registers a listener object and its SKUs with AddProduct, then calls
 * initInApp with the RSA public key; initInApp binds the service, and the connection callback
 * stores the stub in mService and sets initialized. LaunchPurchase starts the buy flow, and the
 * host activity must pass the result to onActivityResult, which checks the signature, consumes
 * consumable items and reports success to Unity. getPurchases restores owned items the same way,
 * QueryInventory fills skuDetailsList, and onDestroy unbinds.
 */
package com.google.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidInAppBilling {
    /**
     * Codes as they appear in a response bundle's RESPONSE_CODE entry and as consumePurchase
     * returns them.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * AddProduct lowercases the type it stores, so these lowercase values match whatever case the
     * caller used; any type other than CONSUMABLE is handled as non-consumable.
     */
    public static String CONSUMABLE = "consumable";
    public static String NONCONSUMABLE = "nonconsumable";
    /**
     * Set by onServiceConnected and cleared to null by onServiceDisconnected; every billing call
     * goes through it.
     */
    public static IInAppBillingService mService;
    /**
     * Name of the Unity object that receives the success messages.
     */
    static String unityListenerName;
    private static ServiceConnection serviceConnection;
    private static AndroidInAppBilling instance;
    /**
     * Base64 X.509-encoded RSA key read by verifySignature; initInApp replaces it on every call,
     * even after the service is connected.
     */
    private static String publicKey;
    /**
     * Becomes true only in onServiceConnected, not when binding starts, and getPurchases does
     * nothing until it is true.
     */
    public static Boolean initialized = false;
    public static boolean hasInstance = false;
    public static boolean isLogEnabled = false;
    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Maps each SKU to its lowercased purchase type; purchase and restore handling act only on
     * SKUs registered here.
     */
    Hashtable<String, String> productTypes = new Hashtable<>();
    Boolean isBound = false;

    public AndroidInAppBilling() {
        logd(" ------ Android Billing Constructor Created ------");
    }

    /**
     * Creates the shared instance on the first call and sets hasInstance; later calls return the
     * same object.
     */
    public static AndroidInAppBilling getInstance() {
        if (instance == null) {
            instance = new AndroidInAppBilling();
            hasInstance = true;
        }
        Log.i("Unity", "******     AndroidInAppBilling getInstance()   ******");
        return instance;
    }

    public void SetUnityCallbackListener(String unityListener) {
        unityListenerName = unityListener;
    }

    public void isDebugEnabled(boolean isEnable) {
        isLogEnabled = isEnable;
    }

    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Binding happens only while initialized is false; the stub arrives later, on the main thread,
     * through the ServiceConnection callbacks.
     */
    public void initInApp(String key) {
        publicKey = key;
        if (!initialized) {
            serviceConnection = new ServiceConnection() {
                public void onServiceDisconnected(ComponentName name) {
                    AndroidInAppBilling.mService = null;
                    AndroidInAppBilling.this.logd("*** Inapp Service Connection Failed *** ");
                }

                public void onServiceConnected(ComponentName name, IBinder service) {
                    AndroidInAppBilling.mService = IInAppBillingService.Stub.asInterface(service);
                    AndroidInAppBilling.initialized = true;
                    AndroidInAppBilling.this.logd("Inapp Service Connection Successfull");
                }
            };
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Binds only to the Play Store package, so no other app can answer this intent.
            serviceIntent.setPackage("com.android.vending");
            // isBound records only whether bindService accepted the request, not that the service
            // is already connected.
            this.isBound = getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Returns false when the key, data or signature is missing or blank, and also when decoding or
     * verification throws, so malformed input is rejected.
     */
    private static boolean verifySignature(String signedData, String signature) {
        if (publicKey == null || publicKey.trim().length() == 0 || signedData == null || signature == null || signature.length() == 0) {
            return false;
        }
        try {
            // The key is decoded from Base64 as an X.509 RSA key, and the signature is checked as
            // SHA1withRSA over the UTF-8 bytes of the purchase JSON.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first registration of a SKU wins, so later duplicates are ignored; blank SKUs or types
     * are skipped. For example, ("coins", "CONSUMABLE") stores "consumable".
     */
    public void AddProduct(String key_skuID, String value_purchaseType) {
        if (!this.productTypes.containsKey(key_skuID) && key_skuID.trim().length() > 0 && value_purchaseType.trim().length() > 0) {
            logd("Adding Product: " + key_skuID + "    purchaseType: " + value_purchaseType.toLowerCase());
            this.productTypes.put(key_skuID, value_purchaseType.toLowerCase());
        }
    }

    /**
     * Requests a buy intent for productID as an in-app item with a null developer payload, then
     * starts it with request code 1001 so that the result comes back through the activity to
     * onActivityResult; mService must already be connected.
     */
    public void LaunchPurchase(String productID) {
        try {
            String packageName = getActivity().getApplicationContext().getPackageName();
            Bundle buyIntentBundle = mService.getBuyIntent(3, packageName, productID, "inapp", null);
            logd("In Bundle package:" + packageName + "   sku: " + productID);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                logd("Pending Indent is Null.");
            }
            try {
                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            } catch (Exception e) {
                logd("Error Startin SenderForResult " + e.toString());
            }
        } catch (RemoteException e2) {
            logd("Error Creating Buy or Pending Intent: " + e2.toString());
        }
    }

    /**
     * Runs on the UI thread. Every registered SKU is sent in a single getSkuDetails request under
     * ITEM_ID_LIST.
     */
    public void QueryInventory() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (AndroidInAppBilling.this.productTypes.size() <= 0) {
                    if (AndroidInAppBilling.isLogEnabled) {
                        Log.e("Unity", "No products added in the SkuList. Call  AddProducts( String skuId , String purchaseType)");
                    }
                    return;
                }
                Bundle skuBundle = null;
                // Hashtable key order is unspecified, so the SKUs are sent in no fixed order.
                ArrayList<String> skuList = Collections.list(AndroidInAppBilling.this.productTypes.keys());
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                try {
                    AndroidInAppBilling.this.logd("Query Getting SKU Detail: ");
                    skuBundle = AndroidInAppBilling.mService.getSkuDetails(3, AndroidInAppBilling.this.getActivity().getApplicationContext().getPackageName(), "inapp", querySkus);
                } catch (RemoteException e) {
                    AndroidInAppBilling.this.logd("*** Error getting SKU Details *** ");
                }
                int response = skuBundle.getInt("RESPONSE_CODE");
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    ArrayList<String> responseList = skuBundle.getStringArrayList("DETAILS_LIST");
                    if (responseList != null) {
                        try {
                            // The list is cleared only after an OK response, so a failed query
                            // keeps the earlier details; a JSON error partway through leaves only
                            // the entries parsed before it.
                            AndroidInAppBilling.this.skuDetailsList.clear();
                            for (int i = 0; i < responseList.size(); i++) {
                                SkuDetails skuDetails = new SkuDetails("inapp", responseList.get(i));
                                AndroidInAppBilling.this.logd("Query Successfull: " + skuDetails.getSku() + "   " + skuDetails.getPrice());
                                AndroidInAppBilling.this.skuDetailsList.add(skuDetails);
                            }
                            return;
                        } catch (JSONException e2) {
                            AndroidInAppBilling.this.logd("Quering Inventory Failed");
                            return;
                        }
                    }
                    return;
                }
                AndroidInAppBilling.this.logd("Fail to Query Products with RESPONSE_CODE = " + response);
            }
        });
    }

    /**
     * The SKU is sent as the message to the object named by SetUnityCallbackListener, with
     * PurchaseSuccessfullEvent as the method; sendRestoreSuccess uses RestoreSuccessfullEvent
     * instead.
     */
    void sendPurchaseSuccess(String productId) {
        if (isLogEnabled) {
            Log.i("Unity", "UnitySendMessage " + unityListenerName + "   " + productId);
        }
        UnitySendMessage(unityListenerName, "PurchaseSuccessfullEvent", productId);
    }

    void sendRestoreSuccess(String productId) {
        if (isLogEnabled) {
            Log.i("Unity", "UnitySendMessage " + unityListenerName + "   " + productId);
        }
        UnitySendMessage(unityListenerName, "RestoreSuccessfullEvent", productId);
    }

    /**
     * Restores owned in-app items. It runs only after the service has connected and at least one
     * product is registered, and then reports each verified, registered item to Unity.
     */
    public void getPurchases() {
        if (initialized) {
            if (this.productTypes.size() > 0) {
                if (mService != null) {
                    try {
                        if (isLogEnabled) {
                            logd("INAPP in getPurchases()  " + (mService == null));
                        }
                        Bundle purchasedItems = mService.getPurchases(3, getActivity().getApplicationContext().getPackageName(), "inapp", null);
                        if (isLogEnabled) {
                            logd("getPurchases() Called with package name = " + getActivity().getApplicationContext().getPackageName());
                        }
                        if (purchasedItems.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK) {
                            String purchaseData;
                            ArrayList<String> ownedSkus = purchasedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchaseDataList = purchasedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatureList = purchasedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            // The item, data and signature lists are parallel, so entry i of each
                            // describes the same purchase.
                            for (int i = 0; i < ownedSkus.size(); i++) {
                                logd("Owned SKU " + ownedSkus.get(i).toString());
                            }
                            if (ownedSkus.size() == 0) {
                                logd("Owned SKU is Empty");
                            }
                            if (purchaseDataList.size() == 0) {
                                showToast("You have no purchases to restore.");
                            }
                            for (int i = 0; i < purchaseDataList.size(); i++) {
                                purchaseData = purchaseDataList.get(i);
                                String sku = ownedSkus.get(i);
                                logd("Item Found: " + sku);
                                // A missing or short signature list gives null, which
                                // verifySignature rejects, so that item is skipped.
                                String dataSignature = (signatureList != null && i < signatureList.size()) ? signatureList.get(i) : null;
                                if (!verifySignature(purchaseData, dataSignature)) {
                                    logd("Purchase signature verification failed for: " + sku);
                                    continue;
                                }
                                // If the token cannot be read, an empty string is passed to
                                // consumePurchase.
                                String purchaseToken = "";
                                try {
                                    purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
                                } catch (JSONException e2) {
                                    logd("Error Getting Token::" + e2.toString());
                                }
                                try {
                                    // Owned items whose SKU was never registered through
                                    // AddProduct are ignored.
                                    if (this.productTypes.get(sku) != null) {
                                        if (this.productTypes.get(sku).equals(CONSUMABLE)) {
                                            // A consumable is reported only when consumption
                                            // returns OK, which frees it to be bought again; a
                                            // non-consumable is reported at once and stays owned.
                                            if (mService.consumePurchase(3, getActivity().getApplicationContext().getPackageName(), purchaseToken) == BILLING_RESPONSE_RESULT_OK) {
                                                sendRestoreSuccess(sku);
                                            }
                                            logd("Product Buy Successfull - CONSUMABLE: " + sku);
                                        } else {
                                            sendRestoreSuccess(sku);
                                            logd("Product Buy Successfull - NON-CONSUMABLE: " + sku);
                                        }
                                        // The toast is requested once per restored item, and
                                        // showToast displays it only while logging is on.
                                        showToast("Your purchases have been successfully restored.");
                                    }
                                } catch (Exception e3) {
                                    logd("Error Consuming Product::" + e3.toString());
                                }
                            }
                        } else {
                            logd("Getting Purchases Response!=0");
                        }
                    } catch (RemoteException e4) {
                        logd("Error While gettingpurchases::" + e4.toString());
                    }
                }
            }
        }
    }

    public void UnitySendMessage(String objName, String methodName, String msg) {
        UnityPlayer.UnitySendMessage(objName, methodName, msg);
    }

    /**
     * Posted to the UI thread and shown only while logging is enabled.
     */
    public void showToast(final CharSequence msg) {
        if (isLogEnabled) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(AndroidInAppBilling.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles only request code 1001 with RESULT_OK: it checks the signature, reads the productId
     * and purchaseToken from the purchase JSON, then consumes or reports the product. Any
     * exception ends the method without a log.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        logd("***  onActivityResult: Request Code = " + requestCode + "       ResultCode = " + responseCode);
        try {
            JSONObject jo;
            String productId;
            String purchaseToken;
            String productType;
            // 1001 is the request code used in LaunchPurchase
            if (requestCode == 1001) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // Cancels and errors do nothing.
                if (responseCode == Activity.RESULT_OK) {
                    if (!verifySignature(purchaseData, dataSignature)) {
                        logd(" ****  Fail to Purchase  Signature verification failed");
                        return;
                    }
                    // Only data whose signature has been verified is parsed, so an unverified
                    // productId never reaches Unity.
                    jo = new JSONObject(purchaseData);
                    productId = jo.getString("productId");
                    purchaseToken = jo.getString("purchaseToken");
                    productType = this.productTypes.get(productId.trim());
                    for (String key : this.productTypes.keySet()) {
                        logd(key + ":" + this.productTypes.get(key));
                    }
                    // A product that was bought but never registered is only logged.
                    if (productType != null) {
                        if (this.productTypes.get(productId).equals(CONSUMABLE)) {
                            if (mService.consumePurchase(3, getActivity().getApplicationContext().getPackageName(), purchaseToken) == BILLING_RESPONSE_RESULT_OK) {
                                sendPurchaseSuccess(productId);
                            }
                            logd("Product Buy Successfull - CONSUMABLE: " + productId);
                            return;
                        }
                        sendPurchaseSuccess(productId);
                        logd("Product Buy Successfull - NON-CONSUMABLE: " + productId);
                        return;
                    }
                    logd(" ****  Fail to Purchase  Sku is NULL  " + (productType == null));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unbinds only when mService is non-null, that is, while the service is connected.
     */
    public void onDestroy() {
        if (mService != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    /**
     * Both log helpers write under the Unity tag and only while isLogEnabled is true.
     */
    public void logd(String msg) {
        if (isLogEnabled) {
            Log.d("Unity", msg);
        }
    }

    public void logi(String msg) {
        if (isLogEnabled) {
            Log.i("Unity", msg);
        }
    }
}
