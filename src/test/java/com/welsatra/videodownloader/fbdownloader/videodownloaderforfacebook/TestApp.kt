package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook

import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.OkDownloadProvider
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
    }
}
