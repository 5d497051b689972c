/*
 * Adapts a (Throwable, url) error handler into a one-argument Throwable callback.
 */
package app.viewmodel

internal class ErrorCallback(
    private val onError: (Throwable, String) -> Unit,
    private val url: String
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        onError(throwable, url)
    }
}
