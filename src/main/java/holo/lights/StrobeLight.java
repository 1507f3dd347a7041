/*
 * Sets up the strobe: two seek bars set the on and off delays, one button starts or stops a torch
 * strobe, and another opens StrobLightScreen. Seek positions are stored in CommonSettings and
 * converted by seekToDelay into the delays of the shared TorchStrobeRunner, which runs on its own
 * thread. The static isTorchOn flag and the runner's isRunning flag together keep a second torch
 * thread from starting. onCreateView saves the brightness mode and forces manual, and
 * onDestroyView restores it. An optional countdown, armed only while the torch is on, stops the
 * torch on the UI thread when it runs out.
 */
package holo.lights;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.holo.flashlight.R;

import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.runner.TorchStrobeRunner;
import holo.settings.StrobLightSettings;
import holo.util.ISettings;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.TimerCountDown;

public class StrobeLight extends Fragment implements ISettings, ITimer {

	private ContentResolver cResolver;

	/**
	 * Static and volatile, so the flag outlives a recreated fragment and is seen at once by every
	 * thread and instance.
	 */
	private static volatile boolean isTorchOn = false;

	private SeekBar seekbarOff, seekbarOn;
	Button btnTorch, btnScreen;
	private TorchStrobeRunner runnerTorch;

	/**
	 * Created by the first onSetTimer while the torch is on and restarted by later calls.
	 */
	MyCount countDownTimer;

	private Thread threadTorch;

	private int brightness;
	private int brightnessMode;
	/**
	 * Set after the countdown has stopped the torch, as opposed to a button click.
	 */
	boolean stopByTimer = false;
	private boolean maxBrightnessEnabled;

	public StrobeLight() {
		maxBrightnessEnabled = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.strobe_light, container,
				false);

		cResolver = getActivity().getContentResolver();

		seekbarOn = (SeekBar) rootView.findViewById(R.id.SeekBarOn);
		seekbarOff = (SeekBar) rootView.findViewById(R.id.SeekBarOff);
		btnTorch = (Button) rootView.findViewById(R.id.btnStorbeTorch);
		btnScreen = (Button) rootView.findViewById(R.id.btnStorbeScreen);

		runnerTorch = TorchStrobeRunner.getInstance();

		// The runner is shared, so the most recently created view becomes its controller.
		runnerTorch.controller = this;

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
		
		
		// Both bars use the same 5000 maximum, so a position of 4000 maps through seekToDelay to a
		// 1000 delay.
		seekbarOn.setMax(maxSeekDelay);

