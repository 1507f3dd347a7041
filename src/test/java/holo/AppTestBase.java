package holo;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.holo.flashlight.R;
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import holo.common.CommonSettings;
import holo.components.MainActivity;
import holo.lights.SOSLightE;
import holo.lights.StrobeLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the launcher does, for each test, over this test's preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        CommonSettings.createInstance(null);
        DeviceCamera.events.clear();
        DeviceCamera.busy = false;
        DeviceCamera.rejectsFlash = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * The chosen timer step is static in MainActivity, and the strobe and SOS lights keep their
     * torch flag in a static: set them back to off for the next test.
     */
    @After
    public void timerOff() {
        while (activity.getCountDownTime() != 0) {
            click(R.id.tvTimer);
        }
        ReflectionHelpers.setStaticField(StrobeLight.class, "isTorchOn", false);
        ReflectionHelpers.setStaticField(SOSLightE.class, "isTorchOn", false);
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

    /** The user's brightness before a light opens: level 128, in automatic mode. */
    protected void userBrightness() {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /** Fails unless the window is back at level 128 and, with modeToo, the mode is automatic. */
    protected void assertBrightnessGivenBack(boolean modeToo) {
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0f);
        if (modeToo) {
            assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
                    activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        }
    }

    /** The colour a view is filled with, or null before it has one. */
    protected static Integer backgroundColour(View view) {
        return view.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.getBackground()).getColor() : null;
    }

    /** Lifts a finger off the view. */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Drags the colour slider of a settings dialog; returns the colour it then shows. */
    protected int pickColour(Dialog settings) {
        LobsterShadeSlider slider = settings.findViewById(R.id.shadeslider);
        long now = SystemClock.uptimeMillis();
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 5, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(-1, slider.getColor());
        return slider.getColor();
    }

    /** Runs the main looper until done, collecting each new non-null value of sample in order. */
    protected <T> List<T> record(Supplier<T> sample, Predicate<List<T>> done) {
        List<T> seen = new ArrayList<>();
        waitUntil(() -> {
            T value = sample.get();
            if (value != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(value))) {
                seen.add(value);
            }
            return done.test(seen);
        });
        return seen;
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

}
