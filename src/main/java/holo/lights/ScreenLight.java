/*
 * A start screen for the screen light, with a power button that opens the full-screen light as a
 * new back-stack entry. When its view is built it saves the system brightness mode, forces manual
 * mode, reads the current system brightness and passes it to CommonSettings. onDestroyView writes
 * the saved mode back. While isLightOn is set, touching the panel shows the button at half opacity
 * and then fades it out. On resume it makes the host activity's background transparent and calls
 * the activity's reset, timer and ad hooks.
 */
package holo.lights;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.Button;
import android.widget.RelativeLayout;

import com.holo.flashlight.R;

import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.settings.ScreenLightSettings;
import holo.util.ISettings;
import holo.util.Print;

public class ScreenLight extends Fragment implements View.OnClickListener,
		ISettings {
	Button btnSwitch;
	/**
	 * The touch listener reveals and fades the button only while this is true.
	 */
	boolean isLightOn = false;
	private ContentResolver cResolver;
	private Window window;
	/**
	 * System brightness read in onCreateView, on the 0..255 scale that defaultBrightness divides
	 * by; it keeps its old value if the read throws.
	 */
	private int brightness;
	/**
	 * Falls back to manual when the setting is absent, so onDestroyView then writes manual back.
	 */
	private int brightnessMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_light, container,
				false);
		btnSwitch = (Button) rootView.findViewById(R.id.button0);
		btnSwitch.setOnClickListener(this);
		// rlScreen belongs to the activity's layout, not this fragment's, so it is looked up
		// through the activity; the cast requires the host to be MainActivity.
		rlScreen = (RelativeLayout) ((MainActivity) getActivity())
				.findViewById(R.id.rlScreen);
		rlScreenLight = (RelativeLayout) rootView
				.findViewById(R.id.rlScreenLight);

		cResolver = getActivity().getContentResolver();
		window = getActivity().getWindow();

		btnSwitch.setBackgroundResource(R.drawable.power_btn_off_state);

		// If reading SCREEN_BRIGHTNESS throws, the mode has already been switched to manual and
		// CommonSettings is not updated.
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
				if (isLightOn) {
					btnSwitch.setVisibility(View.VISIBLE);
					// Each touch shows the button again at lightOnAlpha (0.5), and fadeOut then
					// takes it to 0 over 2000 ms, so the button only shows briefly.
					btnSwitch.setAlpha(lightOnAlpha);
					fadeOut();
					Print.e(this, "Light is on");
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;// true for not propagate to children
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts back the brightness mode that onCreateView switched to manual.
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				brightnessMode);
	}

	@Override
	public void onResume() {
		super.onResume();

		((MainActivity) getActivity()).changeBackground(Color.TRANSPARENT, View.VISIBLE);
		((MainActivity) getActivity()).resetBackgroundDrawable();
		((MainActivity) getActivity()).restTimerView();
		((MainActivity) getActivity()).showInterAd();

	}

	@Override
	public void onClick(View view) {
		// Each click builds a fresh ScreenLightScreen; addToBackStack(null) lets back, or that
		// screen's popBackStack, return here. commitAllowingStateLoss commits even after the
		// activity has saved its state.
		Fragment fragment = new ScreenLightScreen();
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, fragment)
				.addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	public void onClickSettings(MainActivity context) {
		// Opens the settings dialog for this light when the activity forwards its settings action.
		new ScreenLightSettings(context).show();
	}

	private RelativeLayout rlScreenLight;
	private RelativeLayout rlScreen;
	private float lightOnAlpha = 0.5f;

	/**
	 * Starts fading the button out, then shows both panels in white, with this fragment's panel at
	 * lightOnAlpha.
	 */
	private void lightOn() {
		fadeOut();
		rlScreenLight.setVisibility(View.VISIBLE);

		rlScreen.setVisibility(View.VISIBLE);
		rlScreen.setBackgroundColor(Color.WHITE);
		rlScreenLight.setBackgroundColor(Color.WHITE);
		rlScreenLight.setAlpha(lightOnAlpha);
	}

	/**
	 * Fades the button back to full opacity over 500 ms and hides both panels.
	 */
	private void lightOff() {
		fadeIn();
		rlScreenLight.setVisibility(View.INVISIBLE);
		rlScreen.setVisibility(View.INVISIBLE);
	}

	/**
	 * Writes the saved level back to the system setting, then overrides only this window's
	 * brightness with 1, the top of the 0..1 range.
	 */
	private void maxBrightness() {
		android.provider.Settings.System.putInt(cResolver,
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
		// Set window brightness
		WindowManager.LayoutParams layoutpars = window.getAttributes();
		// Set the brightness of this window
		layoutpars.screenBrightness = 1;
		// Values from 0 to 1.
		// Set apply window brightness
		Print.e(this, layoutpars.screenBrightness);
		window.setAttributes(layoutpars);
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

	}

	private void fadeIn() {

		btnSwitch.animate().alpha(1.0f)
				.setDuration(500)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
					}
				});
	}

	private void fadeOut() {
		btnSwitch.animate().alpha(0.0f).setDuration(2000)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {

					}
				});
	}

	/**
	 * Plays the fade_out view animation on the button; stopEffect loads the same resource.
	 */
	public void startEffect() {

		btnSwitch.startAnimation(android.view.animation.AnimationUtils
				.loadAnimation(getActivity(), R.anim.fade_out));
	}

	public void stopEffect() {

		btnSwitch.startAnimation(android.view.animation.AnimationUtils
				.loadAnimation(getActivity(), R.anim.fade_out));
	}

}
