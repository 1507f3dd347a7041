/*
 * Moves the main looper's clock forward to check that the timer cycles through its steps and that
 * its countdown closes the screen light and stops the torch. Pausing the activity must hold the
 * time left.
 */
package holo.util;

import android.os.Looper;

import com.holo.flashlight.R;

import org.junit.Test;

import java.time.Duration;

import holo.AppTestBase;
import holo.DeviceCamera;
import holo.lights.ScreenLight;
import holo.lights.ScreenLightScreen;
import holo.runner.TorchRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimerCountDownTest extends AppTestBase {

    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void timerStepsAndItsCountdownEndsTheLight() {
        // Each click moves one step; the click after " _ _" starts over at " 01", the one minute
        // used below.
        for (String step : new String[] {" 01", " 05", " 10", " 15", " 30", " 60", " _ _"}) {
            click(R.id.tvTimer);
            assertEquals(step, text(R.id.tvTimer));
        }
        click(R.id.tvTimer);
        openLight(R.id.tvScreen);
        click(R.id.button0);
        assertTrue(shown() instanceof ScreenLightScreen);
        pass(61);
        assertTrue(shown() instanceof ScreenLight);

        TorchRunner runner = TorchRunner.getInstance();
        openLight(R.id.tvTorch);
        click(R.id.button0);
        waitUntil(() -> runner.isRunning);
        pass(61);
        waitUntil(() -> !runner.isRunning);
        assertEquals("released", DeviceCamera.last());

        click(R.id.button0);
        waitUntil(() -> runner.isRunning);
        // With the timer off, even 3700 seconds leave the torch running.
        timerOff();
        pass(3700);
        assertTrue(runner.isRunning);
        click(R.id.button0);
        waitUntil(() -> !runner.isRunning);
    }

    @Test
    public void pauseAndResumeKeepTheTimeLeft() {
        click(R.id.tvTimer);
        openLight(R.id.tvScreen);
        click(R.id.button0);
        pass(30);
        // 30 seconds run, the 60 paused seconds do not count, and 29 more make 59, so the light is
        // still on; 2 more reach 61 and end it.
        controller.pause();
        pass(60);
        controller.resume();
        pass(29);
        assertTrue(shown() instanceof ScreenLightScreen);
        pass(2);
        assertTrue(shown() instanceof ScreenLight);
    }
}
