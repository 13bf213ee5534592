package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging):
 * a push as a Bundle, with its sender ("from") and its data (the other string entries, as the
 * real class leaves out its own "google." keys).
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only "from" and "google." keys are dropped; Firebase also leaves out "gcm." keys,
            // "message_type" and "collapse_key".
            if (value instanceof String && !key.equals("from") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
