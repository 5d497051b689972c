package h.o.b

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class x0(
    val n: Fragment
) : Lambda<Any?>(0), Function0<Any?> {
    private var h0: ViewModelProvider.Factory? = null

    /**
     * Creates the factory once and keeps it in h0; later calls return the stored value.
     */
    override fun invoke(): Any? {
        val n = this.n
        n.apply {
            if (!isAdded) { throw IllegalStateException("Can't access ViewModels from detached fragment") }
        }
        if (h0 == null) {
            var application: Application? = null
            var applicationContext: Context? = n.requireContext().applicationContext
            // walk the wrapped contexts until the Application is found
            while (applicationContext is ContextWrapper) {
                // Application is itself a ContextWrapper, so it is checked before unwrapping
                // further.
                if (applicationContext is Application) {
                    application = applicationContext
                    break
                }
                applicationContext = applicationContext.baseContext
            }
            if (application == null && Log.isLoggable("FragmentManager", Log.DEBUG)) {
                // the message is built but not logged
                "Could not find Application instance from Context ${n.requireContext().applicationContext}, you will not be able to use AndroidViewModel with the default ViewModelProvider.Factory"
            }
            // application may be null here if no Application was found.
            h0 = SavedStateViewModelFactory(application, n, n.arguments)
        }
        return h0

    }

}
