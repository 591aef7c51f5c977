/*
 * Base for the native functions called from the ActionScript side. Each subclass's call first runs
 * this call, which records the invoking context in Extension.context. The subclass then uses the
 * helpers here to convert its FREObject arguments. The helpers print conversion errors and return
 * null or false instead of throwing.
 */
package com.zenrito.GameOpsNE;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

public class BaseFunction implements FREFunction {

    /**
     * A failed getAsString adds a null entry, and a failed getObjectAt skips that index, so the
     * list can be shorter than the array. A failure of getLength returns null rather than a
     * partial list.
     */
    protected List<String> getListOfStringFromFREArray(FREArray array) {
        ArrayList<String> list = new ArrayList<>();

        try {
            for (int i = 0; i < array.getLength(); i++) {
                try {
                    list.add(getStringFromFREObject(array.getObjectAt(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }

        return list;
    }

    protected String getStringFromFREObject(FREObject object) {
        String result = null;

        try {
            result = object.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns false when the conversion throws, so a bad argument reads as false.
     */
    protected Boolean getBooleanFromFREObject(FREObject object) {
        Boolean result = false;

        try {
            result = object.getAsBool();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Subclasses call this first so that the status-event listeners, which read the static field
     * only when they fire, dispatch through the context that invoked them.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        Extension.context = (ExtensionContext) context;

        return null;
    }
}
