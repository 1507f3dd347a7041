package holo.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. onTick runs every countDownInterval ms and onFinish
 * once at the end, both on the main thread.
 */
public abstract class TimerCountDown {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private long countDownInterval;
    private long stopTimeInFuture;
    private boolean running = false;
    /**
     * Set by cancel and by the end of the count. Only restart clears it.
     */
    private boolean stopped = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                halt();
                millisLeft = 0;
                stopped = true;
                onFinish();
            } else {
                onTick(left);
                handler.postDelayed(this, Math.min(left, countDownInterval));
            }
        }
    };

    public TimerCountDown(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Starts counting, or after pause goes on with the time left. Does nothing while counting.
     */
    public void start() {
        if (running || stopped) {
            return;
        }
        running = true;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
        handler.post(tick);
    }

    /**
     * Stops counting and keeps the time left for the next start.
     */
    public void pause() {
        if (running) {
            millisLeft = Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
            halt();
        }
    }

    public void restart(long millisInFuture, long countDownInterval) {
        halt();
        stopped = false;
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
        start();
    }

    public void cancel() {
        halt();
        stopped = true;
    }

    private void halt() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
