/*
 * Sends the typed message as Morse blinks of the camera torch, or pushes SosLightScreen to show it
 * on the screen. The torch work runs in the TorchSosRunner singleton on a thread started per
 * press. The fragment drives the runner through its fields (requestStop, speed, repeat) and reads
 * isRunning and errorMessage back. It registers with MainActivity as the timer listener, so a
 * chosen duration starts MyCount, whose finish calls stopTorch. isTorchOn and the message text are
 * static and survive view recreation, e.g. after returning from the screen mode.
 */
package holo.lights;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import com.holo.flashlight.R;

import holo.common.CommonConstants;
import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.runner.TorchSosRunner;
import holo.settings.SosLightSettings;
import holo.util.ISettings;
import holo.util.ITimer;
import holo.util.Print;
import holo.util.TimerCountDown;
import holo.util.ToastMsg;

public class SOSLightE extends Fragment implements ISettings, ITimer {
    Button btnScreen;
    /**
     * True from a torch start until stopTorch; onSetTimer acts only while it is set.
     */
    private static volatile boolean isTorchOn = false;

    EditText inputMorrisCode;
    /**
     * Last trimmed message, restored into the field in onResume.
     */
    private static String input = "";
    CheckBox cbRepeat;
    private SeekBar sbSpeed;
    private TorchSosRunner runnerTorch;
    private Thread threadTorch;
    Button btnTorch;

