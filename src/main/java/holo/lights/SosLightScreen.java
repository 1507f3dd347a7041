/*
 * A Morse flasher that sends a message, "HELP" by default, through the shared ScreenSosRunner,
 * which holds this fragment as its controller. The runner is set up with speed, code and repeat
 * count in onCreateView, and a new thread on it starts on each resume. lightStorbeOn paints the
 * chosen or a random colour and lightStorbeOff paints black, across this panel and the activity
 * background. Brightness mode and level are saved on creation and restored in onDestroy. A
 * countdown from the activity and touch-to-exit both leave through lightOff.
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

import holo.common.CommonConstants;
import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.runner.ScreenSosRunner;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.RandomColor;
import holo.util.TimerCountDown;

public class SosLightScreen extends Fragment implements ITimer {

	private ContentResolver cResolver;
	private Window window;
	private int brightness;
	private int brightnessMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.text_light_screen, container,
				false);

		rlScreenLight = (RelativeLayout) rootView
				.findViewById(R.id.rlScreenLight);

		cResolver = getActivity().getContentResolver();
		window = getActivity().getWindow();

		this.context = (MainActivity) getActivity();
		// The runner is a shared instance, so controller must point at this fragment before any
		// thread runs it.
		runnerScreen = ScreenSosRunner.getInstance();
		runnerScreen.controller = this;
		randomColor = new RandomColor();

		// Registers this fragment so the activity can set or cancel its countdown.
		context.setITimer(this);
		try {
			// Kept so that the user's mode can be put back.
			brightnessMode = Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Switch to manual brightness mode
			android.provider.Settings.System.putInt(cResolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Get the current system brightness
			brightness = android.provider.Settings.System.getInt(cResolver,
					android.provider.Settings.System.SCREEN_BRIGHTNESS);

			CommonSettings.getInstance().setDEFAULT_SCREEN_BRIGHTNESS(
					brightness);
		} catch (Settings.SettingNotFoundException e) {
			// Log an error in case it couldn't be retrieved
			Log.e("Error", "Cannot access system brightness");
			e.printStackTrace();
		}

		rlScreenLight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// If touch to exit is enabled
					if (CommonSettings.getInstance()
							.getSosLightTouchToEit()) {
						lightOff();
					}
				}

				return true;
			}
		});

		// Requires the fragment to have been given arguments; a missing or null "message" falls
		// back to "HELP".
		String input = getArguments().getString("message", "HELP");
		// The speed, code and repeat count are all set before onResume starts the runner thread.
		runnerScreen.speed = seekToDelay(CommonSettings.getInstance()
				.getSosLightSpeed());		
		runnerScreen.setMorisCode(input + "");
		runnerScreen.setRepeat(CommonSettings.getInstance().getSosLightRepeat());
		// Set Timer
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
			countDownTimer.pause();
		}
		if (runnerScreen != null) {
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
		// Each resume starts a new thread on the same runner; onPause only sets its stop flag.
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

	private RelativeLayout rlScreenLight;
	RandomColor randomColor;
	MainActivity context;
	MyCount countDownTimer;
	private Thread threadScreen;
	private ScreenSosRunner runnerScreen;
	private boolean maxBrightnessEnabled = false;

	/**
	 * Called by the runner for the "on" part of each signal; in random mode each flash gets a new
	 * colour.
	 */
	public void lightStorbeOn() {
		int color;
		if(CommonSettings.getInstance().getSosLightRandomColorEnabled()){
			color = randomColor.getRandomColor();
		}else{			
			color = CommonSettings.getInstance().getSosLightSelectedColer();
		}
		this.context.changeBackground(
				color, View.INVISIBLE);
		rlScreenLight.setBackgroundColor(color);

		// Raises the window to full brightness on the first flash after each resume.
		if (!maxBrightnessEnabled) {
			maxBrightness();
		}
	}

	/**
	 * Paints black for the "off" part; brightness is left unchanged.
	 */
	public void lightStorbeOff() {

		this.context.changeBackground(
				Color.BLACK, View.INVISIBLE);
		rlScreenLight.setBackgroundColor(Color.BLACK);
	}

	public void lightOff() {

		// Requesting the stop and interrupting the thread come before the pop, so the runner stops
		// flashing a screen that is leaving.
		runnerScreen.requestStop = true;

		if (threadScreen != null) {
			threadScreen.interrupt();
		}

		FragmentManager fm = MainActivity.context.getSupportFragmentManager();
		fm.popBackStack();
	}

	private void maxBrightness() {
		android.provider.Settings.System.putInt(cResolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Set window brightness
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		// Set the brightness of this window
		layoutpars.screenBrightness = 1;
		// Values from 0 to 1.
		// Set apply window brightness
		window.setAttributes(layoutpars);
		maxBrightnessEnabled = true;

	}

	private void defaultBrightness() {
		android.provider.Settings.System.putInt(cResolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Set window brightness
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		// Set the brightness of this window
		layoutpars.screenBrightness = brightness / (float) 255;

		Print.e(this, layoutpars.screenBrightness);
		window.setAttributes(layoutpars);
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				brightnessMode);

	}

	@Override
	public void onSetTimer(long millis) {

		// Scaled by TEST_REDUCE_TIMER_TIME with a 1000 ms tick; a timer that already exists is
		// restarted.
		long countDownMillis = millis / CommonConstants.TEST_REDUCE_TIMER_TIME;
		if (countDownTimer == null) {
			countDownTimer = new MyCount(countDownMillis, 1000);
			countDownTimer.start();
		} else {
			countDownTimer.restart(countDownMillis, 1000);
		}
	}

	@Override
	public void onInfinitTime() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Leaves the screen when the countdown finishes; ticks do nothing.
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

	/**
	 * The delay is SOSLightE.maxSeekDelay minus the seek, so faster settings give shorter delays;
	 * a seek equal to maxSeekDelay gives 0, which becomes 10.0.
	 */
	private double seekToDelay(int seek) {
		double delay = SOSLightE.maxSeekDelay - seek;
		if (delay <= 0) {
			delay = 10.0;
		}
		return delay;
	}

}
