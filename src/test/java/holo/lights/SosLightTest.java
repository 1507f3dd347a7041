/*
 * Checks the SOS light on the torch and on the screen. It reads the DeviceCamera shadow's events
 * list, which records each flash mode set and the camera's release. A message typed into inputSos
 * is sent once or repeated, and the torch button's text is green while sending. An empty message
 * only shows a toast, and the settings dialog must store its values.
 */
package holo.lights;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.holo.flashlight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import holo.AppTestBase;
import holo.DeviceCamera;
import holo.common.CommonSettings;
import holo.runner.TorchSosRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SosLightTest extends AppTestBase {
    private final TorchSosRunner runner = TorchSosRunner.getInstance();

    /** Opens the SOS light with speed 990 (a 10 ms unit) and types the message. */
    private void openSos(String message, boolean repeat) {
        CommonSettings.getInstance().setSosLightSpeed(990);
        CommonSettings.getInstance().setSosLightRepeat(repeat);
        openLight(R.id.tvSos);
        ((EditText) activity.findViewById(R.id.inputSos)).setText(message);
    }

    @Test
    public void messageIsSentOnceAsMorseOnTheTorch() {
        openSos("SOS", false);
        Button torch = activity.findViewById(R.id.btnStorbeTorch);
        click(R.id.btnStorbeTorch);
        // The button text is green while the message is sent and white again once the camera has
        // been released.
        assertEquals(Color.GREEN, torch.getCurrentTextColor());
        assertEquals(10, runner.speed, 0);
        waitUntil(() -> "released".equals(DeviceCamera.last()));
        idle();
        assertEquals(Color.WHITE, torch.getCurrentTextColor());

        // The expected trace for "SOS": each dot or dash is torch then off, and each letter ends
        // with an extra off for its gap. After the last letter, one more off comes before the
        // release.
        List<String> letter = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            letter.addAll(Arrays.asList("torch", "off"));
        }
        letter.add("off");
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            expected.addAll(letter);
        }
        expected.addAll(Arrays.asList("off", "released"));
        assertEquals(expected, DeviceCamera.events);
    }

    @Test
    public void repeatKeepsSendingUntilTheTimerEndsIt() {
        // One click chooses the " 01" timer step; 61 seconds of looper time outlast it, so the
        // timer must stop the repeating runner.
        click(R.id.tvTimer);
        openSos("SOS", true);
        click(R.id.btnStorbeTorch);
        // One pass of "SOS" gives 21 flash events, so more than 30 shows the message has started
        // over.
        waitUntil(() -> DeviceCamera.events.size() > 30);
        assertTrue(runner.isRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitUntil(() -> !runner.isRunning);
    }

    @Test
    public void screenButtonFlashesTheCodeAndClosesAtItsEnd() {
        CommonSettings.getInstance().setSosLightSelectedColer(0xFF00FF00);
        userBrightness();
        openSos("E", false);
        // This is set after openSos has stored 990, so this speed is the one the screen run uses.
        CommonSettings.getInstance().setSosLightSpeed(900);
        click(R.id.btnStorbeScreen);
        View screen = shown().getView();
        // record keeps only changes of colour, so "E", a single dot, must show the stored colour
        // once and then black before closing back to SOSLightE.
        List<Integer> seen = record(() -> backgroundColour(screen),
                s -> shown() instanceof SOSLightE);
        assertEquals(Arrays.asList(0xFF00FF00, Color.BLACK), seen);
        assertBrightnessGivenBack(true);
    }

    @Test
    public void emptyMessageAsksForOneAndStartsNothing() {
        // A message of spaces counts as empty for both buttons: a toast appears, no runner starts
        // and the SOS light stays shown.
        openSos("   ", true);
        click(R.id.btnStorbeTorch);
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());
        assertFalse(runner.isRunning);
        ShadowToast.reset();
        click(R.id.btnStorbeScreen);
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof SOSLightE);
    }

    @Test
    public void settingsDialogStoresItsValues() {
        openLight(R.id.tvSos);
        Dialog settings = openSettings();
        settings.findViewById(R.id.cbTouchToExit).performClick();
        assertFalse(CommonSettings.getInstance().getSosLightTouchToEit());
        settings.findViewById(R.id.switchRandomColor).performClick();
        assertTrue(CommonSettings.getInstance().getSosLightRandomColorEnabled());
        assertEquals(pickColour(settings), CommonSettings.getInstance().getSosLightSelectedColer());
    }
}
