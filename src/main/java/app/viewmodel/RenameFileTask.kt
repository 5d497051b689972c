/*
 * Renames a stored video in three ordered steps. It checks on an IO thread that newName is not
 * taken, renames the MediaStore entry through the media's content URI, then writes the new
 * fileName to the database. A taken name or a failed rename ends the task through onError and
 * skips the later steps. onSuccess runs only after the database update.
 */
package app.viewmodel

import timber.log.Timber
import android.app.Application
import android.net.Uri
import app.database.model.Media
import app.dialog.FileNameExistsQuery
import app.dialog.RenameInMediaStore
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.database.MediaDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RenameFileTask constructor(
    private val viewModel: AuxiliaryViewModel,
    private val newName: String, private val media: Media?,
    private val onSuccess: () -> Unit,
    private val onError: (Throwable) -> Unit
) {

    suspend fun execute() {
        val isFileNameExisted = withContext(Dispatchers.IO) {
            FileNameExistsQuery(newName, viewModel.getApplication<Application>()).exists()
        }
        if (isFileNameExisted) {
            onError(FileAlreadyExistsException(java.io.File(newName)))
            return
        }

        val renamed = withContext(Dispatchers.IO) {
            RenameInMediaStore(viewModel.getApplication<Application>(), Uri.parse(media!!.videoUri), newName).rename()
        }
        if (!renamed) {
            onError(Exception("Renamed failed"))
            return
        }

        // Changes the passed Media in place before saving, so the caller's object also carries the
        // new name.
        media!!.fileName = newName

        val count = MediaDatabase.getInstance(viewModel.getApplication<Application>()).mediaDao().updateMedia(media)

        Timber.d("Renamed count: $count")
        onSuccess()
    }

}
