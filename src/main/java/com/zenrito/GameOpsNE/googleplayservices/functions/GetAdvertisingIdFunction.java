/*
 * Reads the device's advertising ID on a background thread and reports it to the AIR side as a
 * GET_ADVERTISING_ID status event, not as a return value. The call returns null at once, and the
 * ID arrives later through the shared Extension.context, so that field must be set by the time the
 * task finishes.
 */
package com.zenrito.GameOpsNE.googleplayservices.functions;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.BaseFunction;
import com.zenrito.GameOpsNE.Extension;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GetAdvertisingIdFunction extends BaseFunction {
    @Override
    public FREObject call(FREContext context, final FREObject[] args)
    {
        super.call(context, args);

        Log.d("[GetAdvertisingIdFunction]", "call");

        final Activity activity = context.getActivity();

        // getAdvertisingIdInfo is a blocking call that Play services rejects on the main thread,
        // so it runs in doInBackground.
        AsyncTask<Void, Void, Void> advertisingIdTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                String advertisingId = "";

                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    advertisingId = adInfo.getId();

                } catch (Exception ex) {
                    String exinfo = ex.getMessage();
                    Log.e("[GetAdvertisingIdFunction]", String.valueOf(exinfo));

                }

                Log.d("[GetAdvertisingIdFunction]", "dispatchStatusEventAsync");
                // This is sent even when the lookup threw, in which case the event carries the
                // empty string.
                Extension.context.dispatchStatusEventAsync("GET_ADVERTISING_ID", advertisingId);

                return null;
            }
        };

        advertisingIdTask.execute();

        return null;
    }
}
