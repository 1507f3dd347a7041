package holo;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.holo.flashlight.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import holo.common.CommonSettings;
import holo.components.MainActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the launcher does, for each test, over this test's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        CommonSettings.createInstance(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks a row of the Menu opened from ivMenu. */
    protected void openLight(int rowId) {
        click(R.id.ivMenu);
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
        idle();
    }

    /** Opens the settings dialog of the light shown. */
    protected Dialog openSettings() {
        click(R.id.ivSettings);
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The flash mode that a runner last set on the camera. */
    protected static String flashMode() {
        return Camera.open(ShadowCamera.getLastOpenedCameraId()).getParameters().getFlashMode();
    }
}
