/*
 * Checks whether the MediaStore external video collection holds any row whose display name equals
 * the given file name.
 */
package app.dialog

import android.content.Context
import android.provider.MediaStore

class FileNameExistsQuery(private val fileName: String, private val context: Context) {

    fun exists(): Boolean {
        val projection = arrayOf(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATE_MODIFIED
        )
        val selection = "${MediaStore.Video.VideoColumns.DISPLAY_NAME} = ?"
        val cursor =
            context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                arrayOf(fileName),
                "${MediaStore.Video.VideoColumns.DATE_MODIFIED} DESC"
            )
        // use closes the cursor on every path; a null cursor or no rows yields false, and the
        // first row found returns true.
        cursor.use {
            while (it?.moveToNext() == true) return true

        }
        return false
    }
}
