/*
 * Native function that hands the API URL prefix, session id and session-end event from
 * ActionScript to EventsSenderService. It starts the service with the application context, so the
 * service is not tied to the activity.
 */
package com.zenrito.GameOpsNE.eventsmanager.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.BaseFunction;
import com.zenrito.GameOpsNE.eventsmanager.utils.EventsSenderService;

public class StartEventsSenderServiceFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {
        super.call(freContext, args);

        Log.d("[StartEventsSenderServiceFunction]", "Starting EventsSenderService");

        String apiUrlPrefix = getStringFromFREObject(args[0]);
        String sessionId = getStringFromFREObject(args[1]);
        String sessionEndEvent = getStringFromFREObject(args[2]);
        // Expects at least three arguments, in the order URL, session id, event.
        EventsSenderService.startSelf(freContext.getActivity().getApplicationContext(), apiUrlPrefix, sessionId, sessionEndEvent);

        return null;
    }

}
