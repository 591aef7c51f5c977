/*
 * Stand-in for the AIR runtime's Java API: the context through which ActionScript calls the
 * extension's functions by key. The host hands it the app's activity; each status event that
 * would reach ActionScript is kept in events as "code level", in order.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FREContext {
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        events.add(code + " " + level);
    }
}
