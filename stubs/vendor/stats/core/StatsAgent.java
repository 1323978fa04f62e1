/*
 * STAND-IN for the analytics SDK's StatsAgent: an event would go to the analytics service, which
 * can't be had; here it is logged under the tag StatsAgent.
 */
package vendor.stats.core;

import android.util.Log;

/**
 * Logs each event locally and sends nothing to the analytics service.
 */
public class StatsAgent {

    public static void onEvent(String eventId, String label) {
        Log.i("StatsAgent", eventId + " " + label);
    }
}
