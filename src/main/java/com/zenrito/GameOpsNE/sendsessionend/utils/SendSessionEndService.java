/*
 * Runs a started service that schedules a task on its Timer on each start command. The task fires
 * at once and then every 5000 ms, and each tick sends a SEND_SESSION_END_SERVICE / RUN status event
 * through the shared Extension.context. The static alreadyRunning check lets callers avoid starting
 * it twice. onHandleIntent is empty and onStartCommand does not call super, so IntentService's worker
 * queue is never used.
 */
package com.zenrito.GameOpsNE.sendsessionend.utils;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrito.GameOpsNE.Extension;

import java.util.Timer;
import java.util.TimerTask;

public class SendSessionEndService extends IntentService
{

    private final Timer timer = new Timer();

    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    public SendSessionEndService()
    {
        super(SendSessionEndService.class.getName());
    }

    // Static methods
    ///////////////////////////////////////////////////////////////////////////

    public static boolean alreadyRunning(Context ctx)
    {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE lifts the cap on how many running services the list returns, so the
        // match can't be missed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (SendSessionEndService.class.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    // Overridden methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SendSessionEndService", "onStartCommand");
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Log.d("SendSessionEndService", "RUN");
                Extension.context.dispatchStatusEventAsync("SEND_SESSION_END_SERVICE", "RUN");
            }
        };
        timer.schedule(task, 0, 5000);
        // START_STICKY lets the system recreate the service after it is killed, which runs
        // onStartCommand again and starts a new timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


}
