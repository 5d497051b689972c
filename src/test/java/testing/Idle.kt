/*
 * Lets tests wait on app state by stepping the main looper in short slices until a condition
 * holds. Its conditions are built on remote config values and on view text. It also lets a test
 * replay a finished remote config fetch through the app's listener.
 */
package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds, while work on the IO and Default dispatchers
 * finishes on its own threads; fails after the time limit.
 */
fun idleUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    // With the default 30_000 ms the loop gives up after about 30 s of wall time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // The main looper's clock moves with the real one, so delayed work falls due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // The short sleep hands time to the IO and Default threads before the next step.
        Thread.sleep(10)
    }
}


/** Waits until BaseApp has applied the remote config defaults from res/xml/remote_default.xml. */
fun idleUntilRemoteConfigDefaults() = idleUntil {
    com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("tab_position_id").isNotEmpty() &&
        app.ads.AdManager.adConfiguration.fullscreenAdIntervalInSeconds == 60L
}

/** True when a view under root has exactly this text, e.g. a snackbar's message. */
fun hasText(root: android.view.View, text: String): Boolean = when {
    root is android.widget.TextView && root.text.toString() == text -> true
    // Searches depth-first over every child, so the match can sit at any depth under root.
    root is android.view.ViewGroup -> (0 until root.childCount).any { hasText(root.getChildAt(it), text) }
    else -> false
}

/**
 * Plays a fetch that brings a changed "ad_configurations" (one field's value swapped): the app's
 * own listener for a finished fetch applies it.
 */
fun fetchAdConfiguration(old: String, new: String) {
    val remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
    remoteConfig.setDefaultsAsync(mapOf("ad_configurations" to remoteConfig.getString("ad_configurations").replace(old, new)))
    // A Task already completed with true is handed straight to the listener, so no real fetch
    // happens.
    app.ads.RemoteConfigListener(org.robolectric.RuntimeEnvironment.getApplication() as app.ads.BaseApp)
        .onComplete(com.google.android.gms.tasks.Tasks.forResult(true))
}
