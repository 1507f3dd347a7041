package holo.common;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. It keeps the application context so that
 * CommonSettings can reach the preferences without an activity.
 */
public class CommonAplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
