/*
 * Hosts one light fragment at a time in R.id.container and surrounds it with a menu bar, a battery
 * bar, a sleep-timer label and ads. onSelectedMenuItem builds the chosen light, points the
 * settings icon at it and swaps it in. The light then calls back here to recolor the screen, read
 * getCountDownTime and register itself through setITimer to receive timer taps. The timer step
 * (clickCount) and its milliseconds (countDownTime) are static, so they outlive activity
 * recreation and are redrawn by ResetTimer and restTimerView. The battery receiver is registered
 * by the show methods and released in onDestroy.
 */
package holo.components;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.ad.AdController;
import base.ad.AdSettings;
import base.ad.IAd;

import com.holo.flashlight.R;

import holo.common.CommonConstants;
import holo.common.CommonSettings;
import holo.common.Debug;
import holo.lights.SOSLightE;
import holo.lights.ScreenLight;
import holo.lights.StrobeLight;
import holo.lights.TextLight;
import holo.lights.TorchLight;
import holo.settings.Menu;
import holo.util.ConnectionDetector;
import holo.util.IAdView;
import holo.util.ISettings;
import holo.util.ITimer;
import holo.util.Print;

public class MainActivity extends AppCompatActivity implements IAdView, IAd {
    private boolean mBound = false;
    ServiceFlash mService;
    /**
     * Index of the last light chosen in onSelectedMenuItem: 0 torch, 1 screen, 2 strobe, 3 SOS,
     * anything else text. Being static, it keeps the last choice across activity instances.
     */
    public static int selectedLightPosition = 0;
    ScreenLight screenLight;
    TorchLight torchLight;
    SOSLightE sosLightE;
    TextLight textLight;
    ITimer iTimer;
    StrobeLight strobeLight;
    /**
     * Set to the newest instance in onCreate so other classes can reach the activity statically.
     */
    public static MainActivity context;
    ImageView ivSettings;
    TextView tvItem;
    TextView tvBatteryLevel;
    TextView tvBatteryTemparature;
    TextView tvTimer;
    RelativeLayout rlMenu;
    LinearLayout llBattery;
    LinearLayout llBatteryBG;
    /**
     * Step of the timer cycle, 0 to 6, used as the index into the labels and durations of
     * ResetTimer.
     */
    private static int clickCount = 0;
    /**
     * Milliseconds of the chosen timer, with 0 meaning no limit; lights read it through
     * getCountDownTime.
     */
    private static long countDownTime = 0;
    RelativeLayout rlMenuBG;
    RelativeLayout rlScreen;
    /**
     * Fed by ACTION_BATTERY_CHANGED, a sticky broadcast, so it gets the current state right after
     * registration as well as later changes.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The extra is in tenths of a degree Celsius and integer division drops the fraction,
            // e.g. 325 becomes 32; a missing extra gives 0.
            int temparature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            tvBatteryLevel.setText(String.valueOf(level) + "%");
            tvBatteryTemparature.setText(String.valueOf(temparature) + "°C");
        }
    };

    /**
     * Set by either show method; it only tells onDestroy whether to unregister.
     */
    private boolean batteryReceiverRegistered = false;

    private AdController adController;

