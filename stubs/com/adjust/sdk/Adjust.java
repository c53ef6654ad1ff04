// Stand-in for the Adjust SDK: no server is reached. An event is written to the log; the attribution
// is what Adjust's server has sent, and stays null here unless a test plays that server.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static AdjustAttribution attribution = null;

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "Event tracked: " + event.eventToken);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }
}
