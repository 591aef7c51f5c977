/*
 * Background service that holds session-end events until they can be posted to a server once the
 * game is no longer running in the foreground. Each start merges the intent's URL, package name
 * and event into private preferences and adds the session id to a stored id set. The first start
 * of a service instance also schedules an hourly timer task. That task posts each stored event,
 * provided the game's process is not found running in a non-service state, and deletes the events
 * answered with HTTP 200. It then stops the service when no ids remain, or sets an alarm that
 * restarts it about 70 minutes later.
 */
package com.zenrito.GameOpsNE.eventsmanager.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EventsSenderService extends IntentService {

    private static final String TAG = "EventsSenderService";

    /**
     * Prevents a second timer task when onStartCommand runs again in the same instance; it resets
     * only with a new service object.
     */
    private boolean runningIntervals = false;
    /**
     * The timer runs the send loop on its own thread, apart from the main thread where
     * onStartCommand runs.
     */
    private final Timer timer = new Timer();

    /**
     * Assigned in onStartCommand and then shared with the timer task and HTTPPostRequest, so those
     * rely on a start having happened first.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;

    public static final String SHARED_PREF_KEY = "GameOpsNE:EventsSenderService";
    public static final String PACKAGE_NAME_KEY = "packageName";
    public static final String API_EVENTS_URL_KEY = "apiURLPrefix";
    public static final String SESSION_ID_KEY = "sessionId";
    public static final String SESSION_END_KEY = "sessionEndEvent";
    public static final String SESSION_IDS_KEY = "sessionIds";
    public static final String DELIMITER = ":";


    // should be constructor without parameters
    public EventsSenderService() {
        // The name only labels the IntentService worker thread.
        super(EventsSenderService.class.getName());
    }


    /**
     * True when a process named after the package runs at any importance other than
     * IMPORTANCE_SERVICE. A process kept alive only to host a service therefore does not count as
     * the game running.
     */
    private boolean isGameRunning(String packageName) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo processInfo : mActivityManager.getRunningAppProcesses()) {
            if(processInfo.processName.equals(packageName) && processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE ) {
                return true;
            }
        }
        return false;
    }


    /**
     * For package com.example.game and session 42 this yields com.example.game:sessionEndEvent:42.
     */
    private String fullSessionEndKey(String packageName, String sessionId) {
        return packageName + DELIMITER + SESSION_END_KEY + DELIMITER + sessionId;
    }


    /**
     * Sets a one-shot alarm on the elapsed-realtime clock 1000*60*70 = 4,200,000 ms (70 minutes)
     * ahead. The alarm restarts this service with an intent carrying no extras, so onStartCommand
     * then only re-reads the stored preferences. ELAPSED_REALTIME does not wake the device; the
     * alarm fires at the next wake after that time.
     */
    private void scheduleSelf() {
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        intent.setPackage(getPackageName());

        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000 * 60 * 70,
                pendingIntent
        );
    }


    /**
     * Runs on the main thread for every start, including alarm restarts and redeliveries. It
     * stores data and starts the timer but does no network work. START_REDELIVER_INTENT lets the
     * system restart the service with this same intent, which is harmless because puts overwrite
     * and the id set ignores duplicates.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            sharedPref = getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
            editor = sharedPref.edit();

            String apiUrlPrefix = intent.getStringExtra(API_EVENTS_URL_KEY);
            // Null extras, as in alarm restarts, leave the previously stored values in place.
            if (apiUrlPrefix != null) editor.putString(API_EVENTS_URL_KEY, apiUrlPrefix);

            String packageName = intent.getStringExtra(PACKAGE_NAME_KEY);
            if (packageName != null) editor.putString(PACKAGE_NAME_KEY, packageName);

            String sessionEndEventData = intent.getStringExtra(SESSION_END_KEY);
            String sessionId = intent.getStringExtra(SESSION_ID_KEY);
            if (sessionEndEventData != null && sessionId != null) {

                // startSelf always supplies packageName together with the session data, so this
                // key matches the one the timer builds from the stored package name.
                editor.putString(fullSessionEndKey(packageName, sessionId), sessionEndEventData);

                // Copies the set before adding, because a set returned by getStringSet must not be
                // modified; the copy is then stored whole.
                Set<String> sessionIds = new HashSet<>(sharedPref.getStringSet(SESSION_IDS_KEY, new HashSet<String>()));
                sessionIds.add(sessionId);
                editor.putStringSet(SESSION_IDS_KEY, sessionIds);

            }

            editor.commit();

            // check if the interval timer is already running
            if (!runningIntervals) {

                runningIntervals = true;

                // The task starts at once and repeats every 3,600,000 ms on the timer thread.
                int intervalsPeriod = 60 * 60 * 1000;   // 60 minutes
                int intervalsDelay = 0;   // no delay
                this.timer.schedule(
                        new TimerTask() {

                            @Override
                            public void run() {
                                try {

                                    // Reads everything from preferences rather than from the
                                    // intent, so restarts without extras still find the stored
                                    // sessions.
                                    String runningAppName = sharedPref.getString(PACKAGE_NAME_KEY, null);

                                    Log.v(TAG, "Checking " + runningAppName);

                                    Set<String> sessionIds = sharedPref.getStringSet(SESSION_IDS_KEY, null);

                                    // While the game's process counts as running, nothing is sent,
                                    // and the task falls through to the branch that re-arms the
                                    // alarm.
                                    if (sessionIds != null && !isGameRunning(runningAppName)) {

                                        // cache reported sessions list
                                        Set<String> sentSessions = new HashSet<>();

                                        // Sends one after another on the timer thread. A failed
                                        // post only leaves that id out of sentSessions, so it is
                                        // retried on a later run.
                                        for (String sessionId : sessionIds) {

                                            Log.v(TAG, "Sending session end event for session: " + sessionId);

                                            // obtain session key
                                            String sessionKey = fullSessionEndKey(runningAppName, sessionId);

                                            // obtain session value
                                            String sessionValue = sharedPref.getString(sessionKey, null);

                                            // is event sending ok
                                            boolean isEventSent = sendEvent(sessionValue);
                                            if (isEventSent) {
                                                sentSessions.add(sessionId);
                                            }
                                        }

                                        // re-obtain session ids
                                        sessionIds = new HashSet<>(sharedPref.getStringSet(SESSION_IDS_KEY, new HashSet<String>()));
                                        for (String sessionId : sentSessions) {

                                            editor.remove(fullSessionEndKey(runningAppName, sessionId));
                                            sessionIds.remove(sessionId);
                                            editor.commit();

                                        }

                                        editor.putStringSet(SESSION_IDS_KEY, sessionIds);
                                        editor.commit();
                                    }

                                    // Stops only when no ids remain. timer.cancel ends the
                                    // repeating task, and onDestroy cancels it again, which has no
                                    // further effect.
                                    if (sessionIds == null || sessionIds.isEmpty()) {
                                        // no more sessions
                                        timer.cancel();
                                        stopSelf();
                                    }
                                    else {
                                        // there are more session ids, schedule alarm
                                        scheduleSelf();
                                    }

                                } catch (Exception e) {
                                    // Any exception or NoSuchMethodError in a run stops the
                                    // service without arming the alarm, leaving the stored
                                    // sessions for the next start.
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                    stopSelf();
                                }
                                catch (NoSuchMethodError e) {
                                    Log.e(TAG, "NoSuchMethodError: " + e.getMessage());
                                    stopSelf();
                                }
                            }

                        },
                        intervalsDelay,
                        intervalsPeriod
                );

            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            stopSelf();
        } catch (NoSuchMethodError e) {
            Log.e(TAG, "NoSuchMethodError: " + e.getMessage());
            stopSelf();
        }

        return START_REDELIVER_INTENT;

    }


    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


    /**
     * When the app's task is removed, arms the 70-minute alarm so stored sessions get another
     * attempt even if this process is then killed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        scheduleSelf();
    }


    /**
     * Posts the event as the form field data and succeeds only on status 200. Any other status, or
     * a null response after a thrown request, returns false so the session is kept.
     */
    private boolean sendEvent(String eventJsonString) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("data", eventJsonString));

        HttpResponse HTTPResponse = HTTPPostRequest(nameValuePairs);

        if (HTTPResponse == null) {
            Log.d(TAG, "Error reporting events: response is null");
        }
        else {
            if (HTTPResponse.getStatusLine().getStatusCode() == 200) {
                Log.d(TAG, "Events sent successfully");
                return true;
            } else {
                Log.d(TAG, "Error reporting events: " + HTTPResponse.getStatusLine());
            }
        }

        return false;
    }


    /**
     * Left empty because onStartCommand is overridden without calling super, so the IntentService
     * worker never receives intents.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

    }


    /**
     * The package name is taken from the given context, and the timer later checks for that
     * package's process.
     */
    public static void startSelf(Context mContext, String apiUrlPrefix, String sessionId, String sessionEndEvent) {

        Log.d(TAG, "Starting EventsSenderService");

        Intent serviceIntent = new Intent(mContext, EventsSenderService.class);
        serviceIntent.putExtra(PACKAGE_NAME_KEY, mContext.getPackageName());
        serviceIntent.putExtra(API_EVENTS_URL_KEY, apiUrlPrefix);
        serviceIntent.putExtra(SESSION_ID_KEY, sessionId);
        serviceIntent.putExtra(SESSION_END_KEY, sessionEndEvent);

        // will call onStartCommand() method, above.
        mContext.startService(serviceIntent);

    }


    /**
     * Builds a new client per call and shuts its connection manager down in finally, whether the
     * request succeeded or threw. The URL is the stored apiURLPrefix used as-is, and a thrown
     * request returns null.
     */
    private HttpResponse HTTPPostRequest(List<NameValuePair> nameValuePairs) {

        // Create a new HttpClient and Post Header
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(sharedPref.getString(API_EVENTS_URL_KEY, null));

        HttpResponse response = null;
        try {
            // Add the form data
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            response = httpClient.execute(httpPost);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return response;
    }

}
