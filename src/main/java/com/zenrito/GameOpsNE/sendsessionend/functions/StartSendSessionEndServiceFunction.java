/*
 * Handles a call from the AIR native extension that launches SendSessionEndService for the calling
 * activity. It skips the launch when a service of that class is already listed as running, and it
 * always returns null to ActionScript.
 */
package com.zenrito.GameOpsNE.sendsessionend.functions;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.BaseFunction;
import com.zenrito.GameOpsNE.sendsessionend.utils.SendSessionEndService;

public class StartSendSessionEndServiceFunction extends BaseFunction {

    public StartSendSessionEndServiceFunction() {
        super();
    }

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext, freObjects);

        // This check matters because every onStartCommand schedules another timer task, so a second
        // start would double the periodic events.
        if (SendSessionEndService.alreadyRunning(freContext.getActivity())) {
            Log.d("[StartSendSessionEndServiceFunction]", "SendSessionEndService is already running");
        } else {
            Log.d("[StartSendSessionEndServiceFunction]", "Starting SendSessionEndService");
            Intent intent = new Intent(freContext.getActivity().getApplicationContext(), SendSessionEndService.class);
            freContext.getActivity().startService(intent);
        }
        return null;
    }
}
