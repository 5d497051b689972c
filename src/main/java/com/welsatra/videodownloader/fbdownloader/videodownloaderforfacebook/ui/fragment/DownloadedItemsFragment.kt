/*
 * Shows the user's downloaded media in a paged list and lets each row be played, paused, resumed,
 * reposted or acted on through a bottom-sheet menu, with the work done by
 * DownloadedItemsViewModel. onViewInflated builds one shared Glide drawable request and a
 * MediaAdapter, wires the RecyclerView, then collects the view model's paged flow into the
 * adapter. The adapter's load-state listener switches between the empty views and the list and
 * launches placeholder hiding. onResumeEvent loads or refreshes a native ad and logs a screen
 * view. The fragment passes itself to the menu sheet as its action listener, so the
 * MenuActionListener overrides below receive the sheet's choices.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import timber.log.Timber
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import app.dialog.MediaDownloadListener
import app.imageload.GlideRequestManager
import app.imageload.ImageRequestBuilder
import app.database.model.DownloadStatus
import app.database.model.Media
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity.PowerVideoPlayerActivity
import app.ui.adapter.media.MediaAdapter
import app.dialog.storage.RenameDialogFragment
import app.ui.listener.DownloadItemsImpressionLogger
import app.ui.listener.DownloadedItemsAdCallback
import app.ui.listener.DownloadedItemsTabClickListener
import app.ui.listener.VideoViewHolderRecycledListener
import app.download.sheet.MenuActionListener
import app.download.sheet.MenuBottomSheetFragment
import app.dialog.AppUtils
import app.viewmodel.DownloadedItemsViewModel
import app.ui.listener.HidePlaceholdersCoroutine
import app.viewmodel.copyUrl
import app.viewmodel.repostVideo
import app.ads.AdManager
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class DownloadedItemsFragment : BaseViewStubFragment(), MenuActionListener {

    companion object {
        const val FIRST_INDEX = 0
    }

    /**
     * Each of these extension properties looks up its child view by id on every access and yields
     * null when the id is absent, so callers use safe calls.
     */
    private val android.view.View.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
    private val android.view.View.imageView: ImageView? get() = findViewById(R.id.imageView3)
    private val android.view.View.emptyView: Group? get() = findViewById(R.id.emptyViews)
    private val android.view.View.placeholderView: ShimmerFrameLayout? get() = findViewById(R.id.listPlaceHolders)

    /**
     * Set in onViewInflated; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var glideRequests: GlideRequestManager
    private lateinit var imageRequest: ImageRequestBuilder<Drawable>

    /**
     * The owner lambda returns this fragment, so the view model lives in the fragment's own store
     * rather than the activity's.
     */
    private val viewModel: DownloadedItemsViewModel by viewModels({ this })


    private lateinit var adapter: MediaAdapter

    /**
     * One instance is kept so that the same object added in onViewInflated can be removed in
     * onDestroyView.
     */
    val scrollListener: RecyclerView.RecyclerListener = VideoViewHolderRecycledListener(this)

    @SuppressLint("CheckResult")
    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        // The cast only succeeds if Glide.with returns a GlideRequestManager; otherwise it throws
        // ClassCastException.
        glideRequests = Glide.with(this) as GlideRequestManager
        // A single request is built with centre-crop and a grey placeholder, and every row of the
        // adapter reuses it.
        imageRequest = glideRequests.asDrawable()
            .centerCrop()
            .placeholder(ColorDrawable(Color.GRAY))
        adapter = MediaAdapter(
            context = requireContext(),
            onMenuItemClicked = {
                val menuSheetManager = childFragmentManager
                val menuMedia = Media(it.id,it.createdAt,it.updatedAt,it.fileName,
                    it.videoUri,it.url,it.imageUrl,it.fileSize,it.contentType,
                    it.videoId,it.duration,it.realCause,it.status)
                val menuSheet = MenuBottomSheetFragment()
                menuSheet.arguments = bundleOf("media" to menuMedia)
                menuSheet.actionListener = this
                menuSheet.show(menuSheetManager, "MenuBottomSheetFragment")
            },
            onItemClicked = {
                if (it.status == DownloadStatus.COMPLETED) {
                    // A click acts by status: COMPLETED opens the player, DOWNLOADING or PENDING
                    // pauses, and any other status resumes.
                    PowerVideoPlayerActivity.startWithMedia(requireContext(), it)
                } else if (it.status == DownloadStatus.DOWNLOADING || it.status == DownloadStatus.PENDING) {
                    viewModel.pauseDownloadingTask(it)
                } else {
                    // The connection count comes from remote config; if the key has no value,
                    // Firebase returns 0.
                    val connection = Firebase.remoteConfig.getLong("download_connection_count").toInt()
                    viewModel.resumeDownloadTask(it, connectionCount = connection)
                }
            },
            onRepostClicked = {
               viewModel.repostVideo(requireActivity(), it)
            }, scope = lifecycleScope,
            imageRequest = imageRequest
        )
        view?.imageView?.setImageResource(R.drawable.ic_box)
        view?.recyclerView?.setLayoutManager(LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false))
        // This tells RecyclerView that adapter changes never change its own size, so it can skip a
        // full re-layout.
        view?.recyclerView?.setHasFixedSize(true)
        view?.recyclerView?.setAdapter(adapter)
        // The shimmer stays visible until HidePlaceholdersCoroutine runs after a finished refresh.
        view?.placeholderView?.visibility = View.VISIBLE
        view?.recyclerView?.addRecyclerListener(scrollListener)
        // Collection is tied to the view lifecycle and stops when the view is destroyed;
        // collectLatest drops an unfinished submitData once newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.downloadedItems.collectLatest {
                adapter.submitData(it)
            }
        }
        adapter.addLoadStateListener {
            Timber.d("loadState refresh: ${it.refresh} - adapter itemcount: ${adapter.itemCount}")
            // itemCount is only trusted once refresh reaches NotLoading. For example, a finished
            // refresh with 0 items shows the empty group and hides the list.
            if (it.refresh is LoadState.NotLoading) {
                view?.emptyView?.isVisible = adapter.itemCount == 0
                view?.recyclerView?.isVisible = adapter.itemCount != 0
                // A new coroutine starts on every finished refresh and waits until the fragment is
                // resumed before hiding the placeholders.
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    HidePlaceholdersCoroutine(this@DownloadedItemsFragment).process()
                }
            }
        }
        view?.findViewById<MaterialButton>(R.id.btnHowToUse)?.setOnClickListener(
            DownloadedItemsTabClickListener(
                this
            )
        )
    }

    override fun onResumeEvent() {
        // The job is stored in resumeEventJob. The 300 ms delay comes before any ad work.
        resumeEventJob = lifecycleScope.launchWhenResumed {
            delay(300)
            Timber.d("Refresh native ad...")
            if (nativeAd != null) {
                // diffTime is the age of the last ad request in milliseconds. With a 60 s
                // interval, a request made 45 s ago is left alone, and one made 90 s ago triggers
                // a reload.
                val diffTime = System.currentTimeMillis() - nativeAd!!.lastTimeRequest
                Timber.d(
                    "NativeAd load diff time: ${TimeUnit.MILLISECONDS.toSeconds(diffTime)} - ignore: ${
                        TimeUnit.MILLISECONDS.toSeconds(
                            diffTime
                        ) < AdManager.adConfiguration.refreshNativeAdInterval
                    }"
                )
                if (TimeUnit.MILLISECONDS.toSeconds(diffTime) >= AdManager.adConfiguration.refreshNativeAdInterval) {
                    // The container is read with !!, so a missing nativeAdContainer throws here.
                    // The layout depends on AdManager.isFanAds.
                    AdManager.loadNativeAd(
                        requireContext(),
                        view?.findViewById<FrameLayout>(R.id.nativeAdContainer)!!,
                        this,
                        if (AdManager.isFanAds)
                            R.layout.layout_fan_native_ad_download_items
                        else
                            R.layout.layout_admob_native_ad_download_items,
                        6,
                        -1,
                        0.0f,
                        DownloadedItemsAdCallback(this@DownloadedItemsFragment),
                        DownloadItemsImpressionLogger
                    )
                }
            } else {
                // With no ad yet, loading is unconditional and uses the same arguments as the
                // refresh path.
                AdManager.loadNativeAd(
                    requireContext(),
                    view?.findViewById<FrameLayout>(R.id.nativeAdContainer)!!,
                    this,
                    if (AdManager.isFanAds)
                        R.layout.layout_fan_native_ad_download_items
                    else
                        R.layout.layout_admob_native_ad_download_items,
                    6,
                    -1,
                    0.0f,
                    DownloadedItemsAdCallback(this@DownloadedItemsFragment),
                    DownloadItemsImpressionLogger
                )
            }
            // The screen view is logged only if the fragment is still RESUMED five seconds later,
            // so brief visits are not counted.
            delay(5000)
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                Timber.d("Log event open: DownloadedItemsFragment")
                AppUtils.logScreenView(
                    "DownloadedItemsFragment",
                    DownloadedItemsFragment::class.java.toString()
                )
            }
        }
    }

    override fun onViewOnFacebook(media: Media?) {
        // Delegates straight to the view model, passing the nullable media unchanged.
        viewModel.viewOnFacebook(media)
    }

    override fun onDestroyView() {
        // The listener is removed while view is still non-null, before super.onDestroyView runs.
        view?.recyclerView?.removeRecyclerListener(scrollListener)
        // Throws if the shared download listener is missing.
        MediaDownloadListener.instance!!
        super.onDestroyView()
    }

    override fun onRepost(media: Media?) {
        // Reposting from the menu uses the same view model call as the row's repost button.
        viewModel.repostVideo(requireActivity(), media)
    }

    override fun onShare(media: Media?) {
        viewModel.shareMedia(requireActivity(), media)
    }

    override fun onDelete(media: Media?) {
        viewModel.deleteMedia(media)
    }

    override fun onCopyUrl(media: Media?) {
        // A null media is ignored here, whereas the other menu callbacks forward null to the view
        // model.
        media?.let { viewModel.copyUrl(it) }

    }

    override fun onRename(media: Media?) {
        // The rename dialog opens only for a non-null item and reads it from its arguments under
        // the "media" key.
        if (media != null) {
            val renameDialogManager = childFragmentManager
            val renameDialog = RenameDialogFragment()
            renameDialog.arguments = bundleOf("media" to media)
            renameDialog.show(renameDialogManager, "RenameDialogFragment")
        }
    }

    /**
     * Returns the layout that BaseViewStubFragment inflates before calling onViewInflated.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_downloaded_items

}
