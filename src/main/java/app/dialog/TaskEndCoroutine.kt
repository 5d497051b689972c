/*
 * A coroutine body for a task that ends in error. It fills the given bundle with the url, total
 * length and cause class name, adds one to the stored failure count and logs the event with that
 * bundle.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import com.liulishuo.okdownload.DownloadTask
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when a task ends with an error: the failure is counted in the stored "download_failed" and
 * logged with its cause, as the other failed ends are.
 */
class TaskEndCoroutine(
    private val listener: MediaDownloadListener,
    private val task: DownloadTask,
    private val totalLength: Long,
    private val realCause: Exception?,
    private val params: Bundle
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        params.putString("url", task.url)
        params.putLong("total_length", totalLength)
        // A null cause is stored as an empty string, and so is an anonymous exception class, whose
        // simple name is empty.
        params.putString("real_cause", realCause?.javaClass?.simpleName ?: "")
        // Without a context the count is skipped but the event is still logged; a stored count of
        // 2, for example, becomes 3.
        listener.context?.getSharedPreferences("downloader-for-fb", Context.MODE_PRIVATE)?.run {
            edit().putLong("download_failed", getLong("download_failed", 0) + 1).apply()
        }
        AppUtils.logEvent("download_failed", params)
    }
}
