// Stand-in for com.google.firebase.analytics.FirebaseAnalytics from Firebase Analytics. The real
// library is not served by the package registries here; this one writes each event to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Event logger that writes each event's name and parameters to android.util.Log under the tag
 * "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only logs; the library validates names and parameters and sends events to Firebase.
        Log.i(TAG, "logEvent " + name + " " + params);
    }
}
