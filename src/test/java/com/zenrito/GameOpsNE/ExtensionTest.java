/*
 * Pins down the full key-to-class table the context exposes, and checks that Extension.context
 * tracks the context created last and that dispose clears it.
 */
package com.zenrito.GameOpsNE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adobe.fre.FREFunction;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

public class ExtensionTest extends AirHost {

    @Test
    public void contextMapsEveryKeyToItsFunctionAndDisposeClearsIt() {
        StringBuilder functions = new StringBuilder();
        // TreeMap sorts the keys, so the string is the same whatever order the HashMap iterates
        // in.
        for (Map.Entry<String, FREFunction> entry : new TreeMap<>(context.getFunctions()).entrySet()) {
            functions.append(entry.getKey()).append('=').append(entry.getValue().getClass().getName()).append('\n');
        }
        // Eleven keys; a key added to or removed from getFunctions must change this list too.
        assertEquals("gcmUnRegister=com.pushwoosh.nativeExtensions.GCMUnRegisterFunction\n"
                + "getAdvertisingId=com.zenrito.GameOpsNE.googleplayservices.functions.GetAdvertisingIdFunction\n"
                + "init=com.zenrito.GameOpsNE.inapppurchase.functions.InitFunction\n"
                + "launch=com.zenrito.GameOpsNE.apprater.functions.LaunchFunction\n"
                + "makeSubscription=com.zenrito.GameOpsNE.inapppurchase.functions.MakeSubscriptionFunction\n"
                + "saveEventToNativeStorage=com.zenrito.GameOpsNE.eventsmanager.functions.SaveEventToNativeStorageFunction\n"
                + "setLogLevelVerbose=com.zenrito.GameOpsNE.googleanalytics.functions.SetLogLevelVerboseFunction\n"
                + "startEventsSenderService=com.zenrito.GameOpsNE.eventsmanager.functions.StartEventsSenderServiceFunction\n"
                + "startGeoPushes=com.pushwoosh.nativeExtensions.StartGeoPushes\n"
                + "startSendSessionEndService=com.zenrito.GameOpsNE.sendsessionend.functions.StartSendSessionEndServiceFunction\n"
                + "stopGeoPushes=com.pushwoosh.nativeExtensions.StopGeoPushes\n", functions.toString());

        Extension extension = new Extension();
        // A second Extension's createContext replaces the context that AirHost created in the
        // static field.
        assertEquals(extension.createContext(""), Extension.context);
        extension.dispose();
        assertNull(Extension.context);
    }
}
