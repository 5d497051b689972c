package app.viewmodel

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.database.model.Media

class PowerVideoPlayerViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Stays null until LoadMediaTask runs; CopyUrlTask asserts it is non-null.
     */
    var media: Media? = null

    /**
     * Nullable cast, so a missing clipboard service gives null instead of a cast failure.
     */
    var clipboardManager: ClipboardManager? =
        app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
}
