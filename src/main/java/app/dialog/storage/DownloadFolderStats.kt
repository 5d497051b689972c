/*
 * Builds a StatFs for the primary external storage root, logging that path first, so callers can
 * read its free space.
 */
package app.dialog.storage

import timber.log.Timber
import android.os.Environment
import android.os.StatFs

object DownloadFolderStats {

    suspend operator fun invoke(): StatFs {
        val downloadFolderPath = Environment.getExternalStorageDirectory()
        Timber.d("Download folder path: ${downloadFolderPath.absolutePath}")
        return StatFs(downloadFolderPath.absolutePath)
    }

}
