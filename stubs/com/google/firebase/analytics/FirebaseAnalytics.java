package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which no public
 * registry serves: only the members the app calls. Each event is written to the log under the
 * tag "FirebaseAnalytics" instead of being sent.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Event names, as in the real library. */
    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";

        private Event() {
        }
    }

    /** Parameter names, as in the real library. */
    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here; Firebase uses it to set up the instance.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i("FirebaseAnalytics", line.toString());
    }
}