		seekbarOn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only user drags save the interval. The setProgress call below reports fromUser as
				// false, so the stored interval is handed to the runner after it.
				if (fromUser) {
					setSeekbarOnProgress(progress);
					CommonSettings.getInstance().setStrobLightOnInterval(
							progress);
				}
			}
		});

		seekbarOn.setProgress(CommonSettings.getInstance()
				.getStrobLightOnInterval());
		setSeekbarOnProgress(seekbarOn.getProgress());

		seekbarOff.setMax(StrobeLight.maxSeekDelay);

		seekbarOff.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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
					setSeekbarOffProgress(progress);
					CommonSettings.getInstance().setStrobLightOffInterval(
							progress);
				}
			}
		});
		// As with the on bar, setProgress is not a user change, so the off delay is pushed to the
		// runner on the next line.
		seekbarOff.setProgress(CommonSettings.getInstance()
				.getStrobLightOffInterval());
		setSeekbarOffProgress(seekbarOff.getProgress());
		btnTorch.setOnClickListener(torchOnClickListner);

		// The runner can still be running from an earlier view, so the button starts out green to
		// match.
		if (runnerTorch.isRunning) {
			btnTorch.setTextColor(Color.GREEN);
		}

		btnScreen.setOnClickListener(screenStrobeClickListner);

		((MainActivity) getActivity()).setITimer(this);

		Print.e(this, "isTorchOn: " + isTorchOn);

		Print.e(this, "onCreateView");
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Puts back the brightness mode that onCreateView switched to manual.
		Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				brightnessMode);
	}

	/**
	 * Replaces this fragment and adds the change to the back stack, so popping it, as
	 * StrobLightScreen.lightOff does, comes back here.
	 */
	View.OnClickListener screenStrobeClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Fragment fragment = new StrobLightScreen();

			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.container, fragment)
					.addToBackStack(null).commitAllowingStateLoss();
		}

	};

	View.OnClickListener torchOnClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Print.e(this, "OnCheckedChangeListener: isTorchOn " + isTorchOn);
			Print.e(this, "OnCheckedChangeListener: runnerTorch.isRunning "
					+ runnerTorch.isRunning);

			// A thread starts only when neither flag shows a strobe running; any other click stops
			// it. The timer is armed only on start.
			if (!isTorchOn && !runnerTorch.isRunning) {
				threadTorch = new Thread(runnerTorch);
				threadTorch.start();
				isTorchOn = true;

				if (((MainActivity) getActivity()).getCountDownTime() > 0) {
					onSetTimer(((MainActivity) getActivity())
							.getCountDownTime());
				}

				btnTorch.setTextColor(Color.GREEN);
			} else {

				stopTorch();
				isTorchOn = false;
			}
		}
	};

	/**
	 * requestStop reaches the runner even if its thread came from an earlier instance; the
	 * interrupt only reaches a thread this instance started.
	 */
	private void stopTorch() {
		isTorchOn = false;
		runnerTorch.requestStop = true;
		btnTorch.setTextColor(Color.WHITE);
		if (threadTorch != null)
			threadTorch.interrupt();
	}

	public class MyCount extends TimerCountDown {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// onFinish goes through runOnUiThread because stopTorch changes the button's text
			// colour.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {

					stopTorch();
					stopByTimer = true;

				}
			});
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private void setSeekbarOffProgress(int progress) {

		runnerTorch.delayOff = seekToDelay(progress);

	}

	private void setSeekbarOnProgress(int progress) {

		runnerTorch.delayOn = seekToDelay(progress);
	}

	/**
	 * Inverts the seek position so higher positions strobe faster: 4000 gives 1000, and 5000 or
	 * more falls to the floor of 50.
	 */
	private double seekToDelay(int seek) {
		double delay = (maxSeekDelay - seek);

		if (delay <= 0)
			delay = 50;

		return delay;
	}

	/**
	 * Shared with StrobLightScreen, whose delay conversion uses the same maximum.
	 */
	public final static int maxSeekDelay = 5000;
	
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume makes the activity background transparent and visible again and resets its
		// drawable and timer view, undoing the coloured, invisible background that
		// StrobLightScreen sets.
		Print.e(this, "onResume");
		
		((MainActivity) getActivity()).showInterAd();

		((MainActivity) getActivity()).changeBackground(Color.TRANSPARENT, View.VISIBLE);

		((MainActivity) getActivity()).resetBackgroundDrawable();

		((MainActivity) getActivity()).restTimerView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Its onFinish needs the activity, which a destroyed fragment no longer has.
		if (countDownTimer != null)
			countDownTimer.cancel();
		// The runner is also asked to stop, so the torch does not keep flashing after the fragment
		// is gone.
		runnerTorch.requestStop = true;

		if (threadTorch != null && threadTorch.isAlive()) {
			threadTorch.interrupt();
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; posting mShowToastRunnable
	 * runs showMessage on that thread.
	 */
	public final Handler mHandlerTorch = new Handler();

	public final Runnable mShowToastRunnable = new Runnable() {

		public void run() {
			showMessage();
		}
	};

	public void showMessage() {

		// The message is cleared after it is read so each error is shown once; an empty string
		// shows nothing.
		String err = runnerTorch.errorMessage;
		runnerTorch.errorMessage = "";

		if (!err.equals("")) {
			Context context = getActivity().getApplicationContext();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, err, duration);
			toast.show();
		}

	}

	@Override
	public void onClickSettings(MainActivity context) {
		StrobLightSettings strobLightSettings = new StrobLightSettings(context);
		strobLightSettings.show();
	}

	/**
	 * Ignored while the torch is off; the torch button calls it again with the activity's
	 * count-down time when it starts.
	 */
	@Override
	public void onSetTimer(long ms) {

		if (isTorchOn) {
			if (countDownTimer == null) {
				countDownTimer = new MyCount(ms, 1000);
				countDownTimer.start();
			} else {
				countDownTimer.restart(ms, 1000);
			}
		}
	}

	/**
	 * Cancels without discarding the countdown, so the next onSetTimer restarts it.
	 */
	@Override
	public void onInfinitTime() {
		if (countDownTimer != null)
			countDownTimer.cancel();
	}
}
