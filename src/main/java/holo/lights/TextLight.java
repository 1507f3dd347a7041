/*
 * Lets the user type a message and choose a speed and a text size, then opens TextLightScreen with
 * the message. The speed bar is inverted: its position is stored as a delay by seekToDelay and
 * turned back into a position by subtracting from maxSeekDelay. The text size is stored as the raw
 * position. The message goes in a Bundle under "message" and is also kept in a static field so
 * onResume can refill the input after the fragment is recreated. As in the strobe screens,
 * onCreateView saves the brightness mode and forces manual, and onDestroyView restores it.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.holo.flashlight.R;

import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.settings.TextLightSettings;
import holo.util.ISettings;
import holo.util.Print;
import holo.util.ToastMsg;

public class TextLight extends Fragment implements ISettings {

	private ContentResolver cResolver;
	
	private SeekBar sbSpeed, sbTextSize ;
	Button btnScreen;

	private int brightness;
	private int brightnessMode;

	EditText inputMorrisCode;
	
	boolean isScreenOn=false;

	MainActivity context;

	private Window window;

	public TextLight() {
		maxBrightnessEnabled = false;
	}

	/**
	 * Maximums of the speed and text size bars; 1500 also bounds the delay derived from the speed
	 * position.
	 */
	public final static int maxSeekDelay = 1500;
	public final static int maxSeekTextSize = 500;
	private boolean maxBrightnessEnabled;
	
	/**
	 * Static, so the last message outlives this instance and refills the input on resume.
	 */
	private static String input="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.text_light, container,
				false);
		inputMorrisCode = ((EditText) rootView.findViewById(R.id.inputSos));

		cResolver = getActivity().getContentResolver();

		window = getActivity().getWindow();
		
		sbSpeed = (SeekBar) rootView.findViewById(R.id.sbSpeed);
		sbTextSize = (SeekBar) rootView.findViewById(R.id.sbTextSize);
		
		btnScreen = (Button) rootView.findViewById(R.id.btnStorbeScreen);
		
		context = (MainActivity) getActivity();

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

		sbSpeed.setMax(maxSeekDelay);

		sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (fromUser) {
					// Stores a delay rather than the position: progress 1000 becomes 500, and 1500
					// falls to the floor of 15.
					CommonSettings.getInstance().setTextLightSpeed(seekToDelay(progress));
					Print.e(this, progress);
				}
			}
		});

		// Inverts the stored delay back into a position: a stored 500 shows as 1000, while the
		// floor value 15 shows as 1485.
		sbSpeed.setProgress(maxSeekDelay - CommonSettings.getInstance()
				.getTextLightSpeed());

		sbTextSize.setMax(maxSeekTextSize);

		sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				if (fromUser) {
					CommonSettings.getInstance().setTextLightSize(progress);
				}
			}
		});
		sbTextSize.setProgress(CommonSettings.getInstance()
				.getTextLightSize());
		
		btnScreen.setOnClickListener(screenStrobeClickListner);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts back the brightness mode that onCreateView switched to manual.
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				brightnessMode);
	}

	View.OnClickListener screenStrobeClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Print.e(this, "screenStrobeClickListner");
			// The text is trimmed, so a message of only spaces counts as empty and gets the toast.
			input = ""+inputMorrisCode.getText().toString().trim();
			
			// The message reaches the next screen only through the arguments Bundle, under the key
			// "message".
			if(!isScreenOn&&input.length()>0){
			Fragment fragment = new TextLightScreen();
			Bundle bundle=new Bundle();
			bundle.putString("message", input);
			fragment.setArguments(bundle);
			
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.container, fragment)
					.addToBackStack(null).commitAllowingStateLoss();
			}
			else{
				ToastMsg.Toast(getActivity(), "Please write your message");
			}
		}

	};
	
	/**
	 * Higher positions give shorter delays; a result of zero or less, reached only at position
	 * 1500 or above, becomes 15.
	 */
	private int seekToDelay(int seek) {


		int delay = (maxSeekDelay - seek);

		if (delay <= 0)
			delay = 15;

		return delay;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		
		 // Locks the activity to portrait again on each resume.
		 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		((MainActivity) getActivity()).showInterAd();

		// Puts the last message back into the input, since a new view starts empty.
		inputMorrisCode.setText(input);
		
		context.changeBackground(Color.TRANSPARENT, View.VISIBLE);
		
		context.resetBackgroundDrawable();
		
		((MainActivity) getActivity()).restTimerView();

		// Clears the activity's shared text view so no earlier message stays on it.
		context.getTextLightTextView().setText("");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Opens the text-light settings dialog for the activity passed in.
	 */
	@Override
	public void onClickSettings(MainActivity context) {
		TextLightSettings textLightSettings = new TextLightSettings(context);
		textLightSettings.show();
	}
}
