/*
 * Checks how MainActivity handles ads, using the activity that AppTestBase starts. Interstitials
 * are counted by log lines under the "ProbController: " tag, and the banner is checked in llAdView
 * and through its lifecycle logs. With no network, nothing may be requested. Each test drives the
 * activity controller and reads ShadowLog or the ad controller's fields.
 */
package base.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.holo.flashlight.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import holo.AppTestBase;
import holo.components.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    /**
     * Counts the log lines under the tag whose message contains the text. The logs build up within
     * a test, so the asserts compare running totals.
     */
    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(message)).count();
    }

    private LinearLayout adViews() {
        return (LinearLayout) activity.findViewById(R.id.llAdView);
    }

    @Test
    public void interstitialIsShownOnceForEachLoadWhenALightResumes() {
        assertEquals(1, activity.getAdController().adLoaderRequestState);
        assertEquals(0, logged("ProbController: ", "displaying an inter ad"));
        // One interstitial is shown per load. The first resume shows it and the second adds none,
        // until loadInterstitial or instantRequestInterstitialAd loads another and the total
        // reaches 2 and then 3.
        controller.pause().resume();
        assertEquals(1, logged("ProbController: ", "displaying an inter ad"));
        controller.pause().resume();
        assertEquals(1, logged("ProbController: ", "displaying an inter ad"));
        // The settings singleton must return the activity's own controller, so both paths reach
        // the same loads.
        assertSame(activity.getAdController(), AdSettings.getInstance(activity).getAdController(activity));

        activity.getAdController().loadInterstitial();
        idle();
        controller.pause().resume();
        assertEquals(2, logged("ProbController: ", "displaying an inter ad"));
        activity.getAdController().instantRequestInterstitialAd();
        idle();
        controller.pause().resume();
        assertEquals(3, logged("ProbController: ", "displaying an inter ad"));
    }

    @Test
    public void bannerIsAddedOnceAndFollowsTheActivity() {
        assertEquals(1, adViews().getChildCount());
        assertTrue(adViews().getChildAt(0) instanceof AdView);
        assertTrue(AdSettings.getInstance(activity).getBannerProbState());
        AdSettings.setBannerAd(activity);
        assertEquals(1, adViews().getChildCount());

        // The log is cleared first, so that each lifecycle call below is counted exactly once by
        // the banner.
        ShadowLog.clear();
        controller.pause().resume().stop().destroy();
        assertEquals(1, logged("AdView", "pause"));
        assertEquals(1, logged("AdView", "resume"));
        assertEquals(1, logged("AdView", "destroy"));
    }

    @Test
    public void withoutANetworkNoAdIsRequested() {
        // The mobile network is marked disconnected before a new activity is built, so its
        // start-up sees no connection. It must then show no banner, set request state -1 and set
        // the banner flag to false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.DISCONNECTED));
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.llAdView)).getChildCount());
        assertEquals(-1, offline.getAdController().adLoaderRequestState);
        assertFalse(AdSettings.getInstance(offline).getBannerProbState());
    }
}
