/*
 * Looks up the advertising ID on a background AsyncTask, using the activity of the shared
 * Extension.context. It only writes the result, or the exception message, to the debug log under
 * the TEST tag. GetIdAsync returns nothing and dispatches no event, so callers get no value from
 * it. Extension.context must be set before the task runs.
 */
package com.zenrito.GameOpsNE.googleplayservices.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenrito.GameOpsNE.Extension;

public class AdvertisingId {

    public static void GetIdAsync() {

        AsyncTask<Void, Void, Void> advertisingIdTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                Log.d("TEST", "[getAdvertisingIdFunction] start doInBackground");
                String advertisingId = "";

                try {Log.d("TEST", "[getAdvertisingIdFunction] 1");

                    Log.d("TEST", "[getAdvertisingIdFunction] 2");
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Extension.context.getActivity());
                    Log.d("TEST", "[getAdvertisingIdFunction] 3");
                    advertisingId = adInfo.getId();
                    Log.d("TEST", "[getAdvertisingIdFunction] 4");

                } catch (Exception ex) {
                    Log.d("TEST", "[getAdvertisingIdFunction] 5");
                    String exinfo = ex.getMessage();
                    Log.d("TEST", String.valueOf(exinfo));
                    Log.d("TEST", "[getAdvertisingIdFunction] 6");
                }

                // advertisingId is still the empty string here if the lookup threw.
                Log.d("TEST", advertisingId);

                return null;
            }
        };

        advertisingIdTask.execute();
    }
}
