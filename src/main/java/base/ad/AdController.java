/*
 * Drives a banner and an interstitial through the Google Mobile Ads SDK for one activity. Each
 * entry point that loads an ad first checks for a connected network, and when stateOnlyLogging is
 * set it only logs and returns. The banner path builds an AdView, adds it to a LinearLayout, loads
 * it and records in AdSettings that a banner was requested; pause, resume, setBannerVisibility and
 * onDestroy act on the last view built. Only requestToServerForInterAd sets the interstitial, and
 * its listener sets adLoaderRequestState, so loadInterstitial or instantRequestInterstitialAd must
 * run before displayInterstitial can show anything.
 */
package base.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdController {
    private AdView mAdView = null;
    /**
     * Replaced by setContext; later loads and network checks use whichever activity was set last.
     */
    Activity activity;
    AdSettings adSettings;
    private InterstitialAd interstitial;

    long adRequestDifferTime = 0;
    int requstCountLimit;
    boolean stateTesting = false;
    boolean stateOnlyLogging = false;
    boolean stateLoadFirstThenDisplay = false;
    AdRequest adRequest;

    /**
     * Starts at -1, becomes 1 in onAdLoaded, and returns to -1 on a load failure or on each
     * loadInterstitial call.
     */
    int adLoaderRequestState = -1;
    /**
     * True from show() until the next request clears it, which keeps displayInterstitial from
     * showing the same ad twice.
     */
    private boolean adDisplayed =false;

    public AdController(Activity activity, int waitSec, AdSettings adSettings, int requstCountLimit) {
        this.activity = activity;
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        adRequestDifferTime = waitSec * 1000;
        this.adSettings = adSettings;
        this.requstCountLimit = requstCountLimit;
    }
    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void setStateTesting( boolean value) {
        this.stateTesting = value;
    }
    public void setStateOnlyLogging(boolean value) {
        this.stateOnlyLogging = value;
    }
    public void setStateLoadFirstThenDisplay(boolean stateLoadFirstThenDisplay) {
        this.stateLoadFirstThenDisplay = stateLoadFirstThenDisplay;
    }

    /**
     * Each call that passes both checks builds a new AdView and adds it to llAdView; mAdView then
     * holds only the newest, so later pause, resume and destroy reach only that one.
     */
    public void setUpBannerAddview(LinearLayout llAdView) {
        if (!isNetworkPresent(activity)) {
            Log.e("ProbController: ", " Please check your internet connection");
        } else {
            if (stateOnlyLogging) {
                Log.e("ProbController: ", " Request from app for inter ad view");
                return;
            }
            mAdView = new AdView(activity);
            AdRequest request = null;
            if (stateTesting) {
                request = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("CC5F2C72DF2B356BBF0DA198").build();
            } else {
                request = new AdRequest.Builder().build();
            }
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // getInstance returns the shared AdSettings, so the activity passed only matters if no
            // instance exists yet.
            mAdView.setAdUnitId(adSettings.getInstance(activity).getBannerID());

            // Added before loading; onAdLoaded then sets it VISIBLE, overriding any visibility set
            // through setBannerVisibility before the load finished.
            llAdView.addView(mAdView);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
            mAdView.loadAd(request);
            // Set right after the load starts, whether or not it succeeds; AdSettings.setBannerAd
            // then stops asking the activity for a banner until createCont resets the flag.
            adSettings.getInstance(activity).setBannerProbState(true);
        }
    }
    public void setBannerVisibility(int v){
        if(mAdView!=null){
            mAdView.setVisibility(v);
        }
    }
    public void onDestroy() {
        if (interstitial != null) {
            // Detaching the listener stops late load callbacks from writing adLoaderRequestState
            // after teardown.
            interstitial.setAdListener(null);
        }

        if (mAdView != null) {
            mAdView.destroy();
        }
    }
    /**
     * Requests a new interstitial without resetting adLoaderRequestState. If an earlier load left
     * it at 1, displayInterstitial still waits, because the new ad's isLoaded() is false until
     * that ad loads.
     */
    public void instantRequestInterstitialAd(){
        if (!isNetworkPresent(activity)) {
            Log.e("ProbController: ", " Please check your internet connection");
        } else {
            if (stateOnlyLogging) {
                Log.e("ProbController: ", "instant Request from app for inter ad view");
                return;
            }
            requestToServerForInterAd();
        }
    }

    /**
     * Starts a load while no interstitial exists or once the last one has been shown. Other calls
     * just reset the flags, so the state stays -1 and nothing is shown until another request
     * completes.
     */
    public void loadInterstitial() {
        stateLoadFirstThenDisplay = true;
        adLoaderRequestState = -1;
        if (interstitial == null || adDisplayed) {
            requestToServerForInterAd();
            adDisplayed = false;
        }
    }
    public void displayInterstitial() {
        // Both checks are needed: isLoaded() refers to the ad now in the field, while
        // adLoaderRequestState can still be 1 from an earlier ad, as after
        // instantRequestInterstitialAd.
        if (interstitial != null && interstitial.isLoaded()) {
            // 1 marks a completed load request
            if (adLoaderRequestState == 1 && !adDisplayed) {
                interstitial.show();
                adDisplayed = true;
                Log.e("ProbController: ", " interstitial.show(): displaying an inter ad");
            }
        }
    }

    /**
     * The network and logging-only checks repeat here because loadInterstitial calls this method
     * directly, without them.
     */
    private void requestToServerForInterAd() {
        if (!isNetworkPresent(activity)) {
            Log.e("ProbController: ", " Please check your internet connection");
        } else {
            if (stateOnlyLogging) {
                Log.e("ProbController: ", " Request from app for inter ad view");
                return;
            }

            // Each request builds a fresh InterstitialAd, not shown yet, and replaces the field.
            // The listener on the previous one stays attached.
            interstitial = new InterstitialAd(activity);
            adDisplayed = false;
            interstitial.setAdUnitId(adSettings.getInstance(activity).getIntersID());
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The callback writes the shared field, so whichever interstitial still holds
                    // this listener and reports last decides the state.
                    adLoaderRequestState = 1;
                    Log.e("ProbController: ", "Ad Loaded Successfually ");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adLoaderRequestState = -1;
                    Log.e("ProbController: ", "onAdFailedToLoad: " + errorCode);
                }
            });
            if (stateTesting) {
                adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("CC5F2C72DF2B356BBF0DA198").build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            interstitial.loadAd(adRequest);
        }
    }

    /**
     * Forward the activity lifecycle to the banner; until setUpBannerAddview has built one, these
     * calls do nothing.
     */
    public void pause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    public void resume() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Static, so it can be called without a controller. Returns true at the first network reported
     * CONNECTED; a missing service, a null array or no connected entry gives false.
     */
    public static boolean isNetworkPresent(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
