package holo.util;

import android.content.Context;

import base.ad.AdController;

public class ConnectionDetector {
    /**
     * True if any network reports CONNECTED. The ad controller makes the same check before each
     * request, so both ask it in one place.
     */
    public static boolean isNetworkPresent(Context context) {
        return AdController.isNetworkPresent(context);
    }
}
