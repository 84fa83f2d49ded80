/*
 * Starts Crashlytics crash reporting when the app process starts, then sets up the shared
 * DataManager with the application context so it is ready before any screen reads stations.
 */
package be.selririo;

import android.app.Application;

import be.selririo.data.DataManager;

import com.crashlytics.android.Crashlytics;

public class NgvaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Crashlytics.start(this);

        DataManager.getInstance().initialize(this);
    }
}
