/*
 * A full-screen colour light that either holds the chosen colour or, in random mode, lets the
 * shared ScreenLightRunner thread step through random colours with this fragment as its
 * controller. On creation it saves the brightness mode, forces manual mode and reads the system
 * level; onDestroy writes both back. The first colour change after each resume raises this window
 * to full brightness. A countdown taken from the activity pauses in onPause, starts again in
 * onResume and leaves the screen when it ends. Lifting a finger leaves the screen too, if
 * touch-to-exit is on.
 */
package holo.lights;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import holo.runner.ScreenLightRunner;
import holo.settings.ScreenLightSettings;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.RandomColor;
import holo.util.TimerCountDown;

public class ScreenLightScreen extends Fragment implements ITimer {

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
		// The MainActivity cast is needed for the activity hooks below; setITimer registers this
		// fragment so the activity can call onSetTimer and onInfinitTime.
		this.context = (MainActivity) getActivity();
		// Seeding newColor with the chosen colour makes the first random animation start from it.
		this.newColor = CommonSettings.getInstance()
				.getScreenLightSelectedColer();
		context.setITimer(this);
		// While true, animation frames paint the views; lightOff clears it so frames still running
		// reset the activity background.
		changeColor = true;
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

				// Only a finger lift or a cancel can exit, not the initial press; returning true
				// consumes the gesture so its later events reach this listener.
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {

					// If touch to exit is enabled
					if (CommonSettings.getInstance()
							.getScreenLightTouchToEit()) {
						lightOff();
					}

				}

