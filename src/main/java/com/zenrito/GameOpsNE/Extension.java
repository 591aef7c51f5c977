/*
 * Entry point of the native extension. Each createContext builds a new ExtensionContext and stores
 * it in a static field that functions and listeners read, and dispose clears that field.
 */
package com.zenrito.GameOpsNE;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {


    public static ExtensionContext context;
    private static String TAG = "GameOpsNE";


    public static void log(String message) {
        Log.d(TAG, message);
    }


    @Override
    public FREContext createContext(String contextType) {
        context = new ExtensionContext();
        return context;
    }


    @Override
    public void dispose() {
        context = null;
    }


    @Override
    public void initialize() {

    }
}
