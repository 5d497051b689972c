package app.dialog.storage

import android.os.Environment
import android.os.StatFs

object DownloadFolderStats {

    /**
     * This returns the external storage root. Callers run it on the IO dispatcher.
     */
    suspend operator fun invoke(): StatFs {
        val downloadFolderPath = Environment.getExternalStorageDirectory()
        p.a.a.a("Download folder path: ${downloadFolderPath.absolutePath}")
        return StatFs(downloadFolderPath.absolutePath)
    }

}
