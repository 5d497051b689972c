package app.player

import android.content.Context
import android.media.AudioManager
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.dialog.AppUtils
import app.player.SwipeGestureListener.Direction
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.VerticalSlider

/**
 * PlayerGestureHandler
 *
 * This class extends SwipeGestureListener to handle player-specific gestures:
 * - Seeking (swipe left/right)
 * - Adjusting volume/brightness (swipe up/down)
 *
 * The class doesn't start gestures directly but relies on SwipeGestureListener
 * to handle horizontal/vertical detection and on-swipe move events.
 */
internal class PlayerGestureHandler(
    @JvmField val playerView: PowerVideoView,
    private val context: Context // Context for preferences (e.g., saving brightness)
) : SwipeGestureListener(doubleTapEnabled = false) {

    // ---------- State Variables ----------

    private var maxBrightness = 0      // Maximum screen brightness (percentage)
    private var maxVolume = 0          // Maximum device volume

    private var initialBrightness = 0  // Brightness at gesture start
    private var initialVolume = 0      // Volume at gesture start

    private var seekStartPosition = 0 // Video playback position when seek gesture starts
    /**
     * -1 means no pending seek; onAfterSwipe seeks only when this is 0 or more.
     */
    var seekTarget = -1f               // Target position for seeking (milliseconds)
    private var seekDelta = -1f        // Difference from current playback (milliseconds)

    // ---------- Gesture Events ----------

    override fun onSwipeStart(dir: Direction) {
        // Keeps the controls visible for the whole gesture.
        playerView.uiHandler?.removeCallbacks(playerView.hideControlsTask)

        if (dir == Direction.DOWN || dir == Direction.UP) {
            maxVolume = playerView.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            initialVolume = playerView.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

            maxBrightness = 100
            // Saved brightness is a percentage from 0 to 100, stored under "PowerVideoView", with
            // 40 when nothing is saved yet.
            initialBrightness = PreferenceManager.getDefaultSharedPreferences(context).getInt("PowerVideoView", 40)

            playerView.findViewById<VerticalSlider>(R.id.sliderVolume).max = maxVolume
            playerView.findViewById<VerticalSlider>(R.id.sliderVolume).progress = initialVolume

            playerView.findViewById<VerticalSlider>(R.id.sliderBrightness).max = maxBrightness
            playerView.findViewById<VerticalSlider>(R.id.sliderBrightness).progress = initialBrightness

            // Right half adjusts the volume, left half the brightness
            if (downX >= (playerView.screenWidth / 2)) {
                playerView.showAdjustValue(playerView.findViewById<VerticalSlider>(R.id.sliderVolume), R.drawable.ic_volume_up_24px, initialVolume)
                playerView.findViewById<ImageButton>(R.id.btnToggleVolume)?.setImageResource(R.drawable.ic_volume_off_24px)
                // Stops the periodic updateTask while the volume is being adjusted.
                playerView.uiHandler?.removeCallbacks(playerView.updateTask)
            } else {
                playerView.showAdjustValue(playerView.findViewById<VerticalSlider>(R.id.sliderBrightness), R.drawable.ic_brightness_medium_24px, initialBrightness)
            }
        } else {
            // Remember the playback position and pause when seeking starts
            try {
                // Every seek offset in this swipe is relative to this position, so moves don't
                // accumulate.
                playerView.mediaPlayer?.let { seekStartPosition = it.currentPosition }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            playerView.pausePlayback()
        }
    }

    override fun onSwipeMove(dir: Direction, delta: Float) {
        if (dir == Direction.UP || dir == Direction.DOWN) {
            seekTarget = -1f // End seek
            seekDelta = -1f  // End seek

            // Volume also applies on the left half when there is no window to change the brightness of
            if (downX >= (playerView.screenWidth / 2) || playerView.window == null) {
                // Example: a 1920 px screen gives a 480 px range; with maxVolume 15, a 240 px
                // swipe up adds 7 (7.5 truncated).
                val swipeRange = playerView.screenHeight.toFloat() / (if (playerView.screenHeight > 1400) 4 else 2)
                val change = ((maxVolume * delta) / swipeRange).let { if (dir == Direction.DOWN) -it else it }
                val newVolume = (initialVolume + change.toInt()).coerceIn(0, maxVolume)

                playerView.findViewById<VerticalSlider>(R.id.sliderVolume).progress = newVolume

                if (newVolume == 0) {
                    playerView.findViewById<ImageView>(R.id.ivAdjustType).setImageResource(R.drawable.ic_volume_off_24px)
                    playerView.findViewById<TextView>(R.id.tvAdjustValue).text = context.getString(R.string.off)
                } else {
                    playerView.findViewById<ImageView>(R.id.ivAdjustType).setImageResource(R.drawable.ic_volume_up_24px)
                    playerView.findViewById<TextView>(R.id.tvAdjustValue).text = newVolume.toString()
                }
                // Adjust system volume
                playerView.currentVolume = newVolume
                // Flag 0 changes the volume without showing the system volume UI.
                playerView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
            } else if (downX < (playerView.screenWidth / 2)) {
                val swipeRange = playerView.screenHeight.toFloat() / (if (playerView.screenHeight > 1400) 4 else 2)
                val change = ((maxBrightness * delta) / swipeRange).let { if (dir == Direction.DOWN) -it else it }
                val newBrightness = (initialBrightness + change.toInt()).coerceIn(0, maxBrightness)

                playerView.findViewById<VerticalSlider>(R.id.sliderBrightness).progress = newBrightness
                playerView.findViewById<TextView>(R.id.tvAdjustValue).text = newBrightness.toString()

                val layoutParams = playerView.window?.attributes
                // Window brightness takes 0.0 to 1.0, so 55 becomes 0.55.
                layoutParams?.screenBrightness = newBrightness.toFloat() / 100
                playerView.window?.attributes = layoutParams

                // Persist changes
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PowerVideoView", newBrightness).apply()
            }
        } else {
            try {
                playerView.mediaPlayer?.let { player ->
                    // Map the swipe distance to a seek offset: the whole duration for very short media, else 60 s per screen width
                    val duration = if (player.duration <= 60000) (player.duration * delta) / playerView.screenWidth else (60000f * delta) / playerView.screenWidth

                    // Example: a 540 px swipe on a 1080 px wide screen moves 30000 ms.
                    seekDelta = duration
                    if (dir == Direction.LEFT) seekDelta *= -1

                    seekTarget = seekStartPosition + seekDelta  // Compute new target position

                    // The target is clamped to 0..duration, then seekDelta is recomputed so the
                    // shown offset matches the real jump.
                    if (seekTarget < 0) {
                        seekTarget = 0f
                    } else if (seekTarget > player.duration) {
                        seekTarget = player.duration.toFloat()
                    }

                    seekDelta = seekTarget - seekStartPosition

                    val output = "${AppUtils.formatDuration(seekTarget.toLong())}\n[ ${if (dir == Direction.LEFT) "-" else "+"} ${AppUtils.formatDuration(seekDelta.toLong())} ]"

                    playerView.findViewById<TextView>(R.id.tvSeekDuration).text = output
                    playerView.findViewById<TextView>(R.id.tvSeekDuration).visibility = View.VISIBLE

                    // Seeks on every move so the frame follows the finger; onAfterSwipe seeks to
                    // the final target again.
                    player.seekTo(seekTarget.toInt())   // Update actual player position
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
