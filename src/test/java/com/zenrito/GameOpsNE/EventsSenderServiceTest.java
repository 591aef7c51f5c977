/*
 * Runs EventsSenderService against a local HTTP server that answers with a chosen status, while
 * the game's process importance is faked. The tests check what was posted, what stayed in shared
 * preferences and whether the service stopped or set a retry alarm. run does all the setup and
 * waits for the service to settle. Each test then checks one outcome: a 200 clears the stored
 * event and stops, a 500 keeps it and sets a retry 70 minutes on, and a foreground game gets
 * nothing sent.
 */
package com.zenrito.GameOpsNE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.adobe.fre.FREObject;
import com.sun.net.httpserver.HttpServer;
import com.zenrito.GameOpsNE.eventsmanager.utils.EventsSenderService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventsSenderServiceTest extends AirHost {
    private static final String EVENT = "{\"type\":\"sessionEnd\"}";

    /**
     * Written on the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private EventsSenderService service;
    private SharedPreferences preferences;
    private ShadowAlarmManager alarms;

    private void run(int status, int gameImportance) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // -1 sends no response body, so only the status reaches the service.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();

        // Only this one process is listed, with the given importance; with IMPORTANCE_FOREGROUND
        // nothing is sent, as nothingIsSentWhileTheGameRuns shows.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = activity.getPackageName();
        game.importance = gameImportance;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
        // Arguments: the server URL, session id s1 and the event JSON.
        call("startEventsSenderService", FREObject.newObject(url), FREObject.newObject("s1"), FREObject.newObject(EVENT));
        // The function only starts the service; the test builds it from that intent and calls
        // onStartCommand with start id 1 itself.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        service = Robolectric.buildService(EventsSenderService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        preferences = activity.getSharedPreferences(EventsSenderService.SHARED_PREF_KEY, Context.MODE_PRIVATE);
        // Waits until the service has stopped itself or set an alarm; AirHost's await fails after
        // 10 seconds otherwise.
        await(() -> shadowOf(service).isStoppedBySelf() || alarms.peekNextScheduledAlarm() != null);
    }

    @After
    public void stopServer() {
        // stop(0) closes at once; each test starts its own server in run.
        server.stop(0);
    }

    private String sessionKey() {
        // Preferences key under which the event for session s1 is kept, as the asserts read it.
        return activity.getPackageName() + ":sessionEndEvent:s1";
    }

    @Test
    public void sentEventIsDroppedAndTheServiceStops() throws Exception {
        run(200, ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
        // The event goes out as one form field, data=, URL-encoded in UTF-8, in exactly one
        // request.
        assertEquals(Collections.singletonList("data=" + URLEncoder.encode(EVENT, "UTF-8")), received);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The set of session ids stays in preferences but is empty once its only event is sent.
        assertTrue(preferences.getStringSet(EventsSenderService.SESSION_IDS_KEY, null).isEmpty());
        assertNull(preferences.getString(sessionKey(), null));
    }

    @Test
    public void failedEventIsKeptAndRetriedIn70Minutes() throws Exception {
        run(500, ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
        assertEquals(1, received.size());
        assertEquals(EVENT, preferences.getString(sessionKey(), null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 70 * 60 * 1000 = 4,200,000 ms past now on the elapsed-realtime clock; the exact match
        // relies on Robolectric's clock not moving during the test.
        assertEquals(SystemClock.elapsedRealtime() + 70 * 60 * 1000, alarm.getTriggerAtMs());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void nothingIsSentWhileTheGameRuns() throws Exception {
        run(200, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertTrue(received.isEmpty());
        // The event stays stored, ready for a later send.
        assertEquals(EVENT, preferences.getString(sessionKey(), null));
    }
}
