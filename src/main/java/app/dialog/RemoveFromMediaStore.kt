/*
 * Deletes the item at uri, returning the row count, or Unit when delete throws.
 */
package app.dialog

import android.content.Context
import android.net.Uri

class RemoveFromMediaStore(private val context: Context, private val uri: Uri) {

    fun remove(): Any {
        return try {
            context.contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
