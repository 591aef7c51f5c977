/*
 * Stand-in for the push SDK (the push server behind it is not rebuilt). The app registers the
 * device when it starts, so it starts registered; it keeps what it is told and logs each change.
 */
package com.pushwoosh;

import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager instance = new PushManager();

    private boolean registered = true;
    private boolean trackingGeoPushes = false;

    public static PushManager getInstance() {
        return instance;
    }

    public void unregisterForPushNotifications() {
        registered = false;
        Log.d(TAG, "unregistered from push notifications");
    }

    public void startTrackingGeoPushes() {
        trackingGeoPushes = true;
        Log.d(TAG, "geo pushes tracking started");
    }

    public void stopTrackingGeoPushes() {
        trackingGeoPushes = false;
        Log.d(TAG, "geo pushes tracking stopped");
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isTrackingGeoPushes() {
        return trackingGeoPushes;
    }
}
