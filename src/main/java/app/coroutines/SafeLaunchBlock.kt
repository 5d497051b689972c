/*
 * Runs the suspending block in the caller's coroutine, without any handling.
 */
package app.coroutines

internal suspend fun safeLaunchBlock(block: suspend () -> Unit) {
    block()
}
