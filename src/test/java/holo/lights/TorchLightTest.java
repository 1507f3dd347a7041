package holo.lights;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.View;

import com.holo.flashlight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
    private final TorchRunner runner = TorchRunner.getInstance();

    private int powerDrawable() {
        return shadowOf(activity.findViewById(R.id.button0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void powerButtonSwitchesTheCameraTorch() {
        click(R.id.button0);
        waitUntil(() -> Camera.Parameters.FLASH_MODE_TORCH.equals(DeviceCamera.last()));
        assertEquals(R.drawable.power_btn_on_state, powerDrawable());

        click(R.id.button0);
        waitUntil(() -> !runner.isRunning);
        assertEquals(Arrays.asList("torch", "off", "released"), DeviceCamera.events);
        assertEquals(R.drawable.power_btn_off_state, powerDrawable());
    }

    @Test
    public void aCameraErrorComesBackAsAToast() {
        click(R.id.button0);
        waitUntil(() -> runner.isRunning);
        runner.errorMessage = "Error setting camera flash status.";
        click(R.id.button0);
        waitUntil(() -> !runner.isRunning);
        waitUntil(() -> "Error setting camera flash status.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", runner.errorMessage);
    }

    @Test
    public void settingsDialogShowsAndHidesTheOverlayAndStoresAskOnQuit() {
        Dialog settings = openSettings();
        int[] boxes = {R.id.cbBatteryLeval, R.id.cbBatteryTemperature, R.id.cbTimer};
        int[] views = {R.id.tvBatterPercentage, R.id.tvBatterTemparature, R.id.tvTimer};
        for (int i = 0; i < boxes.length; i++) {
            settings.findViewById(boxes[i]).performClick();
            assertEquals(View.INVISIBLE, activity.findViewById(views[i]).getVisibility());
            settings.findViewById(boxes[i]).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(views[i]).getVisibility());
        }
        settings.findViewById(R.id.cbBatteryLeval).performClick();
        assertFalse(CommonSettings.getInstance().getInterfaceBatteryShow());

        settings.findViewById(R.id.swAskOnQuit).performClick();
        assertTrue(CommonSettings.getInstance().getGloablAskOnQuit());
        settings.findViewById(R.id.ivClose).performClick();
        assertFalse(settings.isShowing());
    }
}
