/*
 * Covers the remaining function keys one by one through AirHost's call. It tests the rate dialog
 * and its three buttons, saving session-end events, the session-end service, the analytics log
 * level, the advertising id, SkuDetails parsing and the push keys. Results are read from status
 * events, shared preferences, Robolectric shadows and the libraries' own state.
 */
package com.zenrito.GameOpsNE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREObject;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.pushwoosh.PushManager;
import com.zenrito.GameOpsNE.googleplayservices.utils.AdvertisingId;
import com.zenrito.GameOpsNE.inapppurchase.utils.SkuDetails;
import com.zenrito.GameOpsNE.sendsessionend.utils.SendSessionEndService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class JobsTest extends AirHost {

    /**
     * Finds a title or button by its text among the children of the dialog's layout; each child is
     * cast to TextView, and a text that is missing fails the test.
     */
    private TextView dialogText(Dialog dialog, String text) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView view = (TextView) layout.getChildAt(i);
            if (view.getText().toString().equals(text)) return view;
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void launchShowsTheRateDialogAndEachButtonAnswers() throws Exception {
        // Each pair holds a button label and the clicked value that button reports.
        String[][] buttons = {{"Rate It Now", "NOW"}, {"Remind Me Later", "LATER"}, {"No, Thanks", "NO"}};
        for (String[] button : buttons) {
            // A fresh dialog for each button, since every click closes the dialog.
            call("launch");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The title is built from the app label, here GameOpsNE.
            assertNotNull(dialogText(dialog, "Rate GameOpsNE"));
            assertEquals("", awaitEvent("APP_RATER_SHOW"));

            dialogText(dialog, button[0]).performClick();
            // The JSON has a space after the colon, so the match is exact text.
            assertEquals("{\"clicked\": \"" + button[1] + "\"}", awaitEvent("APP_RATER_CLICKED"));
            assertFalse(dialog.isShowing());
        }
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateItNowWithoutAnAppStoreStillAnswersAndCloses() throws Exception {
        // Makes startActivity throw when nothing handles the market intent, as on a device with no
        // app store.
        shadowOf(activity.getApplication()).checkActivities(true);
        call("launch");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialogText(dialog, "Rate It Now").performClick();
        assertEquals("{\"clicked\": \"NOW\"}", awaitEvent("APP_RATER_CLICKED"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveEventToNativeStorageKeepsOnlySessionEndEvents() {
        // Same preferences file and key that the function writes.
        SharedPreferences preferences = activity.getSharedPreferences("ZenritoGameOpsNE", Context.MODE_PRIVATE);
        // The second argument marks a session-end event; with false, nothing is stored.
        call("saveEventToNativeStorage", FREObject.newObject("{\"e\":1}"), FREObject.newObject(false));
        assertNull(preferences.getString("sessionEndEvent", null));
        call("saveEventToNativeStorage", FREObject.newObject("{\"e\":2}"), FREObject.newObject(true));
        assertEquals("{\"e\":2}", preferences.getString("sessionEndEvent", null));
    }

    @Test
    public void startSendSessionEndServiceRunsOneServiceThatReports() throws Exception {
        call("startSendSessionEndService");
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(SendSessionEndService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run a started service, so it is built and started here with start
        // id 1.
        ServiceController<SendSessionEndService> service = Robolectric.buildService(SendSessionEndService.class, intent).create().startCommand(0, 1);
        assertEquals("RUN", awaitEvent("SEND_SESSION_END_SERVICE"));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, SendSessionEndService.class);
        // Lists the service as already running, so the second call starts nothing.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        call("startSendSessionEndService");
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());

        service.destroy();
        context.events.clear();
        // After destroy, 5.5 seconds pass with no new SEND_SESSION_END_SERVICE event.
        Thread.sleep(5500);
        assertFalse(context.events.stream().anyMatch(event -> event.startsWith("SEND_SESSION_END_SERVICE")));
    }

    @Test
    public void setLogLevelVerboseSetsTheAnalyticsLogger() {
        call("setLogLevelVerbose");
        assertEquals(Logger.LogLevel.VERBOSE, GoogleAnalytics.getInstance(activity).getLogger().getLogLevel());
    }

    @Test
    public void advertisingIdIsDispatchedAndLogged() throws Exception {
        // The id arrives as a status event, and a second call must give the same id.
        call("getAdvertisingId");
        String id = awaitEvent("GET_ADVERTISING_ID");
        assertFalse(id.isEmpty());
        call("getAdvertisingId");
        assertEquals(id, awaitEvent("GET_ADVERTISING_ID"));

        // GetIdAsync logs the id under tag TEST; await polls Robolectric's log until that line
        // shows up.
        AdvertisingId.GetIdAsync();
        await(() -> ShadowLog.getLogsForTag("TEST").stream().anyMatch(log -> log.msg.equals(id)));
    }

    @Test
    public void skuDetailsGivesItsFieldsAndThePriceFromMicros() throws Exception {
        // price_amount_micros is divided by 1,000,000, so 1990000 gives 1.99; price_currency_code
        // comes out as currencyCode.
        JSONObject json = new SkuDetails("{\"productId\":\"gold\",\"title\":\"Gold\",\"description\":\"Gold club\","
                + "\"price\":\"$1.99\",\"price_currency_code\":\"USD\",\"price_amount_micros\":1990000}").getJSONObject();
        assertEquals("gold", json.getString("productId"));
        assertEquals("Gold", json.getString("title"));
        assertEquals("Gold club", json.getString("description"));
        assertEquals("USD", json.getString("currencyCode"));
        assertEquals("$1.99", json.getString("price"));
        assertEquals(1.99, json.getDouble("priceNumber"), 1e-9);
    }

    @Test
    public void pushKeysUnregisterAndToggleGeoPushes() {
        // The push manager counts as registered before any call here.
        assertTrue(PushManager.getInstance().isRegistered());
        call("gcmUnRegister");
        assertFalse(PushManager.getInstance().isRegistered());
        call("startGeoPushes");
        assertTrue(PushManager.getInstance().isTrackingGeoPushes());
        call("stopGeoPushes");
        assertFalse(PushManager.getInstance().isTrackingGeoPushes());
    }
}
