/*
 * Wraps the given folder's path in a StatFs to read its filesystem space.
 */
package app.dialog.storage

import android.os.StatFs
import java.io.File

object SdCardFolderStats {

    suspend operator fun invoke(sdCardFolder: File): StatFs {
        return StatFs(sdCardFolder.absolutePath)
    }

}
