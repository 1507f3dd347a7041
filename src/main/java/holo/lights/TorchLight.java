/*
 * Switches the camera torch on and off with one power button, while the shared TorchRunner keeps
 * the flash on from a background thread. A click starts a new runner thread or stops the running
 * one, and the button image follows each change. A countdown set through ITimer applies only while
 * the torch is on, and when it finishes it stops the torch from the UI thread. The runner reports
 * errors by posting mShowToastRunnable to mHandlerTorch, which shows and then clears
 * runnerTorch.errorMessage as a toast.
 */
package holo.lights;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.holo.flashlight.R;

import holo.common.CommonConstants;
import holo.components.MainActivity;
import holo.runner.TorchRunner;
import holo.settings.TorchLightSettings;
import holo.util.ISettings;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.TimerCountDown;

public class TorchLight extends Fragment implements ITimer,ISettings {
	private TorchRunner runnerTorch;
	MainActivity context;
	MyCount countDownTimer;
	Button btnPower;
	/**
	 * Tracks clicks made in this fragment only. The runner's isRunning also covers a torch left on
	 * by an earlier instance of this screen.
	 */
	boolean isTorchOn = false;
	View.OnClickListener torchOnClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checking runnerTorch.isRunning lets a torch that is still on from before be switched
			// off, even though isTorchOn starts false in a new fragment.
			if (isTorchOn || runnerTorch.isRunning) {
				stopTorch();
				isTorchOn = false;
				btnPower.setBackgroundResource(R.drawable.power_btn_off_state);
			} else {
				isTorchOn = true;
				// A new thread is made for every start. TorchRunner.run returns at once if a
				// previous loop is still marked running.
				threadTorch = new Thread(runnerTorch);
				threadTorch.start();
				// Comes after isTorchOn is set to true, because onSetTimer ignores calls while the
				// torch is off.
				if (((MainActivity) getActivity()).getCountDownTime() > 0) {
					onSetTimer(((MainActivity) getActivity())
							.getCountDownTime());

				}
				btnPower.setBackgroundResource(R.drawable.power_btn_on_state);
			}
		}
	};
	private Thread threadTorch;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that built the fragment.
	 * The runner uses it to show its error toasts there.
	 */
	public final Handler mHandlerTorch = new Handler();

	public final Runnable mShowToastRunnable = new Runnable() {
		@Override
		public void run() {
			showMessage();
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.torch_light, container,
				false);
		context = (MainActivity) getActivity();
		context.setITimer(this);
		runnerTorch = TorchRunner.getInstance();
		runnerTorch.controller = this;
		btnPower = (Button) rootView.findViewById(R.id.button0);
		// The runner singleton outlives this fragment, so the button starts from the runner's real
		// state.
		if (runnerTorch.isRunning) {
			btnPower.setBackgroundResource(R.drawable.power_btn_on_state);
		} else {
			btnPower.setBackgroundResource(R.drawable.power_btn_off_state);
		}
		btnPower.setOnClickListener(torchOnClickListner);
		return rootView;

	}

	/**
	 * This clears state and signals the runner only. Button images are set by its callers.
	 */
	private void stopTorch() {
		isTorchOn = false;
		// The runner sleeps for a long time between flash updates, so only the interrupt ends it
		// promptly. requestStop alone is read only after the sleep.
		runnerTorch.requestStop = true;
		if (threadTorch != null) {
			threadTorch.interrupt();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Its onFinish needs the activity, which a destroyed fragment no longer has.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		runnerTorch.requestStop = true;
		if (threadTorch != null && threadTorch.isAlive()) {
			threadTorch.interrupt();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).showInterAd();

	}

	@Override
	public void onSetTimer(long millis) {
		Print.e(this, millis);

		// Timer changes made while the torch is off are ignored. The activity's countdown is
		// applied when the torch is next switched on.
		if (isTorchOn) {
			long countDownMillis = millis / CommonConstants.TEST_REDUCE_TIMER_TIME;
			if (countDownTimer == null) {

				countDownTimer = new MyCount(countDownMillis, 1000L);
				countDownTimer.start();

			} else
				countDownTimer.restart(countDownMillis, 1000L);
		}
	}

	@Override
	public void onInfinitTime() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	public class MyCount extends TimerCountDown {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Print.e(this, "onFinish");
			// stopTorch does not change the button, so the image is reset here, posted to the UI
			// thread because it touches a view.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					stopTorch();
					btnPower.setBackgroundResource(R.drawable.power_btn_off_state);
				}
			});
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	public void onClickSettings(MainActivity context) {
		new TorchLightSettings(context).show();
	}

	public void showMessage() {
		// Reads the error and clears it, so each error is shown once. An empty string means there
		// is nothing to report.
		String err = runnerTorch.errorMessage;
		runnerTorch.errorMessage = "";
		if (!err.equals("")) {
			Context context = getActivity().getApplicationContext();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(context, err, duration);
			toast.show();
		}
	}

}
