/*
 * Checks the screen light. button0 opens ScreenLightScreen, filled with the stored colour at full
 * window brightness, and touching it returns only when touch-to-exit is on. Random colour mode
 * must cycle through colours, and the settings dialog must write each control into CommonSettings.
 * Leaving for another light must restore the brightness level and mode that userBrightness set.
 */
package holo.lights;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.holo.flashlight.R;

import org.junit.Test;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import holo.AppTestBase;
import holo.common.CommonSettings;
import holo.runner.ScreenLightRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenLightTest extends AppTestBase {

    @Test
    public void powerButtonFillsTheScreenWithTheStoredColourUntilTouched() {
        CommonSettings.getInstance().setScreenLightSelectedColer(0xFF2196F3);
        userBrightness();
        openLight(R.id.tvScreen);
        click(R.id.button0);
        assertTrue(shown() instanceof ScreenLightScreen);
        assertEquals(Integer.valueOf(0xFF2196F3), backgroundColour(shown().getView()));
        // The window brightness is full while the light is lit. Level 128 and automatic mode are
        // checked only after another light has been opened.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);

        // With touch-to-exit off, a touch leaves the screen in place; once it is on, the next
        // touch returns to ScreenLight.
        CommonSettings.getInstance().setScreenLightTouchToEit(false);
        touch(shown().getView());
        idle();
        assertTrue(shown() instanceof ScreenLightScreen);
        CommonSettings.getInstance().setScreenLightTouchToEit(true);
        touch(shown().getView());
        idle();
        assertTrue(shown() instanceof ScreenLight);
        openLight(R.id.tvTorch);
        assertBrightnessGivenBack(true);
    }

    @Test
    public void randomColoursChangeAtTheStoredSpeed() {
        CommonSettings.getInstance().setScreenLightRandomColorEnabled(true);
        // The stored speed of 1950 must reach the runner as 50.
        CommonSettings.getInstance().setScreenLightSpeed(1950);
        openLight(R.id.tvScreen);
        click(R.id.button0);
        assertEquals(50, ScreenLightRunner.getInstance().speed, 0);
        View screen = shown().getView();
        Set<Integer> seen = new HashSet<>();
        // Each pass advances the looper 20 ms so that posted colour changes land. Three distinct
        // colours prove that the colour keeps changing, not merely that it was set once.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (backgroundColour(screen) != null) {
                seen.add(backgroundColour(screen));
            }
            return seen.size() >= 3;
        });
        touch(screen);
        // The test waits for the runner to stop, then idles so that the return to ScreenLight can
        // run.
        waitUntil(() -> !ScreenLightRunner.getInstance().isRunning);
        idle();
        assertTrue(shown() instanceof ScreenLight);
    }

    @Test
    public void settingsDialogStoresItsValues() {
        openLight(R.id.tvScreen);
        Dialog settings = openSettings();
        SeekBar speed = settings.findViewById(R.id.sbColorChangeSpeed);
        assertFalse(speed.isEnabled());
        settings.findViewById(R.id.switchRandomColor).performClick();
        assertTrue(CommonSettings.getInstance().getScreenLightRandomColorEnabled());
        assertTrue(speed.isEnabled());
        // The listener is called directly, as a user drag would call it, so the stored value must
        // equal progress 1200.
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 1200, true);
        assertEquals(1200, CommonSettings.getInstance().getScreenLightSpeed());
        settings.findViewById(R.id.cbTouchToExit).performClick();
        assertFalse(CommonSettings.getInstance().getScreenLightTouchToEit());
        assertEquals(pickColour(settings), CommonSettings.getInstance().getScreenLightSelectedColer());
    }
}
