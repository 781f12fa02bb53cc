// Stands in for com.google.firebase.FirebaseApp (Firebase client): a small replacement, not the library.
package com.google.firebase;

import android.content.Context;

/** Holds the application context for the messaging stand-in. */
public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context);
        return instance;
    }

    /** The app from the last initializeApp; throws when there was none. */
    public static FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
