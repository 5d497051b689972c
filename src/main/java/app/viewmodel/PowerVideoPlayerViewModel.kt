/*
 * Holds the media record of the video being played and exposes player actions on it. loadMedia
 * fills media asynchronously, so the actions depend on that load having finished. viewOnFacebook
 * and shareVideo do nothing while media is null, copyUrl dereferences it, and repost passes it on
 * as it is.
 */
package app.viewmodel

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.app.Activity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import app.database.model.Media

class PowerVideoPlayerViewModel(app: Application) : AndroidViewModel(app) {
    var media: Media? = null

    var clipboardManager: ClipboardManager? =
        app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    /**
     * Looks up the stored media of the played file (by its content URI), for the actions below.
     */
    fun loadMedia(videoUri: String?) {
        viewModelScope.launch { LoadMediaTask(this@PowerVideoPlayerViewModel, videoUri).execute() }
    }

    fun copyUrl() = CopyUrlTask(this).execute()

    fun viewOnFacebook() {
        media?.let { getApplication<Application>().viewOnFacebook(it) }
    }

    fun shareVideo(activity: Activity) {
        media?.let { activity.shareMedia(it) }
    }

    fun repost(activity: Activity) = repostVideo(activity, media)
}
