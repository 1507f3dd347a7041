/*
 * Drives the lights that use the camera torch: the torch power button and the torch buttons of the
 * strobe and SOS lights, checked against the events DeviceCamera records. A camera that fails must
 * surface as the ERROR toast and still be free for the next start. A running timer must still stop
 * the torch and release the camera after its light is left. The settings dialog test checks the
 * overlay views and the stored flags.
 */
package holo.lights;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.holo.flashlight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import holo.AppTestBase;
import holo.DeviceCamera;
import holo.common.CommonSettings;
import holo.runner.TorchRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TorchLightTest extends AppTestBase {
    private static final String ERROR =
            "Error setting camera flash status. Your device may be unsupported.";
    private final TorchRunner runner = TorchRunner.getInstance();

    private int powerDrawable() {
        // The button's state is read from the drawable resource its background was created from.
        return shadowOf(activity.findViewById(R.id.button0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void powerButtonSwitchesTheCameraTorch() {
        click(R.id.button0);
        waitUntil(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(DeviceCamera.last()));
        assertEquals(R.drawable.power_btn_on_state, powerDrawable());

        click(R.id.button0);
        waitUntil(() -> !runner.isRunning);
        // Stopping switches the flash off before releasing the camera, in this order.
        assertEquals(Arrays.asList("torch", "off", "released"), DeviceCamera.events);
        assertEquals(R.drawable.power_btn_off_state, powerDrawable());
    }

    /** The lights that run the camera torch: their menu row and their torch button. */
    private static final int[][] TORCH_LIGHTS = {{R.id.tvTorch, R.id.button0},
            {R.id.tvStrobe, R.id.btnStorbeTorch}, {R.id.tvSos, R.id.btnStorbeTorch}};

    /**
     * Fills the message field with "SOS" where the opened light has one; rows without the field
     * are opened as they are.
     */
    private void openWithAMessage(int row) {
        openLight(row);
        if (activity.findViewById(R.id.inputSos) != null) {
            ((EditText) activity.findViewById(R.id.inputSos)).setText("SOS");
        }
    }

    @Test
    public void aFailingCameraComesBackAsAToastAndIsFreedForTheNextStart() {
        for (int[] light : TORCH_LIGHTS) {
            openWithAMessage(light[0]);
            // The toast count is reset for each light, so the waits below count only this light's
            // toasts.
            ShadowToast.reset();
            // A busy camera makes the start fail, and that failure must reach the user as the
            // ERROR toast.
            DeviceCamera.busy = true;
            click(light[1]);
            waitUntil(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());

            DeviceCamera.busy = false;
            // Here the camera opens but rejects the flash mode; a start and a stop must still
            // release it and raise a second toast.
            DeviceCamera.rejectsFlash = true;
            click(light[1]);
            click(light[1]);
            waitUntil(() -> "released".equals(DeviceCamera.last()));
            waitUntil(() -> ShadowToast.shownToastCount() == 2);
            DeviceCamera.rejectsFlash = false;
        }
    }

    @Test
    public void aTimerLeftRunningByALightThatIsLeftEndsQuietly() {
        click(R.id.tvTimer);
        for (int[] light : TORCH_LIGHTS) {
            openWithAMessage(light[0]);
            click(light[1]);
            waitUntil(() -> "torch".equals(DeviceCamera.last()));
            openLight(R.id.tvScreen);
            // 61 seconds on the main looper outlast the one-minute timer, so the timer fires after
            // the torch light is left and must still release the camera.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            waitUntil(() -> "released".equals(DeviceCamera.last()));
        }
    }

    @Test
    public void settingsDialogShowsAndHidesTheOverlayAndStoresAskOnQuit() {
        Dialog settings = openSettings();
        int[] boxes = {R.id.cbBatteryLeval, R.id.cbBatteryTemperature, R.id.cbTimer};
        int[] views = {R.id.tvBatterPercentage, R.id.tvBatterTemparature, R.id.tvTimer};
        // Each cleared box hides its overlay view and a second click shows it again, so each pair
        // of clicks restores the view.
        for (int i = 0; i < boxes.length; i++) {
            settings.findViewById(boxes[i]).performClick();
            assertEquals(View.INVISIBLE, activity.findViewById(views[i]).getVisibility());
            settings.findViewById(boxes[i]).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(views[i]).getVisibility());
        }
        // A third click leaves battery level off, and that choice is stored.
        settings.findViewById(R.id.cbBatteryLeval).performClick();
        assertFalse(CommonSettings.getInstance().getInterfaceBatteryShow());

        settings.findViewById(R.id.swAskOnQuit).performClick();
        assertTrue(CommonSettings.getInstance().getGloablAskOnQuit());
        settings.findViewById(R.id.ivClose).performClick();
        assertFalse(settings.isShowing());
    }
}
