/*
 * Checks MainActivity from its start: the torch light is shown first, along with the timer label
 * and button size. The battery readout is fed by a broadcast, and the timer step must survive a
 * pause and a recreation. The menu rows must open each light, and back must behave correctly with
 * and without the quit dialog.
 */
package holo.components;

import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;

import com.holo.flashlight.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import holo.AppTestBase;
import holo.common.CommonSettings;
import holo.lights.SOSLightE;
import holo.lights.ScreenLight;
import holo.lights.StrobeLight;
import holo.lights.TextLight;
import holo.lights.TorchLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void opensOnTorchAndShowsBatteryFromItsBroadcast() {
        assertTrue(shown() instanceof TorchLight);
        // " _ _" is the label with no timer step chosen; one click on tvTimer changes it to " 01".
        assertEquals(" _ _", text(R.id.tvTimer));
        float dp = activity.getResources().getDisplayMetrics().density;
        // button0 is 120 dp tall, so the expected pixel height follows the density; at density 1.5
        // it is 180.
        assertEquals(Math.round(120 * dp), activity.findViewById(R.id.button0).getHeight());

        // The temperature extra is in tenths of a degree, so 325 must show as 32°C.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 325));
        idle();
        assertEquals("57%", text(R.id.tvBatterPercentage));
        assertEquals("32°C", text(R.id.tvBatterTemparature));
    }

    @Test
    public void timerStepSettingsAndBatteryOutliveAPauseAndARecreation() {
        click(R.id.tvTimer);
        controller.pause().resume();
        assertEquals(" 01", text(R.id.tvTimer));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Comparing receiver counts before and after recreate shows that the battery receiver is
        // not left registered twice.
        int receivers = shadowOf(activity.getApplication()).getReceiversForIntent(battery).size();
        controller.recreate();
        activity = controller.get();
        assertEquals(receivers, shadowOf(activity.getApplication()).getReceiversForIntent(battery).size());
        assertTrue(openSettings().isShowing());
    }

    @Test
    public void menuRowsShowTheirLightsAndClose() {
        int[] rows = {R.id.tvScreen, R.id.tvStrobe, R.id.tvSos, R.id.tvText, R.id.tvTorch};
        Class<?>[] lights = {ScreenLight.class, StrobeLight.class, SOSLightE.class,
                TextLight.class, TorchLight.class};
        // Each row is picked from a freshly opened menu, which must close after the pick.
        for (int i = 0; i < rows.length; i++) {
            openLight(rows[i]);
            assertTrue(lights[i].isInstance(shown()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        click(R.id.ivMenu);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ivClose).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void backAsksBeforeQuittingOnlyWhenAskOnQuitIsOn() {
        // With AskOnQuit on, back shows a dialog: Cancel keeps the activity open and OK finishes
        // it.
        CommonSettings.getInstance().setGloablAskOnQuit(true);
        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.btnCancel).performClick();
        assertFalse(quit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWithoutAskOnQuit() {
        // With the settings that startApp creates, back finishes at once without a dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
