package se.solvetec.android.util;

import android.util.Log;

/**
 * Logs how long the steps of a flow take, from its start.
 */
public class Tracker {

    private long start;

    public void start() {
        start = System.currentTimeMillis();
    }

    public void log(String step) {
        Log.d("Tracker", step + " after " + (System.currentTimeMillis() - start) + " ms");
    }
}
