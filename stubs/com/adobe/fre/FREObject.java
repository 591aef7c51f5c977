/*
 * Stand-in for the AIR runtime's Java API: an ActionScript value handed to a function. Reading it
 * as the other type fails, as the runtime's does.
 */
package com.adobe.fre;

public class FREObject {
    private final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public String getAsString() {
        if (value != null && !(value instanceof String)) throw new IllegalStateException("not a String");
        return (String) value;
    }

    public boolean getAsBool() {
        if (!(value instanceof Boolean)) throw new IllegalStateException("not a Boolean");
        return (Boolean) value;
    }
}
