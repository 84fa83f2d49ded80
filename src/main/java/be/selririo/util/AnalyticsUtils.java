/*
 * Forwards page views and events, unchanged, to the analytics Tracker.
 */
package be.selririo.util;

import be.selririo.data.DataManager;

import com.google.android.gms.analytics.Tracker;

/**
 * Sends page views and events to the analytics service, with the app's context from DataManager.
 */
public class AnalyticsUtils {

    public static void trackPageView(String page) {
        getTracker().sendView(page);
    }

    public static void trackEvent(String category, String action, String label, long value) {
        getTracker().sendEvent(category, action, label, value);
    }

    private static Tracker getTracker() {
        // DataManager.getInstance() must hold a context whenever a hit is sent, because the
        // tracker is looked up again for every hit.
        return Tracker.getInstance(DataManager.getInstance().getContext());
    }
}
