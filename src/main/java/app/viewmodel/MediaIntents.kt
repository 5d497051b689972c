/*
 * Helpers for a media item. One opens its Facebook watch page through a view intent; the other
 * shares its stored file through the system chooser. Both log an analytics event before anything
 * is launched.
 */
package app.viewmodel

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.ShareCompat
import app.database.model.Media
import app.dialog.AppUtils

/**
 * Opens the media's post on Facebook, in the Facebook app or else the browser.
 */
fun Context.viewOnFacebook(media: Media) {
    AppUtils.logEvent("view_on_facebook_clicked")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/watch/?v=${media.videoId}"))
    // NEW_TASK lets a Context that is not an Activity start the activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        AppUtils.showMessage(this, "No app can open the link")
    }
}

/**
 * Offers the downloaded file to any app that takes it, through the system chooser.
 */
fun Activity.shareMedia(media: Media) {
    AppUtils.logEvent("share_clicked")
    ShareCompat.IntentBuilder(this)
        .setType(if (media.contentType == "audio") "audio/*" else "video/*")
        .addStream(Uri.parse(media.videoUri))
        .setChooserTitle("Share")
        .startChooser()
}
