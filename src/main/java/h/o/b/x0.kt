package h.o.b

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment

class x0(
    val n: Fragment
) : j.r.b.l_2<Any?>(0), j.r.a.a<Any?> {
    /**
     * Creates the factory once and keeps it in n.h0; later calls return the stored value.
     */
    override fun c(): Any? {
        val n = this.n
        n.apply {
            if (G == null) { throw IllegalStateException("Can't access ViewModels from detached fragment") }
        }
        if (n.h0 == null) {
            var application: Application? = null
            var applicationContext: Context? = n.I0().applicationContext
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
            if (application == null && b0.O(3)) {
                // the message is built but not logged
                "Could not find Application instance from Context ${n.I0().applicationContext}, you will not be able to use AndroidViewModel with the default ViewModelProvider.Factory"
            }
            // application may be null here if no Application was found.
            n.h0 = h.r.e0(application, n, n.u)
        }
        return n.h0
    }

}
