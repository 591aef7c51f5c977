/*
 * Serves as the extension's context: it maps each key that ActionScript calls to a new function
 * object, and it owns the connection to the Play Store's billing service. setupIab stores the
 * public key and the logging flag, then binds the service. The binder arrives later on the main
 * thread in onServiceConnected, so billingService stays null until then. It goes back to null on
 * disconnect or dispose. BillingActivity reads billingService and googlePublicKey from here, and
 * logIab prints only when debug logging was turned on.
 */
package com.zenrito.GameOpsNE;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.android.vending.billing.IInAppBillingService;
import com.pushwoosh.nativeExtensions.GCMUnRegisterFunction;
import com.pushwoosh.nativeExtensions.StartGeoPushes;
import com.pushwoosh.nativeExtensions.StopGeoPushes;
import com.zenrito.GameOpsNE.apprater.functions.LaunchFunction;
import com.zenrito.GameOpsNE.eventsmanager.functions.SaveEventToNativeStorageFunction;
import com.zenrito.GameOpsNE.eventsmanager.functions.StartEventsSenderServiceFunction;
import com.zenrito.GameOpsNE.googleanalytics.functions.SetLogLevelVerboseFunction;
import com.zenrito.GameOpsNE.googleplayservices.functions.GetAdvertisingIdFunction;
import com.zenrito.GameOpsNE.inapppurchase.functions.InitFunction;
import com.zenrito.GameOpsNE.inapppurchase.functions.MakeSubscriptionFunction;
import com.zenrito.GameOpsNE.sendsessionend.functions.StartSendSessionEndServiceFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

    /**
     * Base64 public key in X.509 form, read by BillingActivity to check each purchase signature.
     */
    public String googlePublicKey;
    /**
     * Null until the bind callback runs; BillingActivity treats null as not connected.
     */
    public IInAppBillingService billingService;
    private boolean enableDebugLogging = false;
    /**
     * Kept so dispose can unbind the same connection; null means setupIab has not bound anything.
     */
    private ServiceConnection billingServiceConnection;


    @Override
    public Map<String, FREFunction> getFunctions() {
        // A fresh map and fresh function objects on each call; the keys are the names the
        // ActionScript side calls, as ExtensionTest pins down.
        Map<String, FREFunction> functions = new HashMap<>();
        functions.put("launch", new LaunchFunction());
        functions.put("saveEventToNativeStorage", new SaveEventToNativeStorageFunction());
        functions.put("startEventsSenderService", new StartEventsSenderServiceFunction());
        functions.put("setLogLevelVerbose", new SetLogLevelVerboseFunction());
        functions.put("getAdvertisingId", new GetAdvertisingIdFunction());
        functions.put("init", new InitFunction());
        functions.put("makeSubscription", new MakeSubscriptionFunction());
        functions.put("startSendSessionEndService", new StartSendSessionEndServiceFunction());
        functions.put("gcmUnRegister", new GCMUnRegisterFunction());
        functions.put("startGeoPushes", new StartGeoPushes());
        functions.put("stopGeoPushes", new StopGeoPushes());
        return functions;
    }


    public void setupIab(String googlePublicKey, Boolean enableDebugLogging) {
        this.googlePublicKey = googlePublicKey;
        // Auto-unboxing: a null Boolean throws NullPointerException here, before anything is
        // bound.
        this.enableDebugLogging = enableDebugLogging;

        billingServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs on the main thread after bindService returns, so callers must let the main
                // looper run before the service is usable, as the tests do by idling it.
                billingService = IInAppBillingService.Stub.asInterface(service);
                logIab("Billing service connected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
                logIab("Billing service disconnected");
            }

        };

        logIab("Binding the billing service");
        // The action names the billing service, and setPackage limits the bind to the Play Store
        // package rather than any app answering that action.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the service if needed; the bind goes through the activity, so
        // setActivity must have been called first.
        getActivity().bindService(intent, billingServiceConnection, Context.BIND_AUTO_CREATE);
    }


    public void logIab(String message) {
        // With logging off, nothing is printed, whatever the message.
        if (enableDebugLogging) {
            Extension.log("[IAB] " + message);
        }
    }


    @Override
    public void dispose() {
        // Unbinds only when setupIab ran, since unbinding a connection that was never bound makes
        // Android throw.
        if (billingServiceConnection != null) {
            getActivity().unbindService(billingServiceConnection);
            billingServiceConnection = null;
        }
        // Cleared so a later purchase finds no service rather than a binder whose connection is
        // gone.
        billingService = null;
    }
}
