/*
 * Sets up process-wide services when the application starts. Ad settings are assigned before the
 * base class initialises. Then come crash reporting, an in-app review request, an optional
 * replacement download engine and one shared MediaDownloadListener. onTerminate takes that
 * listener down again by dropping its context and cancelling its scope and job.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook

import app.ads.AdManager
import app.ads.BaseApp
import app.dialog.MediaDownloadListener
import app.review.InAppReviewHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.file.ProcessFileStrategy

import kotlinx.coroutines.cancel

open class App : BaseApp() {
    companion object {
        const val SHARED_PREFERENCE_FILE_NAME = "downloader-for-fb"
    }


    override fun onCreate() {
        AdManager.testDevices = listOf(
                "43d83705-8f55-4c41-bef9-73aa947c2413",
                "b4aac1db-07a4-4eca-89e5-9db4f03222a6",
        )
        AdManager.adEnabled = false
        super.onCreate()
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        InAppReviewHelper.getInstance(this).requestReview(this)

        // The OkDownload singleton is replaced only when the remote value is 2 or more. With 0 or
        // 1 the library default stays.
        if (Firebase.remoteConfig.getLong("download_connection_count") > 1L) {
            val builder = OkDownload.Builder(this)
            builder.processFileStrategy(ProcessFileStrategy())
            OkDownload.setSingletonInstance(builder.build())
        }

        // Built with the application context so the listener outlives any activity; an existing
        // instance is kept.
        if (MediaDownloadListener.instance == null) MediaDownloadListener.instance = MediaDownloadListener(applicationContext)
    }

    override fun onTerminate() {
        // The non-null assertion relies on onCreate having created the listener.
        MediaDownloadListener.instance!!.apply {
            context = null
            scope.cancel()
            job.cancel()
        }
        super.onTerminate()
    }
}
