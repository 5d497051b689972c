/*
 * Puts a watch-page link for a saved item's videoId on the clipboard, then shows a confirming
 * toast.
 */
package app.viewmodel

import android.app.Application
import android.content.ClipData
import app.database.model.Media
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R

fun DownloadedItemsViewModel.copyUrl(item: Media) {
    val clipData = ClipData.newPlainText("facebook_video_url", "https://www.facebook.com/watch/?v=${item.videoId}")
    // If clipboardManager is null nothing is copied, yet the toast still shows.
    clipboardManager?.setPrimaryClip(clipData)
    AppUtils.showToast((getApplication() as Application), R.string.video_url_copied)
}
