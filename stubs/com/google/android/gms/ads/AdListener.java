// Stand-in for the ads SDK's AdListener (no registry here serves the SDK): only what the app calls.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
