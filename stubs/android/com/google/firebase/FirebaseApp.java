// Stand-in for Firebase's app init (Google's Maven is not reachable here): keeps the application
// context and the app's remote config, which start empty for each new application, as in a new
// process.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    public final FirebaseRemoteConfig remoteConfig = new FirebaseRemoteConfig();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Replaces the instance when the application context differs, where the real call keeps
        // returning the first default app.
        if (instance == null || instance.context != applicationContext) instance = new FirebaseApp(applicationContext);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
