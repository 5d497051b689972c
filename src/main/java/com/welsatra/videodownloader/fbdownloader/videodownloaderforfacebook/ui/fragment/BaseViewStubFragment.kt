/*
 * Swaps a fragment's layout for one inflated off the main thread. onCreateView returns a light
 * placeholder and registers the fragment as an observer of its view lifecycle; then onViewCreated
 * or the first ON_RESUME starts AsyncLayoutInflater with the subclass's getLayoutResId. The
 * isInflated flag limits this to one start per view, and onDestroyView clears it along with the
 * observer and any native ad. Subclasses supply the layout, onViewInflated and onResumeEvent, and
 * may keep a coroutine in resumeEventJob, which onStop cancels.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ui.listener.ViewStubInflateListener
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.velnetra.library.ad_manager.model.NativeAdDataItem
import kotlinx.coroutines.Job
import timber.log.Timber

abstract class BaseViewStubFragment : Fragment(), LifecycleObserver {
    var isViewResumed = false
    var isInflated = false
    var resumeEventJob: Job? = null
    var savedState: Bundle? = null
    var nativeAd: NativeAdDataItem?=null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        if (!isViewResumed && !isInflated && !isDetached) {
            inflateLayout(view)
        }
    }

    // Inflates the real layout asynchronously into the placeholder view
    fun inflateLayout(inflateOnView: View?) {
        Timber.d("inflatView")
        // Set before the inflation finishes, so an ON_RESUME that arrives while it is pending does
        // not start a second one.
        isInflated = true
        AsyncLayoutInflater(requireContext()).inflate(
            getLayoutResId(),
            inflateOnView as ViewGroup?,
            ViewStubInflateListener(this)
        )
    }

    abstract fun getLayoutResId(): Int
    abstract fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isViewResumed = false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_async_inflation, container, false)

        // Observing the view's lifecycle rather than the fragment's ties onLifecycleResumed to
        // this view instance; onDestroyView removes it again.
        viewLifecycleOwner.lifecycle.addObserver(this)
        savedState = savedInstanceState
        return view
    }

    abstract fun onResumeEvent()
    override fun onDestroyView() {

        // Removed before super.onDestroyView so the old view lifecycle stops calling back into
        // this fragment.
        viewLifecycleOwner.lifecycle.removeObserver(this)
        nativeAd?.release()
        nativeAd=null
        super.onDestroyView()
        isViewResumed = false
        // A recreated view is a new placeholder, so it is inflated again.
        isInflated = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isViewResumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResumed() {
        Timber.d("onLifecycleResumed")
        // While isViewResumed is false, a resume only starts inflation if none has started yet;
        // onResumeEvent runs only when isViewResumed is true.
        if (!isViewResumed && !isDetached) {
            if (!isInflated) {
                inflateLayout(view)
            }
        } else if (isViewResumed) {
            onResumeEvent()
        }

    }

    override fun onStop() {
        super.onStop()
        // Cancels subclass work kept in resumeEventJob so it does not keep running after the
        // fragment stops.
        resumeEventJob?.cancel()
    }

    companion object {
        const val defaultInt = 0
    }
}
