package holo;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's camera, but as on a device each getParameters() returns a new copy (the shadow
 * hands out one shared object, so a runner's "on" and "off" parameters would be the same), and it
 * can fail as a busy or unsupported camera does. It records each flash mode set, and "released",
 * in events: only a camera's first release, since Camera.finalize releases again whenever the
 * garbage collector runs.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Set by a test: open() throws, as for a camera that another app holds. */
    public static volatile boolean busy;
    /** Set by a test: setParameters throws, as on a device that rejects the flash mode. */
    public static volatile boolean rejectsFlash;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open() {
        if (busy) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open();
    }

    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                ClassParameter.from(Camera.class, camera));
        copy.unflatten(super.getParameters().flatten());
        return copy;
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters params) {
        if (rejectsFlash) {
            throw new RuntimeException("setParameters failed");
        }
        events.add(params.getFlashMode());
        super.setParameters(params);
    }

    @Implementation
    @Override
    protected void release() {
        if (!isReleased()) {
            events.add("released");
        }
        super.release();
    }

    /** The last event, or "" before any. */
    public static String last() {
        synchronized (events) {
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }
    }
}
