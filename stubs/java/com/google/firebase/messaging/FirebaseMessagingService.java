// Stands in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging client): a small replacement, not the library.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service the app subclasses to hear of a new token; nothing here delivers messages. */
public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
