/*
 * A function object that supplies a fragment's default ViewModel factory: a
 * SavedStateViewModelFactory built from the fragment's Application, with the fragment as
 * saved-state owner and its arguments as defaults. The factory is built on the first call and
 * reused after that. Every call first checks that the fragment is attached.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DefaultViewModelFactoryProducer(
    val fragment: Fragment
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Null until the first invoke on an attached fragment, then the same factory every time.
     */
    private var factory: ViewModelProvider.Factory? = null

    /**
     * Creates the factory once and keeps it; later calls return the stored value.
     */
    override fun invoke(): Any? {
        fragment.apply {
            // The attach check runs on every call, even when the factory is cached, so a detached
            // fragment always throws.
            if (!isAdded) { throw IllegalStateException("Can't access ViewModels from detached fragment") }
        }
        if (factory == null) {
            var application: Application? = null
            var applicationContext: Context? = fragment.requireContext().applicationContext
            // walk the wrapped contexts until the Application is found
            while (applicationContext is ContextWrapper) {
                // Application is itself a ContextWrapper, so it is checked before unwrapping
                // further.
                if (applicationContext is Application) {
                    application = applicationContext
                    break
                }
                // With a wrapper around the Application, for example, the first pass unwraps it
                // and the second pass finds the Application. The loop ends with null once a
                // context is no longer a wrapper.
                applicationContext = applicationContext.baseContext
            }
            if (application == null && Log.isLoggable("FragmentManager", Log.DEBUG)) {
                // the message is built but not logged
                "Could not find Application instance from Context ${fragment.requireContext().applicationContext}, you will not be able to use AndroidViewModel with the default ViewModelProvider.Factory"
            }
            // application may be null here if no Application was found.
            factory = SavedStateViewModelFactory(application, fragment, fragment.arguments)
        }
        return factory

    }

}