    /**
     * Seek bar maximum and also the slowest delay, in milliseconds, that seekToDelay can return.
     */
    public static final int maxSeekDelay = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.sos_light, container,
                false);
        cbRepeat = (CheckBox) rootView.findViewById(R.id.cbRepeat);
        sbSpeed = (SeekBar) rootView.findViewById(R.id.sbSpeed);
        btnTorch = (Button) rootView.findViewById(R.id.btnStorbeTorch);
        btnScreen = (Button) rootView.findViewById(R.id.btnStorbeScreen);
        inputMorrisCode = (EditText) rootView.findViewById(R.id.inputSos);

        runnerTorch = TorchSosRunner.getInstance();
        // The runner is shared, and each new view hands it the current fragment, replacing any
        // earlier one.
        runnerTorch.controller = this;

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
                    setSeekbarOnProgress(progress);
                    CommonSettings.getInstance().setSosLightSpeed(progress);
                }
            }
        });
        // Setting progress in code passes fromUser false, so the stored speed is not rewritten;
        // the runner's speed is set from settings when the torch starts.
        sbSpeed.setProgress(CommonSettings.getInstance().getSosLightSpeed());


        cbRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                runnerTorch.setRepeat(isChecked);
                CommonSettings.getInstance().setSosLightRepeat(isChecked);
            }

        });
        cbRepeat.setChecked(CommonSettings.getInstance().getSosLightRepeat());
        // setChecked fires the listener only when the state changes, so the runner is also set
        // here directly.
        runnerTorch.setRepeat(cbRepeat.isChecked());
        btnTorch.setOnClickListener(torchOnClickListner);


        // The runner may still be blinking from an earlier view, so the button is colored to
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

    /**
     * requestStop asks the runner loop to end, and interrupt also breaks any sleep or wait the
     * thread is in.
     */
    public void stopTorch() {
        isTorchOn = false;
        runnerTorch.requestStop = true;
        btnTorch.setTextColor(Color.WHITE);
        if (threadTorch != null) {
            threadTorch.interrupt();
        }
    }

    private void setSeekbarOnProgress(int progress) {
        runnerTorch.speed = seekToDelay(progress);
    }

    // higher seek value means shorter delay, never below 10 ms
    private int seekToDelay(int seek) {
        // E.g. seek 0 gives 1000 ms, seek 600 gives 400 ms, and seek 1000 gives 0, which is raised
        // to 10 ms.
        int delay = maxSeekDelay - seek;
        if (delay <= 0) {
            delay = 10;
        }
        return delay;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Print.e(this, "onResume");
        ((MainActivity) getActivity()).showInterAd();
        inputMorrisCode.setText(input);
        ((MainActivity) getActivity()).changeBackground(Color.TRANSPARENT, View.VISIBLE);
        ((MainActivity) getActivity()).resetBackgroundDrawable();
        ((MainActivity) getActivity()).restTimerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Its onFinish needs the activity, which a destroyed fragment no longer has.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The runner outlives the fragment, so it is told to stop and its thread is interrupted.
        runnerTorch.requestStop = true;
        if (threadTorch != null && threadTorch.isAlive()) {
            threadTorch.interrupt();
        }
    }

    View.OnClickListener screenStrobeClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stored in the static field so the text comes back after the screen mode returns.
            input = "" + inputMorrisCode.getText().toString().trim();
            if(input.length()>0){
                Fragment fragment = new SosLightScreen();
                Bundle arg = new Bundle();
                arg.putString("message",input);
                fragment.setArguments(arg);
                FragmentManager fragmentManager = getFragmentManager();
                // Added to the back stack so Back returns here; MainActivity shows its quit dialog
                // only when the stack is empty.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment).addToBackStack(null).commitAllowingStateLoss();
            }else{
                ToastMsg.Toast(getActivity(),"Please write your message");
            }
        }
    };

    /**
     * Created on the thread that builds the fragment, the main thread here, so posting
     * mShowToastRunnable runs showMessage on the UI thread.
     */
    public final Handler mHandlerTorch = new Handler();
    public final Runnable mShowToastRunnable = new Runnable() {
        @Override
        public void run() {
            showMessage();
        }
    };

    public void showMessage() {
        // Reading and clearing errorMessage shows each error once; an empty string means there is
        // no error.
        String err = runnerTorch.errorMessage;
        runnerTorch.errorMessage = "";
        if (!err.equals("")) {
            Context context = getActivity().getApplicationContext();
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, err, duration);
            toast.show();
        }
    }

    View.OnClickListener torchOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Print.e(this, "OnCheckedChangeListener: isTorchOn " + isTorchOn);
            Print.e(this, "OnCheckedChangeListener: runnerTorch.isRunning " + runnerTorch.isRunning);

            input = "" + inputMorrisCode.getText().toString().trim();
            if (input.length() > 0) {
                // Starts only when both the flag and the runner show idle; otherwise the press
                // stops the torch. An empty field shows a toast and neither starts nor stops.
                if (!isTorchOn && !runnerTorch.isRunning) {
                    runnerTorch.setMorisCode(input);
                    // Speed and repeat are reapplied at start because restoring the seek bar does
                    // not touch the runner.
                    runnerTorch.speed = seekToDelay(CommonSettings.getInstance().getSosLightSpeed());
                    runnerTorch.setRepeat(CommonSettings.getInstance().getSosLightRepeat());
                    threadTorch = new Thread(runnerTorch);
                    threadTorch.start();
                    // onSetTimer ignores calls while isTorchOn is false, so it is set first.
                    isTorchOn = true;
                    if (((MainActivity) getActivity()).getCountDownTime() > 0) {
                        onSetTimer(((MainActivity) getActivity()).getCountDownTime());
                    }
                    btnTorch.setTextColor(Color.GREEN);
                } else {
                    stopTorch();
                    isTorchOn = false;
                }
            } else {
                ToastMsg.Toast(getActivity(), "Please write your message");
            }
        }
    };

    @Override
    public void onClickSettings(MainActivity context) {
        new SosLightSettings(context).show();
    }

    /**
     * The torch is stopped on the UI thread because stopTorch recolors btnTorch.
     */
    public class MyCount extends TimerCountDown {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopTorch();
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    MyCount countDownTimer;

    @Override
    public void onSetTimer(long timer) {
        if (isTorchOn) {
            // The chosen duration is divided by CommonConstants.TEST_REDUCE_TIMER_TIME, with ticks
            // every 1000 ms, and onTick does nothing. One timer is kept and restarted on later
            // calls.
            long remaingTime = timer / CommonConstants.TEST_REDUCE_TIMER_TIME;
            if (countDownTimer == null) {
                countDownTimer = new MyCount(remaingTime, 1000);
                countDownTimer.start();
            } else {
                countDownTimer.restart(remaingTime, 1000);
            }
        }
    }

    @Override
    public void onInfinitTime() {
        // Only the countdown ends; the torch keeps running with no limit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
