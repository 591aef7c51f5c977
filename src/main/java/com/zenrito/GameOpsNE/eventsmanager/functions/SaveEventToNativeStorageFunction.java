/*
 * Native function that stores a session-end event JSON under sessionEndEvent in the activity's
 * private preferences, but only when the second argument is true. Otherwise it commits an
 * unchanged editor.
 */
package com.zenrito.GameOpsNE.eventsmanager.functions;

import android.content.Context;
import android.content.SharedPreferences;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.BaseFunction;

public class SaveEventToNativeStorageFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {
        super.call(freContext, args);

        SharedPreferences.Editor editor = freContext.getActivity().getSharedPreferences("ZenritoGameOpsNE", Context.MODE_PRIVATE).edit();
        String eventJsonString = getStringFromFREObject(args[0]);

        if (getBooleanFromFREObject(args[1]) == true) {
            editor.putString("sessionEndEvent", eventJsonString);
        }

        // commit writes synchronously on the calling thread.
        editor.commit();

        return null;
    }

}