    public AdController getAdController() {
        return adController;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rlScreen = (RelativeLayout) findViewById(R.id.rlScreen);
        rlMenu = (RelativeLayout) findViewById(R.id.rlMenu);
        llBattery = (LinearLayout) findViewById(R.id.llBatteryTimer);
        rlMenuBG = (RelativeLayout) findViewById(R.id.rlMenuBG);
        llBatteryBG = (LinearLayout) findViewById(R.id.llBatteryTimerBG);

        tvItem = (TextView) findViewById(R.id.tvItem);
        tvItem.setVisibility(View.INVISIBLE);
        ivSettings = (ImageView) findViewById(R.id.ivSettings);
        tvBatteryLevel = (TextView) findViewById(R.id.tvBatterPercentage);
        tvBatteryTemparature = (TextView) findViewById(R.id.tvBatterTemparature);
        tvTimer = (TextView) findViewById(R.id.tvTimer);

        context = this;
        // Interstitial loading starts here so an ad can be ready when a light's onResume calls
        // showInterAd.
        adController = AdSettings.getInstance(this).createCont(this,
                getString(R.string.ad_banner_unit_id),
                getString(R.string.ad_inter_unit_id), CommonConstants.AD_WAIT_IN_SEC,
                CommonConstants.MIN_REQUEST_COUNTER_LIMITE);
        adController.loadInterstitial();
        adController.setStateTesting(Debug.testingAd);
        adController.setStateLoadFirstThenDisplay(true);
        findViewById(R.id.ivMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Menu(MainActivity.this).show();
            }
        });
        // A fresh start shows the torch. After recreation the fragment manager restores the
        // previous light itself, so no new one is created here and the settings icon is wired to
        // whatever sits in the container.
        if (savedInstanceState == null) {
            onSelectedMenuItem(0);
        } else {
            // The restored light is the one in the container when the settings button is tapped.
            ivSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (shown instanceof ISettings) {
                        ((ISettings) shown).onClickSettings(MainActivity.this);
                    }
                }
            });
        }
        // The visibility settings are applied on each creation; showing either battery field
        // registers the receiver.
        ShowBatteryLevel(CommonSettings.getInstance().getInterfaceBatteryShow());
        ShowBatteryTemparature(CommonSettings.getInstance().getInterfaceBatteryTempShow());
        ShowTimmer(CommonSettings.getInstance().getInterfaceTimerShow());
        // Draws the label from the static clickCount and installs the timer click listener.
        ResetTimer();
        setUpBannerAddview();
        Print.e(this, "onCreate");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orientatiochange", "1");
    }

    /**
     * Builds a new fragment on each call, even for the light already shown, and replaces the
     * container content without adding to the back stack. Any position above 3, or below 0, falls
     * to the text light.
     */
    public void onSelectedMenuItem(int position) {
        selectedLightPosition = position;
        Print.e(this, "Selected light position");
        final ISettings settings;

        Fragment selectedLightItem = null;
        if (position == 0) {
            torchLight = new TorchLight();
            selectedLightItem = torchLight;
            settings=torchLight;
        } else if (position == 1) {
            screenLight = new ScreenLight();
            selectedLightItem = screenLight;
            settings=screenLight;
        } else if (position == 2) {
            strobeLight = new StrobeLight();
            selectedLightItem = strobeLight;
            settings=strobeLight;
        } else if (position == 3) {
            sosLightE = new SOSLightE();
            selectedLightItem = sosLightE;
            settings=sosLightE;
        } else {
            textLight = new TextLight();
            selectedLightItem = textLight;
            settings=textLight;
        }
        // The listener captures this light rather than the container, so it stays bound to it
        // until the next selection.
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.onClickSettings(MainActivity.this);
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, selectedLightItem);
        fragmentTransaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adController.resume();
        // Redraws the timer label and re-creates its listener on each return to the foreground.
        ResetTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adController.pause();
    }

    @Override
    public void onDestroy() {
        adController.onDestroy();
        // The receiver is registered only when a battery field was shown, and unregistering one
        // that was never registered throws IllegalArgumentException.
        if (batteryReceiverRegistered) {
            unregisterReceiver(mBatInfoReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void showInterAd() {
        adController.displayInterstitial();
    }

    @Override
    public void setBannerAd() {
        setUpBannerAddview();
    }

    public ServiceFlash getService() {
        return mService;
    }

    /**
     * colorID is a color value passed to setBackgroundColor, not a resource id; the same color
     * goes to the screen, menu and battery backgrounds.
     */
    public void changeBackground(int colorID, int visibility) {
        rlScreen.setBackgroundColor(colorID);
        rlMenuBG.setBackgroundColor(colorID);
        llBatteryBG.setBackgroundColor(colorID);
        changeVisibility(visibility);
    }

    public void changeVisibility(int visibility) {
        rlMenu.setVisibility(visibility);
        llBattery.setVisibility(visibility);
    }

    public RelativeLayout getRlScreen() {
        return rlScreen;
    }

    public RelativeLayout getRlMenu() {
        return rlMenu;
    }

    public LinearLayout getLlBatteryBG() {
        return llBatteryBG;
    }

    public void resetBackgroundDrawable() {
        rlScreen.setBackgroundResource(R.drawable.background);
    }

    @Override
    public void onBackPressed() {
        // The quit dialog appears only with the setting on and no back-stack entries, so a pushed
        // screen such as SosLightScreen is popped first.
        if (CommonSettings.getInstance().getGloablAskOnQuit() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Redraws only the label from clickCount and leaves countDownTime alone. The labels must match
     * those of the timer's click listener.
     */
    public void restTimerView() {
        if (clickCount == 0) {
            tvTimer.setText(" _ _");
        } else if (clickCount == 1) {
            tvTimer.setText(" 01");

        } else if (clickCount == 2) {
            tvTimer.setText(" 05");

        } else if (clickCount == 3) {
            tvTimer.setText(" 10");

        } else if (clickCount == 4) {
            tvTimer.setText(" 15");

        } else if (clickCount == 5) {
            tvTimer.setText(" 30");

        } else if (clickCount == 6) {
            tvTimer.setText(" 60");

        }
    }

    public TextView getTextLightTextView() {
        return tvItem;
    }

    /**
     * Showing registers the receiver so the label fills in at once from the sticky battery intent.
     */
    public void ShowBatteryLevel(boolean showHide) {
        if (showHide) {
            tvBatteryLevel.setVisibility(View.VISIBLE);
            registerReceiver(this.mBatInfoReceiver, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
            batteryReceiverRegistered = true;
        } else {
            // Hiding only changes visibility. The receiver stays registered until onDestroy.
            tvBatteryLevel.setVisibility(View.INVISIBLE);
        }
    }

    public void ShowBatteryTemparature(boolean showHide) {
        if (showHide) {
            tvBatteryTemparature.setVisibility(View.VISIBLE);
            registerReceiver(this.mBatInfoReceiver, new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED));
            batteryReceiverRegistered = true;
        } else {
            tvBatteryTemparature.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hiding also resets countDownTime to 0, which lights read as no limit; clickCount is kept.
     */
    public void ShowTimmer(boolean showHide) {
        if (showHide) {
            tvTimer.setVisibility(View.VISIBLE);

        } else {
            tvTimer.setVisibility(View.INVISIBLE);
            countDownTime = 0;
        }
    }

    public void AskToQuite(boolean showHide) {
    }

    /**
     * Called by a light from onCreateView. ResetTimer runs so the label matches clickCount. The
     * listener reads iTimer at click time, so only the last registered light gets timer events.
     */
    public void setITimer(ITimer iTimer) {
        this.iTimer = iTimer;
        ResetTimer();
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    /**
     * Redraws the label from clickCount and replaces the click listener. clickCount and
     * countDownTime keep their values.
     */
    public void ResetTimer() {
        restTimerView();
        tvTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // each click cycles through: off, 1, 5, 10, 15, 30, 60 minutes
                if (clickCount < 6) {
                    // From step 6 a click wraps to 0, e.g. 6 → 0 shows " _ _", sets 0 ms and calls
                    // onInfinitTime; 1 → 2 sets 300000 ms (5 minutes) and calls onSetTimer.
                    clickCount++;
                } else {
                    clickCount = 0;
                }
                if (clickCount == 0) {
                    tvTimer.setText(" _ _");
                    countDownTime = 0;
                } else if (clickCount == 1) {
                    tvTimer.setText(" 01");
                    countDownTime = 60000;
                } else if (clickCount == 2) {
                    tvTimer.setText(" 05");
                    countDownTime = 300000;
                } else if (clickCount == 3) {
                    tvTimer.setText(" 10");
                    countDownTime = 600000;
                } else if (clickCount == 4) {
                    tvTimer.setText(" 15");
                    countDownTime = 900000;
                } else if (clickCount == 5) {
                    tvTimer.setText(" 30");
                    countDownTime = 1800000;
                } else if (clickCount == 6) {
                    tvTimer.setText(" 60");
                    countDownTime = 3600000;
                }
                Print.e(this, countDownTime);
                // Before any light registers, the label and the time still change but nobody is
                // told.
                if (iTimer != null) {
                    if (countDownTime == 0) {
                        iTimer.onInfinitTime();
                    } else {
                        iTimer.onSetTimer(countDownTime);
                    }
                }
            }
        });
    }

    public void setUpBannerAddview() {
        // The banner is attached to llAdView only when a network is present; otherwise it is
        // hidden with GONE so it takes no space.
        if (ConnectionDetector.isNetworkPresent(this)) {
            adController.setUpBannerAddview((LinearLayout) findViewById(R.id.llAdView));
            setBannerVisibility(View.VISIBLE);
        } else {
            setBannerVisibility(View.GONE);
        }
    }

    public void setBannerVisibility(int visibility) {
        adController.setBannerVisibility(visibility);
    }

    public void showQuitDialog() {
        final Dialog quitDialog = new Dialog(this, R.style.PauseDialog);
        quitDialog.setContentView(R.layout.quite_dialog);

        quitDialog.show();
        // Not cancelable, so back or an outside tap leaves it open; only OK, which finishes the
        // activity, or Cancel closes it.
        quitDialog.setCancelable(false);
        quitDialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
                MainActivity.this.finish();
            }
        });
        quitDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
            }
        });
    }
}
