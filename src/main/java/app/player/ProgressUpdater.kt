/*
 * Repeating UI task that copies the player's position and duration into the position label and
 * seek bar every 500 ms while the player is prepared.
 */
package app.player

import android.widget.SeekBar
import android.widget.TextView
import app.dialog.AppUtils
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView

internal class ProgressUpdater(private val playerView: PowerVideoView) : Runnable {
    override fun run() {
        // Returning without reposting ends the loop until something posts this task again.
        if (!playerView.prepared) return

        playerView.mediaPlayer?.let { mediaPlayer ->
            val currentPosition = mediaPlayer.currentPosition.toLong()
            val duration = mediaPlayer.duration.toLong()
            playerView.findViewById<TextView>(R.id.tvCurrentPos).text = AppUtils.formatDuration(currentPosition)
            playerView.findViewById<SeekBar>(R.id.seekBar).max = duration.toInt()
            playerView.findViewById<SeekBar>(R.id.seekBar).progress = currentPosition.toInt()
            // Reposts itself only when a media player exists, so a null player also stops updates.
            playerView.uiHandler?.postDelayed(this, 500)
        }
    }
}
