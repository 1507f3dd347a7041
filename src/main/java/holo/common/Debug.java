/*
 * Two compile-time boolean flags; changing one means recompiling every class that reads it.
 */
package holo.common;

public class Debug {

    public static final boolean showAd = true;
    public static final boolean testingAd = true;

    }
