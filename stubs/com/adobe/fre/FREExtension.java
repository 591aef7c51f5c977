/*
 * Stand-in for the AIR runtime's Java API: the runtime creates the extension, initializes it and
 * asks it for a context.
 */
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String type);

    void dispose();
}
