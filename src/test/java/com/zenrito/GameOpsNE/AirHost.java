package com.zenrito.GameOpsNE;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Does the AIR runtime's part for the tests: starts the extension and calls its functions by key. */
@RunWith(RobolectricTestRunner.class)
public abstract class AirHost {
    protected Activity activity;
    protected FREContext context;

    @Before
    public void startExtension() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Extension extension = new Extension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(activity);
    }

    protected void call(String key, FREObject... args) {
        context.getFunctions().get(key).call(context, args);
    }

    /** The level of the next status event with this code; events of other codes are passed over. */
    protected String awaitEvent(String code) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        String event;
        while ((event = context.events.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if (event.startsWith(code + " ")) return event.substring(code.length() + 1);
        }
        throw new AssertionError("no " + code + " event");
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
        }
    }
}
