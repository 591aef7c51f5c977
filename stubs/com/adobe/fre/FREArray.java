/*
 * Stand-in for the AIR runtime's Java API: an ActionScript Array or Vector.
 */
package com.adobe.fre;

public abstract class FREArray extends FREObject {
    protected FREArray() {
        super(null);
    }

    public abstract long getLength();

    public abstract FREObject getObjectAt(long index);
}
