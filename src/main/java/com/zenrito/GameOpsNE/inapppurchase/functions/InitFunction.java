/*
 * Configures in-app billing from two AIR arguments, the Google public key string and a
 * debug-logging flag, by passing them to Extension.context.setupIab.
 */
package com.zenrito.GameOpsNE.inapppurchase.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.Extension;

public class InitFunction extends com.zenrito.GameOpsNE.BaseFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        String googlePublicKey = getStringFromFREObject(args[0]);
        Boolean enableDebugLogging = getBooleanFromFREObject(args[1]);

        Extension.context.setupIab(googlePublicKey, enableDebugLogging);

        return null;
    }
}
