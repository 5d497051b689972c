/*
 * Acts as a coroutine exception handler stored under the caller's key: it prints each uncaught
 * exception's stack trace, then passes the exception to the callback.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val exceptionCallback: (Throwable) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        exceptionCallback(exception)
    }
}
