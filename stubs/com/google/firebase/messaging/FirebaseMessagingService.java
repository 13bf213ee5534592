package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which no
 * public registry serves: only the members the app overrides. On a device the messaging library
 * hands the service the device's token and each push; here the caller (the start, a test) does it.
 */
public abstract class FirebaseMessagingService extends Service {

    /** A new push token for this device. */
    public void onNewToken(String token) {
    }

    /** A push (data message) for the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
