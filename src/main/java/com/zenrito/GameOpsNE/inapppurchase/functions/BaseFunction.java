/*
 * A base for AIR-callable functions. call stores the invoking context in the shared
 * Extension.context, and the protected helpers convert FREObject arguments to Java values without
 * throwing. Each helper catches conversion errors, prints the stack trace and returns a fallback
 * value, so callers must check for that fallback.
 */
package com.zenrito.GameOpsNE.inapppurchase.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.Extension;
import com.zenrito.GameOpsNE.ExtensionContext;

import java.util.ArrayList;
import java.util.List;

public class BaseFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Extension.context = (ExtensionContext)context;
        return null;
    }

    /**
     * Returns false when the object can't be read as a boolean, so a failed read looks the same as
     * a real false.
     */
    protected Boolean getBooleanFromFREObject(FREObject freObject){
        Boolean value = false;
        try {
            value = freObject.getAsBool();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * If an item's string read fails, null is added for that item. If fetching the item throws,
     * the item is skipped. If getLength throws, the whole result is null.
     */
    protected List<String> getListOfStringFromFREArray(FREArray freArray){
        List<String> listOfString = new ArrayList<String>();

        try {
            for (int i=0; i<freArray.getLength(); i++) {
                try {
                    String itemString = getStringFromFREObject(freArray.getObjectAt(i));
                    listOfString.add(itemString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listOfString = null;
        }

        return listOfString;
    }

    /**
     * Returns null when the object can't be read as a string.
     */
    protected String getStringFromFREObject(FREObject freObject){
        String value = null;
        try {
            value = freObject.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
