/*
 * Raises the Google Analytics logger to verbose output when called from the AIR runtime. It uses
 * the GoogleAnalytics singleton obtained from the calling context's activity and returns nothing
 * to ActionScript.
 */
package com.zenrito.GameOpsNE.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.BaseFunction;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;

public class SetLogLevelVerboseFunction extends BaseFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context.getActivity());
        googleAnalytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

        return null;
    }
}
