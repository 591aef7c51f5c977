/*
 * Walks through the extension the way the AIR runtime would, and prints every status event instead
 * of asserting. It registers the billing service binding, creates the context, and calls launch,
 * getAdvertisingId, init and makeSubscription. It then runs the BillingActivity the purchase
 * started, drains the events and disposes both objects.
 */
package com.zenrito.GameOpsNE;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.android.vending.billing.InAppBillingService;
import com.zenrito.GameOpsNE.inapppurchase.activities.BillingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** Plays the AIR runtime: starts the extension, calls functions by key and prints the status events. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionExample {

    @Test
    public void run() throws Exception {
        // The app's label, "Rate <label>" in the rate dialog, comes from its manifest.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Play Store of the device serves the billing service.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.buildService(InAppBillingService.class).create().get().onBind(null));

        // initialize comes before createContext, as the runtime does it.
        Extension extension = new Extension();
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);

        // Shows the rate dialog and queues APP_RATER_SHOW.
        context.getFunctions().get("launch").call(context, new FREObject[0]);
        context.getFunctions().get("getAdvertisingId").call(context, new FREObject[0]);
        // The key text is not a real Base64 key; it is only decoded after a successful purchase,
        // which this billing service never reaches.
        context.getFunctions().get("init").call(context, new FREObject[] {FREObject.newObject("a public key"), FREObject.newObject(true)});
        // Lets onServiceConnected run before makeSubscription needs the service.
        shadowOf(Looper.getMainLooper()).idle();
        context.getFunctions().get("makeSubscription").call(context, new FREObject[] {FREObject.newObject("gold")});
        // setup runs onCreate, which makes the buy-intent call and dispatches its outcome.
        Robolectric.buildActivity(BillingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        // The loop ends once two seconds pass with no new event.
        for (String event; (event = context.events.poll(2, TimeUnit.SECONDS)) != null; ) {
            System.out.println("status event: " + event);
        }
        // The context goes first, since its dispose unbinds the billing service through the
        // activity; extension.dispose then clears Extension.context.
        context.dispose();
        extension.dispose();
    }
}
