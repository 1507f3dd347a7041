package holo.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service MainActivity holds and returns from getService(). Nothing binds to it, so it offers
 * no binder.
 */
public class ServiceFlash extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
