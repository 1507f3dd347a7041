/*
 * Shows a text message on screen one piece at a time, with each piece flashed on and then blanked,
 * by driving the shared ScreenTextRunner from this fragment. onCreateView loads the message,
 * speed, repeat and mode into the runner and sets this fragment as its controller. onResume then
 * starts a new runner thread, which calls lightStorbeOn and lightStorbeOff back on the UI thread.
 * The screen saves the system brightness and mode and forces manual mode. On the first flash after
 * each resume it raises this window to full brightness, and onDestroy puts the saved values back.
 * lightOff ends the screen, and it is reached from a touch release, from a countdown finishing or
 * from a non-repeating runner reaching the end of its message.
 */
package holo.lights;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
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

import holo.common.CommonConstants;
import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.runner.ScreenTextRunner;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.RandomColor;
import holo.util.TimerCountDown;

public class TextLightScreen extends Fragment implements ITimer {
	/**
	 * Cleared on every resume, so the first flash after a resume raises the window brightness
	 * again.
	 */
	private boolean maxBrightnessEnabled = false;
	/**
	 * System brightness on the 0 to 255 scale, read once in onCreateView and written back when the
	 * screen is left.
	 */
	private int brightness;
	private int brightnessMode;
	private RelativeLayout rlScreenLight;
	private Window window;
	private ContentResolver cResolver;
	private ScreenTextRunner runnerScreen;
	private Thread threadScreen;
	MainActivity context;
	/**
	 * Created on the first onSetTimer call and reused after that through restart.
	 */
	MyCount countDownTimer;
	RandomColor randomColor;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.text_light_screen, container,
				false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		rlScreenLight = (RelativeLayout) rootView
				.findViewById(R.id.rlScreenLight);
		cResolver = getActivity().getContentResolver();
		window = getActivity().getWindow();
		context = (MainActivity) getActivity();
		runnerScreen = ScreenTextRunner.getInstance();
		// The runner is a process-wide singleton, so it must point at this fragment before
		// onResume starts its thread, or its callbacks reach an older screen.
		runnerScreen.controller = this;
		randomColor = new RandomColor();
		// Makes the activity send its timer changes (onSetTimer, onInfinitTime) to this fragment.
		context.setITimer(this);
		try {
			// Kept so that the user's mode can be put back.
			brightnessMode = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// To handle auto brightness
			android.provider.Settings.System.putInt(cResolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			brightness = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS);
			// Publishes the brightness just read as the shared default in CommonSettings.
			CommonSettings.getInstance().setDEFAULT_SCREEN_BRIGHTNESS(
					brightness);
		} catch (Settings.SettingNotFoundException e) {
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}
		rlScreenLight.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Reacts to a lift or a cancel, not to the press, so the screen closes only once a
				// touch ends.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Closing on touch happens only when the touch-to-exit setting is on.
					// Otherwise the touch is still consumed, because the listener returns true.
					if(CommonSettings.getInstance().getTextLightTouchToEit())
						lightOff();
				}
				return true;
			}
		});
		// Falls back to "HELP" when no "message" argument was given. The fragment must have been
		// created with an arguments Bundle.
		String input = getArguments().getString("message", "HELP");
		runnerScreen.speed = CommonSettings.getInstance().getTextLightSpeed();
		Print.e(this, "speed: " + runnerScreen.speed);
		// The runner splits the message by mode when its run starts, so message, repeat and mode
		// must all be set before onResume launches the thread.
		runnerScreen.setMessage(input);
		runnerScreen.setRepeat(CommonSettings.getInstance()
				.getTextLightRepeat());
		runnerScreen.setMode(CommonSettings.getInstance().getTextLightMode());

		// A countdown already chosen in the activity starts as soon as this screen opens.
		if (context.getCountDownTime() > 0) {
			onSetTimer(context.getCountDownTime());
		}
		Print.e(this, "Count Down Time: " + context.getCountDownTime());
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (countDownTimer != null) {
			// Pausing keeps the remaining countdown, and onResume calls start on the same object.
			countDownTimer.pause();
		}
		if (runnerScreen != null) {
			// This only asks the loop to stop. The runner thread ends after its current sleep
			// finishes.
			runnerScreen.requestStop = true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (countDownTimer != null) {
			countDownTimer.start();
		}
		maxBrightnessEnabled = false;
		// A fresh thread is made on every resume. The runner's isRunning guard makes a thread
		// return at once while an earlier loop is still marked running.
		threadScreen = new Thread(runnerScreen);
		threadScreen.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen gives back the brightness and mode it took over.
		defaultBrightness();
		if (runnerScreen != null)
			runnerScreen.requestStop = true;
		if (threadScreen != null && threadScreen.isAlive()) {
			// The interrupt wakes the thread from Thread.sleep, so it ends without waiting out its
			// delay.
			threadScreen.interrupt();
		}
	}

	/**
	 * Runs on the UI thread, posted by the runner for each piece of the message. It shows the
	 * activity's text view, sets its color (random or the chosen one), its size and its text, and
	 * raises brightness once per resume.
	 */
	public void lightStorbeOn(String message) {
		context.getTextLightTextView().setVisibility(View.VISIBLE);
		context.changeBackground(Color.BLACK, View.INVISIBLE);
		rlScreenLight.setBackgroundColor(Color.BLACK);
		if(CommonSettings.getInstance().getTextLightRandomColorEnabled()){
			context.getTextLightTextView().setTextColor(randomColor.getRandomColor());
		}else{
			
			context.getTextLightTextView().setTextColor(CommonSettings.getInstance().getTextLightSelectedColer());
		}
		context.getTextLightTextView().setTextSize(CommonSettings.getInstance().getTextLightSize());
		// Concatenating with "" turns a null piece into the text "null" instead of throwing.
		context.getTextLightTextView().setText("" + message);
		if (!maxBrightnessEnabled) {
			maxBrightness();
		}
	}

	/**
	 * The piece is hidden by painting the text black on the black layout. The text view stays
	 * visible, so the next lightStorbeOn only needs to recolor it.
	 */
	public void lightStorbeOff() {
		rlScreenLight.setBackgroundColor(Color.BLACK);
		context.getTextLightTextView().setTextColor(Color.BLACK);
	}

	/**
	 * Hides the text, stops and interrupts the runner, then pops the back stack to leave this
	 * screen. Leaving is what leads to onDestroy restoring brightness.
	 */
	public void lightOff() {
		context.getTextLightTextView().setVisibility(View.GONE);
		runnerScreen.requestStop = true;
		if (threadScreen != null) {
			threadScreen.interrupt();
		}
		// Uses the activity held in the static MainActivity.context field, not this fragment's own
		// getActivity().
		FragmentManager fm = MainActivity.context.getSupportFragmentManager();
		fm.popBackStack();

	}

	private void maxBrightness() {
		android.provider.Settings.System.putInt(cResolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		// Sets a value of 1, full brightness, for this window only. The system setting is left at
		// the saved level.
		layoutpars.screenBrightness = 1;
		window.setAttributes(layoutpars);
		maxBrightnessEnabled = true;
	}

	private void defaultBrightness() {
		android.provider.Settings.System.putInt(cResolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		// Turns the saved 0 to 255 level into the window's 0 to 1 scale. For example, 200 / 255
		// gives about 0.784.
		layoutpars.screenBrightness = brightness / (float) 255;
		Print.e(this, layoutpars.screenBrightness);
		window.setAttributes(layoutpars);
		// Restores the brightness mode saved in onCreateView, which was forced to manual while
		// this screen was open.
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				brightnessMode);

	}

	/**
	 * Countdown that closes the screen through lightOff when it finishes. Its ticks are ignored.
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

	@Override
	public void onSetTimer(long millis) {
		// The tick interval is one second.
		long countDownMillis = millis / CommonConstants.TEST_REDUCE_TIMER_TIME;
		// The length is millis divided by CommonConstants.TEST_REDUCE_TIMER_TIME. The first call
		// creates and starts the timer, and later calls restart it, which replaces whatever time
		// was left.
		if (countDownTimer == null) {

			countDownTimer = new MyCount(countDownMillis, 1000L);
			countDownTimer.start();
		} else
			countDownTimer.restart(countDownMillis, 1000L);

	}

	@Override
	public void onInfinitTime() {
		// Choosing no time limit stops the countdown but keeps the object, so a later onSetTimer
		// restarts it.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
