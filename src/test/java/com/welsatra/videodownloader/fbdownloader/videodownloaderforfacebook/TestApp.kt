package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
import com.liulishuo.okdownload.core.download.DownloadStrategy
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import org.robolectric.Robolectric

/**
 * The host's part, which Robolectric picks up in place of App: each test's app is a new process,
 * so the libraries' static singletons start empty, and the providers that the manifest declares
 * are created before the app, as the system does.
 */
class TestApp : App() {
    override fun onCreate() {
        for ((owner, field) in listOf(OkDownload::class.java to "singleton", MediaDatabase::class.java to "instance")) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "$packageName.com.liulishuo.okdownload")
        super.onCreate()
        // okdownload's writer for several connections at once sometimes fails its own final check
        // here ("The current offset on block-info isn't update correct") and the download starts
        // over, so each download takes one connection.
        OkDownload.setSingletonInstance(OkDownload.Builder(this).downloadStrategy(OneConnection).build())
    }

    private object OneConnection : DownloadStrategy() {
        override fun determineBlockCount(task: DownloadTask, totalLength: Long) = 1
    }
}
