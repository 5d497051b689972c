/*
 * Wraps a throwable callback as a function object forwarding each call.
 */
package app.viewmodel

class ThrowableCallbackWrapper(private val callback: (Throwable) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        callback(e)
    }
}