				return true;
			}
		});

		if (CommonSettings.getInstance().getScreenLightRandomColorEnabled()) {
			// The runner is a shared instance; pointing controller at this fragment and setting
			// its speed must happen before onResume starts a thread on it.
			runnerScreen = ScreenLightRunner.getInstance();
			runnerScreen.controller = this;
			randomColor = new RandomColor();

			runnerScreen.speed = seekToDelay(CommonSettings.getInstance()
					.getScreenLightSpeed());
		} else {
			// Fixed-colour mode paints at once; onResume paints again.
			changeColor();
		}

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
			// Stopping is only requested through the flag; the thread is not joined, and onResume
			// starts a new one.
			runnerScreen.requestStop = true;

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (countDownTimer != null) {
			// Starts the timer again after onPause paused it.
			countDownTimer.start();
		}
		// Cleared so the next changeColor applies full window brightness again.
		maxBrightnessEnabled = false;

		if (CommonSettings.getInstance().getScreenLightRandomColorEnabled()) {
			// A new Thread runs the same shared runner on each resume.
			threadScreen = new Thread(runnerScreen);
			threadScreen.start();
		} else {
			changeColor();
		}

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
			// Interrupting wakes the runner thread if it is blocked or sleeping, so it can notice
			// the stop request.
			threadScreen.interrupt();
		}
	}

	private RelativeLayout rlScreenLight;
	RandomColor randomColor;
	int newColor;
	/**
	 * The previous target colour, which is where the next random animation starts.
	 */
	int oldColor;
	boolean changeColor;
	MainActivity context;
	MyCount countDownTimer;
	private Thread threadScreen;
	private ScreenLightRunner runnerScreen;
	private boolean maxBrightnessEnabled = false;

	/**
	 * In random mode the animation runs from the previous colour to a new random one over the
	 * runner's interval, so each change ends before the next. It covers the panel, the battery
	 * background and the activity screen.
	 */
	public void changeColor() {
		if (CommonSettings.getInstance().getScreenLightRandomColorEnabled()) {

			int color = randomColor.getRandomColor();
			oldColor = newColor;
			newColor = color;
			// The duration is the same delay that seekToDelay gives the runner, in milliseconds,
			// so a colour change finishes in one runner interval.
			animateColorView(oldColor, newColor, seekToDelay(CommonSettings.getInstance()
					.getScreenLightSpeed()), rlScreenLight,
					this.context.getLlBatteryBG(), this.context.getRlScreen());

			this.context.changeVisibility(View.INVISIBLE);

		} else {

			int color = CommonSettings.getInstance()
					.getScreenLightSelectedColer();
			this.context.changeBackground(color, View.INVISIBLE);
			rlScreenLight.setBackgroundColor(color);
		}

		// Full brightness is applied at most once per resume.
		if (!maxBrightnessEnabled) {
			maxBrightness();
		}
	}

	public void lightOff() {
		if (CommonSettings.getInstance().getScreenLightRandomColorEnabled()) {
			// runnerScreen exists only in random mode, so it is touched only in that branch.
			runnerScreen.requestStop = true;

			if (threadScreen != null) {
				threadScreen.interrupt();
			}
		}
		changeColor = false;
		// Pops through the activity's static context, so the same path works when the countdown's
		// onFinish calls it.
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

	/**
	 * Restores the system level, sets the window to level / 255 (e.g. 102 gives 0.4), then
	 * restores the saved mode.
	 */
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

		// The activity's time is divided by TEST_REDUCE_TIMER_TIME, with a 1000 ms tick; an
		// existing timer is restarted rather than replaced.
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
	 * A countdown whose only action is to leave the screen when it finishes; ticks are ignored.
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
	 * Higher speed settings give shorter delays: a seek of maxSeekValue − 200 gives 200. A seek at
	 * or above maxSeekValue gives 0 or less, which is raised to maxSeekValue / 100.
	 */
	private int seekToDelay(int seek) {
		int delay = ScreenLightSettings.maxSeekValue - seek;
		if (delay <= 0) {
			delay = ScreenLightSettings.maxSeekValue / 100;
		}
		return delay;
	}

	/**
	 * A static helper that blends colours through ARGB channels with ArgbEvaluator and reuses one
	 * ColorDrawable for every frame; a negative duration keeps ValueAnimator's default.
	 */
	public static void animateBetweenColors(View viewToAnimateItBackground,
			int colorFrom, int colorTo, int durationInMs) {
		ValueAnimator colorAnimation = ValueAnimator.ofObject(
				new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					ColorDrawable colorDrawable = new ColorDrawable(colorFrom);

					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
						colorDrawable.setColor((Integer) animator
								.getAnimatedValue());
						viewToAnimateItBackground
								.setBackgroundDrawable(colorDrawable);
					}
				});
		if (durationInMs >= 0) {
			colorAnimation.setDuration(durationInMs);
		}
		colorAnimation.start();

	}

	/**
	 * Each frame moves hue, saturation and value in a straight line by the animated fraction, so
	 * hue passes through the middle of the range: 350 to 10 goes through 180, not across 0. Every
	 * view gets the same colour per frame.
	 */
	public void animateColorView(int fromColor, int toColor, long duration,
			final View... views) {

		// Both endpoint arrays and hsv are captured by the listener; hsv is reused for every
		// frame.
		final float[] from = new float[3], to = new float[3];

		Color.colorToHSV(fromColor, from);
		Color.colorToHSV(toColor, to);

		ValueAnimator anim = ValueAnimator.ofFloat(0, 1); // animate from 0 to 1
		anim.setDuration(duration);

		final float[] hsv = new float[3]; // transition color
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Transition along each axis of HSV (hue, saturation, value)
				hsv[0] = from[0] + (to[0] - from[0])
						* animation.getAnimatedFraction();
				hsv[1] = from[1] + (to[1] - from[1])
						* animation.getAnimatedFraction();
				hsv[2] = from[2] + (to[2] - from[2])
						* animation.getAnimatedFraction();

				for (View v : views) {
					if (changeColor) {
						v.setBackgroundColor(Color.HSVToColor(hsv));
					} else {
						context.resetBackgroundDrawable();
					}
				}
			}
		});

		anim.start();
	}

}
