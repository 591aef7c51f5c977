/*
 * Runs one subscription purchase through the Play billing service and reports its outcome to
 * ActionScript as a status event. onCreate starts the flow only when the intent's type extra is
 * makeSubscription, and any other type just finishes. makeSubscription asks the service bound in
 * the shared ExtensionContext for a buy intent and launches it. onActivityResult then checks the
 * result and the RSA signature of the purchase data against the key given to setupIab. Each
 * purchase ends in finish, with PURCHASE_SUCCESS carrying the purchase JSON or PURCHASE_ERROR
 * carrying a reason.
 */
package com.zenrito.GameOpsNE.inapppurchase.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.zenrito.GameOpsNE.Extension;
import com.zenrito.GameOpsNE.ExtensionContext;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class BillingActivity extends Activity {

    /**
     * Value of the type extra that selects the purchase flow; any other value, or no extra,
     * finishes the activity with no event.
     */
    public static final String MAKE_SUBSCRIPTION = "makeSubscription";
    /**
     * Request code handed to startIntentSenderForResult for the purchase screen; BillingTest
     * replays the result with whatever code was used.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (MAKE_SUBSCRIPTION.equals(getIntent().getStringExtra("type"))) {
            makeSubscription(getIntent().getStringExtra("purchaseId"));
        } else {
            finish();
        }
    }


    private void makeSubscription(String purchaseId) {
        // Shared static context; its billingService is set only once the bind callback has run.
        ExtensionContext context = Extension.context;
        if (context.billingService == null) {
            purchaseError("Billing service is not connected");
            return;
        }

        try {
            context.logIab("Getting a buy intent for subscription " + purchaseId);
            // Billing API version 3, item type subs and an empty developer payload.
            Bundle buyIntentBundle = context.billingService.getBuyIntent(3, getPackageName(), purchaseId, "subs", "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // Zero is the success code; any other value becomes the reason, so a 3 is reported as
            // "Response code 3".
            if (response != 0) {
                purchaseError("Response code " + response);
                return;
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            context.logIab("Starting the purchase flow");
            // The activity stays open here, and the outcome comes back through onActivityResult;
            // the three zeros add no flags.
            startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            purchaseError("Exception: " + e.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled flow and a RESULT_OK that comes without data both report Purchase canceled.
        if (resultCode != RESULT_OK || data == null) {
            purchaseError("Purchase canceled");
            return;
        }

        // A result with no RESPONSE_CODE defaults to 0 and passes this check.
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        if (response != 0) {
            purchaseError("Response code " + response);
            return;
        }

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Nothing is reported as bought unless the signature checks out.
        if (!verifyPurchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
            purchaseError("Signature verification failed");
            return;
        }

        Extension.context.logIab("Purchase successful: " + purchaseData);
        // The level is the purchase JSON exactly as the store returned it.
        Extension.context.dispatchStatusEventAsync("PURCHASE_SUCCESS", purchaseData);
        finish();
    }


    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            // The key is Base64 of the X.509 encoding, as BillingTest builds it from
            // getPublic().getEncoded().
            byte[] key = Base64.decode(Extension.context.googlePublicKey, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            verifier.update(purchaseData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Extension.context.logIab("Signature verification error: " + e.getMessage());
            return false;
        }
    }


    /**
     * Shared by every failure path: it logs, sends the reason as the event level and closes the
     * activity.
     */
    private void purchaseError(String reason) {
        Extension.context.logIab("Purchase error: " + reason);
        Extension.context.dispatchStatusEventAsync("PURCHASE_ERROR", reason);
        finish();
    }
}
