/*
 * Drives the subscription purchase end to end under Robolectric. A binder is registered as the
 * Play Store's billing service, init binds to it, makeSubscription starts BillingActivity, and the
 * tests read the PURCHASE_ERROR or PURCHASE_SUCCESS events that the activity dispatches. subscribe
 * keeps the order of calls that the flow needs. The paid-store test signs the purchase data
 * itself, so it can check that only a signature made with the key given to init passes.
 */
package com.zenrito.GameOpsNE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.adobe.fre.FREObject;
import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.zenrito.GameOpsNE.inapppurchase.activities.BillingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class BillingTest extends AirHost {
    /**
     * Purchase JSON that the paid store signs; on success it comes back unchanged as the event
     * level.
     */
    private static final String PURCHASE = "{\"productId\":\"gold\",\"purchaseState\":0}";

    /** Binds the billing service as the Play Store would, calls init and makeSubscription, and runs the activity. */
    private BillingActivity subscribe(IBinder billingService, KeyPair key) {
        // Any bindService to this component receives this binder, which setupIab's connection then
        // gets in onServiceConnected.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), billingService);
        // The key is sent as Base64 of its X.509 encoding with no line breaks, and true turns on
        // IAB logging.
        call("init", FREObject.newObject(Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP)), FREObject.newObject(true));
        // Runs the pending onServiceConnected so billingService is set; without this,
        // BillingActivity would report Billing service is not connected.
        shadowOf(Looper.getMainLooper()).idle();
        call("makeSubscription", FREObject.newObject("gold"));
        // makeSubscription only starts an intent; it is replayed into a real BillingActivity,
        // whose onCreate runs the buy-intent step.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
    }

    private static KeyPair newKey() throws Exception {
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    @Test
    public void theStandInStoreTakesNoPayment() throws Exception {
        // This service answers getBuyIntent with response code 3, so the flow stops before any
        // purchase screen.
        IBinder store = Robolectric.buildService(InAppBillingService.class).create().get().onBind(null);
        BillingActivity billing = subscribe(store, newKey());
        assertEquals("Response code 3", awaitEvent("PURCHASE_ERROR"));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void nullProductIdIsAnError() throws Exception {
        // No BillingActivity is built here, so the ERROR level can only come from the
        // makeSubscription function itself.
        call("makeSubscription", FREObject.newObject((String) null));
        assertEquals("ERROR", awaitEvent("PURCHASE_ERROR"));
    }

    /** The paid store is for tests only. */
    @Test
    public void paidPurchaseSucceedsOnlyWhenSignedWithTheKeyGivenToInit() throws Exception {
        KeyPair storeKey = newKey();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(storeKey.getPrivate());
        signer.update(PURCHASE.getBytes());
        // Base64.DEFAULT adds line breaks, and the activity's decode accepts them.
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        IInAppBillingService.Stub paidStore = new IInAppBillingService.Stub() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle bundle = new Bundle();
                // Returns 0 only for type subs and product gold, so the success case also checks
                // the arguments the activity passes.
                bundle.putInt("RESPONSE_CODE", "subs".equals(type) && "gold".equals(sku) ? 0 : 4);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }
        };
        // In the first round, init gets the signing key and the check passes; in the second, init
        // gets a fresh, unrelated key and the check fails.
        for (KeyPair initKey : new KeyPair[] {storeKey, newKey()}) {
            BillingActivity billing = subscribe(paidStore, initKey);
            ShadowActivity shadow = shadowOf(billing);
            Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", signature);
            // Hands back the store's result with the request code the activity used, as the
            // purchase screen would.
            shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, result);
            assertTrue(billing.isFinishing());
        }
        // awaitEvent drops events of other codes, so these awaits must follow the loop's order,
        // success first; the other order would discard the success.
        assertEquals(PURCHASE, awaitEvent("PURCHASE_SUCCESS"));
        assertEquals("Signature verification failed", awaitEvent("PURCHASE_ERROR"));
    }
}
