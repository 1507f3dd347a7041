/*
 * Flashes the whole screen between a colour and black for as long as this fragment is shown. It
 * registers itself as the controller of the shared ScreenStrobeRunner, which runs on a thread
 * started in onResume and is asked to stop through requestStop in onPause, onDestroy and lightOff.
 * onCreateView saves the user's brightness mode, forces manual mode, records the current
 * brightness, and turns the stored on/off seek values into runner delays. A MyCount countdown or a
 * touch release, when touch-to-exit is set, ends the screen through lightOff, and onDestroy puts
 * the saved brightness and mode back.
 */
package holo.lights;

import android.content.ContentResolver;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.holo.flashlight.R;

import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.runner.ScreenStrobeRunner;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.RandomColor;
import holo.util.TimerCountDown;

public class StrobLightScreen extends Fragment implements ITimer {

	/**
	 * Set by maxBrightness and cleared in onResume, so the first lit flash after each resume
	 * raises the window brightness once.
	 */
	private boolean maxBrightnessEnabled;

	private ScreenStrobeRunner runnerScreen;
	private Thread threadScreen;

	/**
	 * Created by the first onSetTimer call and reused after that; paused in onPause and started
	 * again in onResume.
	 */
	MyCount countDownTimer;
	
	/**
	 * Both are read in onCreateView and written back by defaultBrightness when the fragment is
	 * destroyed.
	 */
	private int brightness;
	private int brightnessMode;

	private ContentResolver cResolver;
	private Window window;

	private RelativeLayout rlScreenLight;
	
	RandomColor randomColor;
	
	MainActivity context;

	public StrobLightScreen() {
		maxBrightnessEnabled = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.text_light_screen, container,
				false);
		
		rlScreenLight = (RelativeLayout) rootView.findViewById(R.id.rlScreenLight);
		cResolver = getActivity().getContentResolver();
		window = getActivity().getWindow();
		context = (MainActivity) getActivity();
		

		// The runner is a shared instance, so each new view overwrites its controller and only the
		// latest fragment receives its calls.
		runnerScreen = ScreenStrobeRunner.getInstance();

		runnerScreen.controller = this;

		randomColor = new RandomColor();

		((MainActivity) getActivity()).setITimer(this);

		try {
			// Kept so that the user's mode can be put back.
			brightnessMode = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Switch off automatic brightness so the value can be controlled
			Settings.System.putInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			brightness = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS);

			CommonSettings.getInstance().setDEFAULT_SCREEN_BRIGHTNESS(
					brightness);
			
			
		} catch (Settings.SettingNotFoundException e) {
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}
		
		// Returning true consumes every touch; only a release or cancel ends the screen, and only
		// when the touch-to-exit setting is on.
		rlScreenLight.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					
					if(CommonSettings.getInstance().getStrobLightTouchToEit()){
						lightOff();
					}
				} 
				return true;
			}
		});

		// Stored values are seek bar positions from StrobeLight, so a stored 4800 becomes a 200
		// delay.
		runnerScreen.delayOff = seekToDelay(CommonSettings.getInstance()
				.getStrobLightOffInterval());
		runnerScreen.delayOn = seekToDelay(CommonSettings.getInstance()
				.getStrobLightOnInterval());
		
		// A count-down time of zero or less means no timer is started.
		if(context.getCountDownTime() > 0){
			onSetTimer(context.getCountDownTime());
		}
		
		Print.e(this, "Count Down Time: " + context.getCountDownTime());

		Print.e(this, "OnCreate View");

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(countDownTimer != null)
			countDownTimer.pause();

		if (runnerScreen != null) {
			runnerScreen.requestStop = true;
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		if(countDownTimer != null)
			countDownTimer.start();
		
		maxBrightnessEnabled = false;

		// A Java Thread can be started only once, so each resume wraps the runner in a new one.
		threadScreen = new Thread(runnerScreen);
		threadScreen.start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen gives back the brightness and mode it took over.
		defaultBrightness();

		if (runnerScreen != null) {
			runnerScreen.requestStop = true;
		}

		if (threadScreen != null && threadScreen.isAlive()) {
			threadScreen.interrupt();
		}
	}

	/**
	 * Built with a 1000 ms interval by onSetTimer; when it runs out it leaves the screen the same
	 * way a touch does.
	 */
	public class MyCount extends TimerCountDown {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			lightOff();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	// Background Light On
	public void lightStorbeOn() {
		// The colour is picked on each call, so with random colours enabled every lit flash can
		// differ.
		int color;
		if(CommonSettings.getInstance().getStrobLightRandomColorEnabled()){
			color = randomColor.getRandomColor();
		}else{
			color = CommonSettings.getInstance().getStrobLightSelectedColer();
		}
		
		// Both the activity background and this layout get the colour.
		context.changeBackground(color, View.INVISIBLE);
		
		rlScreenLight.setBackgroundColor(color);
		
		if(!maxBrightnessEnabled){
			maxBrightness();
		}

	}

	// Background Light Off
	public void lightStorbeOff() {
		// The text-light text view is also turned black so it disappears against the dark phase.
		context.changeBackground(Color.BLACK, View.INVISIBLE);
		rlScreenLight.setBackgroundColor(Color.BLACK);
		
		context.getTextLightTextView().setTextColor(Color.BLACK);
	}
	
	/**
	 * Hides the text view, stops the runner thread, and pops the back stack through the activity's
	 * static context, returning to the fragment that opened this one.
	 */
	public void lightOff() {
		context.getTextLightTextView().setVisibility(View.GONE);
		runnerScreen.requestStop = true;
		
		if (threadScreen != null) {
			threadScreen.interrupt();
		}
		
		FragmentManager fm = MainActivity.context.getSupportFragmentManager();
		fm.popBackStack();
	}

	
	/**
	 * Writes the saved brightness back to the system setting, while the window override of 1 gives
	 * full brightness for this window only.
	 */
	private void maxBrightness(){
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		layoutpars.screenBrightness =  1;
		window.setAttributes(layoutpars);
		
		maxBrightnessEnabled = true;
	}
	/**
	 * Maps the saved 0 to 255 value onto the window's 0 to 1 scale, so 128 becomes about 0.502,
	 * then restores the saved brightness mode.
	 */
	private void defaultBrightness(){
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		layoutpars.screenBrightness = brightness / (float) 255;
		Print.e(this, layoutpars.screenBrightness);
		window.setAttributes(layoutpars);
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				brightnessMode);
	}
	/**
	 * The first call creates and starts the countdown; later calls restart the same one with the
	 * new duration.
	 */
	@Override
	public void onSetTimer(long ms) {

		if (countDownTimer == null) {
			countDownTimer = new MyCount(ms, 1000);
			countDownTimer.start();
		} else {
			countDownTimer.restart(ms, 1000);
		}
	}

	/**
	 * The countdown is cancelled but kept, so a later onSetTimer restarts it rather than creating
	 * another.
	 */
	@Override
	public void onInfinitTime() {
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

	/**
	 * Higher seek values give shorter delays: 4800 gives 200, and 5000 or more falls to the floor
	 * of 50. StrobeLight.maxSeekDelay is the maximum of the seek bars that store these intervals.
	 */
	private double seekToDelay(int seek) {
		// A seek value of 0 gives the longest delay, 5000.
		double delay = (StrobeLight.maxSeekDelay - seek);

		if (delay <= 0)
			delay = 50;

		return delay;
	}

}
