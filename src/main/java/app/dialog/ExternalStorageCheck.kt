/*
 * Reports whether shared external storage is mounted, read-write or read-only.
 */
package app.dialog

import android.os.Environment

class ExternalStorageCheck {

    fun isReadable() =
        setOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY).contains(Environment.getExternalStorageState())

}
