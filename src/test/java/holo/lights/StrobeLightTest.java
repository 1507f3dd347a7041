/*
 * Drives the strobe light through its seek bars, its torch and screen buttons and its settings
 * dialog. Each test checks what these store in CommonSettings and what reaches the shared strobe
 * runners. Intervals are set before the light opens, since the bars and the runner start from the
 * stored values; the tests then act through views and check runner state, recorded camera events
 * or the shown fragment.
 */
package holo.lights;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.holo.flashlight.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import holo.AppTestBase;
import holo.DeviceCamera;
import holo.common.CommonSettings;
import holo.runner.ScreenStrobeRunner;
import holo.runner.TorchStrobeRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StrobeLightTest extends AppTestBase {
    private final TorchStrobeRunner runner = TorchStrobeRunner.getInstance();

    private void openStrobe(int onInterval, int offInterval) {
        CommonSettings.getInstance().setStrobLightOnInterval(onInterval);
        CommonSettings.getInstance().setStrobLightOffInterval(offInterval);
        openLight(R.id.tvStrobe);
    }

    @Test
    public void barsShowStoreAndHandOnTheirIntervals() {
        openStrobe(4000, 4500);
        SeekBar on = activity.findViewById(R.id.SeekBarOn);
        assertEquals(4000, on.getProgress());
        // The runner gets 5000 minus the interval as its delay: 4000 gives 1000 and 4500 gives
        // 500.
        assertEquals(1000, runner.delayOn, 0);
        assertEquals(500, runner.delayOff, 0);

        shadowOf(on).getOnSeekBarChangeListener().onProgressChanged(on, 4900, true);
        assertEquals(4900, CommonSettings.getInstance().getStrobLightOnInterval());
        // The same rule applies on a change: 4900 leaves a delay of 100, and 4990 below leaves 10.
        assertEquals(100, runner.delayOn, 0);
        SeekBar off = activity.findViewById(R.id.SeekBarOff);
        shadowOf(off).getOnSeekBarChangeListener().onProgressChanged(off, 4990, true);
        assertEquals(4990, CommonSettings.getInstance().getStrobLightOffInterval());
        assertEquals(10, runner.delayOff, 0);
    }

    @Test
    public void torchButtonStrobesTheTorchUntilPressedAgain() {
        // 4960 leaves 40 ms on and 40 ms off, so four camera events arrive quickly.
        openStrobe(4960, 4960);
        Button torch = activity.findViewById(R.id.btnStorbeTorch);
        click(R.id.btnStorbeTorch);
        // Green text marks a running strobe and white, below, a stopped one.
        assertEquals(0xFF00FF00, torch.getCurrentTextColor());
        waitUntil(() -> DeviceCamera.events.size() >= 4);
        assertEquals(Arrays.asList("torch", "off", "torch", "off"), DeviceCamera.events.subList(0, 4));

        click(R.id.btnStorbeTorch);
        assertEquals(0xFFFFFFFF, torch.getCurrentTextColor());
        waitUntil(() -> !runner.isRunning);
        // Stopping ends with the camera released, not only switched off.
        assertEquals("released", DeviceCamera.last());
    }

    @Test
    public void screenButtonFlashesTheColourAndBlackUntilTouched() {
        CommonSettings.getInstance().setStrobLightSelectedColer(0xFFFF0000);
        openStrobe(4900, 4900);
        click(R.id.btnStorbeScreen);
        View screen = shown().getView();
        // With 100 ms delays the screen alternates the stored red with black.
        List<Integer> seen = record(() -> backgroundColour(screen), s -> s.size() >= 3);
        assertEquals(Arrays.asList(0xFFFF0000, 0xFF000000, 0xFFFF0000), seen);

        touch(screen);
        waitUntil(() -> !ScreenStrobeRunner.getInstance().isRunning);
        idle();
        // A touch stops the runner, and after the looper runs the strobe light is shown again.
        assertTrue(shown() instanceof StrobeLight);
    }

    @Test
    public void settingsDialogStoresItsValues() {
        openLight(R.id.tvStrobe);
        Dialog settings = openSettings();
        settings.findViewById(R.id.cbTouchToExit).performClick();
        // One click flips the box, so the stored flag reads false after it.
        assertFalse(CommonSettings.getInstance().getStrobLightTouchToEit());
        settings.findViewById(R.id.switchRandomColor).performClick();
        assertTrue(CommonSettings.getInstance().getStrobLightRandomColorEnabled());
        assertEquals(pickColour(settings), CommonSettings.getInstance().getStrobLightSelectedColer());
    }
}
