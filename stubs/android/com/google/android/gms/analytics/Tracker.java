/*
 * Unlike the analytics library, this sends nothing: each hit goes only to HITS and to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service, which is not served here: it keeps and logs each hit it is
 * sent, and sends nothing.
 */
public class Tracker {

    /** Every hit sent in this process, oldest first. */
    public static final List<String> HITS = new ArrayList<>();

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance(Context context) {
        return INSTANCE;
    }

    public void sendView(String page) {
        send("view " + page);
    }

    public void sendEvent(String category, String action, String label, long value) {
        send("event " + category + " " + action + " " + label + " " + value);
    }

    private void send(String hit) {
        HITS.add(hit);
        Log.i("Tracker", hit);
    }
}
