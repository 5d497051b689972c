/*
 * Shared cubic path interpolators, each created lazily. NONE skips synchronization, so they should
 * be first used from one thread.
 */
package app.notification.animation

import android.view.animation.PathInterpolator

object Interpolators {

    val FAST_OUT_SLOW_IN by lazy (LazyThreadSafetyMode.NONE) { PathInterpolator(0.4f, 0f, 0.2f, 1f) }
    val FAST_OUT_LINEAR_IN by lazy (LazyThreadSafetyMode.NONE) { PathInterpolator(0.4f, 0f, 1f, 1f) }
    val LINEAR_OUT_SLOW_IN by lazy (LazyThreadSafetyMode.NONE) { PathInterpolator(0f, 0f, 0.2f, 1f) }
}
