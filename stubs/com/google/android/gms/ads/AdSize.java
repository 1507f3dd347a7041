// Stand-in for the ads SDK's AdSize (no registry here serves the SDK): only what the app calls.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
