/*
 * Settings screen built on BaseViewStubFragment. Once the async layout arrives, onViewInflated
 * wires its buttons, switches and images to listener objects that each receive this fragment. The
 * "downloader-for-fb" preferences are opened in onCreate. Each resume event syncs the two
 * notification switches from them and, if the fragment is still resumed five seconds later, logs a
 * screen view. Choosing a download location goes through EasyPermissions: without both storage
 * permissions it requests them under code 3001, and once they are granted the same method runs
 * again to show DownloadLocationDialogFragment.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.fragment

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import app.dialog.storage.DownloadLocationDialogFragment
import app.dialog.AppUtils
import app.ui.listener.*
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.delay
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber


class SettingsFragment : BaseViewStubFragment() {
    lateinit var sharedPref: SharedPreferences

    override fun getLayoutResId(): Int {
        return R.layout.fragment_settings
    }

    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        // Every lookup below goes through the fragment's own view, which holds the inflated layout
        // by the time onViewInflated runs; the safe calls skip any id the layout lacks.
        Glide.with(this)
            .asDrawable()
            .load(R.drawable.ic_save_alt_24px)
            .into(view!!.findViewById<ImageView>(R.id.imageView6))
        view?.findViewById<MaterialButton>(R.id.btnMoreApps)
            ?.setOnClickListener(AppStoreClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnRateUs)
            ?.setOnClickListener(AppStorePlayLinkClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnLikeUsOnFacebook)
            ?.setOnClickListener(FacebookPageClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnShareWithFriends)
            ?.setOnClickListener(ShareAppClickListener(this))
        view?.findViewById<MaterialButton>(R.id.btnFeedback)
            ?.setOnClickListener(FeedbackEmailClickListener(this))
        view?.findViewById<TextView>(R.id.tvVersion)?.text = "Version: 1.7.1"
        view?.findViewById<ConstraintLayout>(R.id.chooseDownloadLocation)
            ?.setOnClickListener { v -> onChooseLocationClick(v) }
        checkSdcardSetting()
        view?.findViewById<SwitchMaterial>(R.id.notificationDownloadCompleted)
            ?.setOnClickListener(NotificationCompletedToggle(this))
        view?.findViewById<SwitchMaterial>(R.id.notificationDownloadProgress)
            ?.setOnClickListener(NotificationProgressToggle(this))
        view?.findViewById<MaterialButton>(R.id.btnHelpUsTranslate)
            ?.setOnClickListener(TranslationProjectClickListener(this))
        view?.findViewById<ImageView>(R.id.ivInsaver)
            ?.setOnClickListener(InsaverAppClickListener(this))
        view?.findViewById<ImageView>(R.id.ivVideoEditor)
            ?.setOnClickListener(VideoEditorClickListener(this))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened in onCreate, before any view exists, so onResumeEvent and checkSdcardSetting can
        // read it later without a null check.
        sharedPref = requireActivity().getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)
    }

    override fun onResumeEvent() {

        // launchWhenStarted suspends the block while the fragment is below STARTED, and the base
        // class's onStop cancels this job.
        resumeEventJob = lifecycleScope.launchWhenStarted {
            view?.findViewById<SwitchMaterial>(R.id.notificationDownloadProgress)?.isChecked =
                sharedPref.getBoolean(
                    "download_progress_notification",
                    true
                )
            view?.findViewById<SwitchMaterial>(R.id.notificationDownloadCompleted)?.isChecked =
                sharedPref.getBoolean("download_completed_notification", true)
            // For example, leaving the screen two seconds after resume stops the fragment, onStop
            // cancels the job during this delay, and no screen view is logged.
            delay(5000)
            // Logged only if the fragment is still resumed after the delay, so brief visits are
            // not counted.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                Timber.d("Log event open: SettingsFragment")
                AppUtils.logScreenView("SettingsFragment", SettingsFragment::class.java.toString())

            }

        }

    }

    private fun onChooseLocationClick(v: View) {
        showChangeDownloadLocationDialog()
    }

    /**
     * EasyPermissions calls this method again when the request with code 3001 ends with all
     * permissions granted, so the dialog opens right after the user grants them.
     */
    @AfterPermissionGranted(3001)
    private fun showChangeDownloadLocationDialog() {
        if (EasyPermissions.hasPermissions(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            val downloadLocationDialogFragment =
                DownloadLocationDialogFragment()

            // Re-reads the storage setting when the dialog's done button is pressed.
            downloadLocationDialogFragment.onDoneButtonClicked = {

                checkSdcardSetting()
            }

            downloadLocationDialogFragment.show(
                parentFragmentManager,
                "DownloadLocationDialogFragment"
            )
        } else {

            // EasyPermissions shows the rationale text when it needs to explain the request, and
            // the result comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                this,
                "We need read external storage permission to save media files to your phone!",
                3001,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    fun checkSdcardSetting() {
        // The setting is read only when both storage permissions are held, and it defaults to
        // false when absent.
        if (EasyPermissions.hasPermissions(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {

            val enabled = sharedPref.getBoolean("save_file_to_sdcard", false)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwarding the result lets EasyPermissions trigger the @AfterPermissionGranted method
        // for code 3001.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    companion object {
        const val defaultInt2 = 0
    }
}
