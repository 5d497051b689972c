/*
 * Inserts a video row for a Media entry into MediaStore and returns its content uri. From Q on the
 * row sits in a DCIM subfolder and stays pending until MediaDownloadListener clears the flag on
 * completion.
 */
package app.dialog

import timber.log.Timber
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.database.model.Media
import java.io.File

class SaveToMediaStore(private val context: Context, private val videoInfo: Media) {

    fun save(): Uri? {
        // From Q on, the primary external volume is named explicitly; older versions use the
        // general external video uri.
        val videoCollection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val videoStorageDir = File(Environment.DIRECTORY_DCIM, "Facebook Downloader")
        val currentTimeMillis = System.currentTimeMillis()
        val extension = "mp4"
        val newVideoDetails = ContentValues().apply {
            // The file name already carries its extension, e.g. "SD_123.mp4".
            put(MediaStore.Video.Media.DISPLAY_NAME, videoInfo.fileName)

            put(MediaStore.Video.Media.MIME_TYPE, "video/$extension")
            // MediaStore dates are in seconds, so 12345 ms becomes 12.
            put(MediaStore.Video.VideoColumns.DATE_ADDED, currentTimeMillis / 1000)
            put(MediaStore.Video.VideoColumns.DATE_MODIFIED, currentTimeMillis / 1000)
            put(MediaStore.Video.VideoColumns.SIZE, videoInfo.fileSize)
            // Both columns exist only from Q on; the trailing separator marks the relative path as
            // a folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put("${MediaStore.Video.VideoColumns.RELATIVE_PATH}", "$videoStorageDir${File.separator}")
                put(MediaStore.Video.Media.IS_PENDING, 1)
            }
        }
        val newVideoUri = context.contentResolver.insert(videoCollection, newVideoDetails)
        Timber.d("newVideoUri: $newVideoUri")
        return newVideoUri!!
    }
}
