/*
 * Drives the text light: typing a message, opening its full-screen flasher and recording which
 * texts it lights, plus its speed bar and settings dialog. flashes() starts the screen and samples
 * the lit text until the screen closes by itself, which only happens with repeat off. Mode, speed,
 * colour and size come from CommonSettings and are set before the screen opens.
 */
package holo.lights;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.holo.flashlight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import holo.AppTestBase;
import holo.common.CommonSettings;
import holo.runner.ScreenTextRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextLightTest extends AppTestBase {

    /**
     * The text light is opened first, because its message field only exists once it is shown.
     */
    private void openText(String message) {
        openLight(R.id.tvText);
        ((EditText) activity.findViewById(R.id.inputSos)).setText(message);
    }

    /** The texts that tvItem shows lit, until the text screen closes by itself. */
    private List<String> flashes() {
        click(R.id.btnStorbeScreen);
        assertTrue(shown() instanceof TextLightScreen);
        TextView item = activity.getTextLightTextView();
        // Yields the text only while it is visible in the yellow the tests store, and null
        // otherwise, so the dark gaps between flashes are not taken as texts.
        return record(() -> item.getCurrentTextColor() == 0xFFFFFF00
                        && item.getVisibility() == View.VISIBLE ? item.getText().toString() : null,
                s -> shown() instanceof TextLight);
    }

    @Test
    public void messageFlashesByTheStoredModeAndClosesWithoutRepeat() {
        CommonSettings.getInstance().setTextLightSpeed(100);
        // Repeat off lets the screen close by itself, which flashes() waits for.
        CommonSettings.getInstance().setTextLightRepeat(false);
        CommonSettings.getInstance().setTextLightSelectedColer(0xFFFFFF00);
        CommonSettings.getInstance().setTextLightSize(120);
        userBrightness();
        openText("HI THERE");
        // With the mode left as stored, the message is split into words.
        assertEquals(Arrays.asList("HI", "THERE"), flashes());
        assertBrightnessGivenBack(false);
        assertEquals(120, activity.getTextLightTextView().getTextSize(), 0);

        CommonSettings.getInstance().setTextLightMode(0);
        // Mode 0 flashes letter by letter and skips the space; mode 2, below, shows the whole
        // message at once.
        assertEquals(Arrays.asList("H", "I", "T", "H", "E", "R", "E"), flashes());
        CommonSettings.getInstance().setTextLightMode(2);
        assertEquals(Arrays.asList("HI THERE"), flashes());
    }

    @Test
    public void touchClosesTheRepeatingScreen() {
        // Repeat is left as stored, so here the screen closes only through the touch.
        openText("HI");
        click(R.id.btnStorbeScreen);
        touch(shown().getView());
        waitUntil(() -> !ScreenTextRunner.getInstance().isRunning);
        idle();
        assertTrue(shown() instanceof TextLight);
    }

    @Test
    public void emptyMessageAsksForOne() {
        // A message of only a space counts as empty: a toast asks for text and no screen opens.
        openText(" ");
        click(R.id.btnStorbeScreen);
        assertEquals("Please write your message", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof TextLight);
    }

    @Test
    public void speedBarShowsTheStoredSpeedAndStoresItsDelay() {
        CommonSettings.getInstance().setTextLightSpeed(300);
        openLight(R.id.tvText);
        SeekBar speed = activity.findViewById(R.id.sbSpeed);
        // The bar shows 1500 minus the speed: 300 gives 1200, and moving it to 1400 stores 100.
        assertEquals(1200, speed.getProgress());
        shadowOf(speed).getOnSeekBarChangeListener().onProgressChanged(speed, 1400, true);
        assertEquals(100, CommonSettings.getInstance().getTextLightSpeed());
    }

    @Test
    public void settingsDialogStoresItsValues() {
        openLight(R.id.tvText);
        Dialog settings = openSettings();
        ((Spinner) settings.findViewById(R.id.spMode)).setSelection(2);
        // A Spinner reports its selection through a posted callback, so the main looper is run
        // before the stored mode is read.
        idle();
        assertEquals(2, CommonSettings.getInstance().getTextLightMode());
        settings.findViewById(R.id.cbRepeat).performClick();
        assertFalse(CommonSettings.getInstance().getTextLightRepeat());
        settings.findViewById(R.id.cbTouchToExit).performClick();
        assertFalse(CommonSettings.getInstance().getTextLightTouchToEit());
        settings.findViewById(R.id.switchRandomColor).performClick();
        assertTrue(CommonSettings.getInstance().getTextLightRandomColorEnabled());
        assertEquals(pickColour(settings), CommonSettings.getInstance().getTextLightSelectedColer());
    }
}
