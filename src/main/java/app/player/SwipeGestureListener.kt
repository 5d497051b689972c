/*
 * Turns raw touch events into swipe and tap callbacks for a player view. A press records its
 * point; once a move passes 100 pixels on one axis, that axis is locked for the rest of the
 * gesture, onSwipeStart fires once and each move reports onSwipeMove with a positive distance and
 * a direction. Lifting after a swipe runs the post-swipe cleanup, which hides sliders, applies any
 * seek and schedules hiding the controls; otherwise a tap posts the toggle-controls task, delayed
 * when double taps are enabled.
 */
package app.player

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.VerticalSlider
import timber.log.Timber

import kotlin.math.abs

abstract class SwipeGestureListener(private val doubleTapEnabled: Boolean) : View.OnTouchListener {

    private var lastTapTime: Long = 0
    /**
     * A Handler built without a looper binds to the constructing thread's looper, so this listener
     * must be created on a thread that has one, normally the main thread.
     */
    private val handler = Handler()

    private var gestureMode = 0       // 0=none,1=horizontal,2=vertical
    /**
     * Protected so subclasses can tell which half of the screen the gesture began on.
     */
    protected var downX = 0f
    private var downY = 0f
    /**
     * Point where the axis was locked; later deltas are measured from here, while on the locking
     * move itself the delta is still measured from the press.
     */
    private var startX = 0f
    private var startY = 0f

    enum class Direction { LEFT, RIGHT, UP, DOWN }
    private val singleTapAction = ToggleControlsRunnable(this)
    abstract fun onSwipeStart(dir: Direction)
    abstract fun onSwipeMove(dir: Direction, delta: Float)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                gestureMode = 0
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - if (gestureMode == 0) downX else startX
                val dy = event.y - if (gestureMode == 0) downY else startY

                // Horizontal is tested first, so a move that passes 100 pixels on both axes at
                // once becomes a horizontal swipe.
                if (gestureMode == 0 && abs(dx) > 100f) {
                    gestureMode = 1
                    startX = event.x
                    startY = event.y
                    onSwipeStart(if (dx > 0) Direction.RIGHT else Direction.LEFT)
                } else if (gestureMode == 0 && abs(dy) > 100f) {
                    gestureMode = 2
                    startX = event.x
                    startY = event.y
                    onSwipeStart(if (dy > 0) Direction.DOWN else Direction.UP)
                }

                when (gestureMode) {
                    // The direction follows the sign of the offset from the lock point, so moving
                    // back past it flips LEFT and RIGHT within one gesture while the delta stays
                    // positive.
                    1 -> if (dx > 0) onSwipeMove(Direction.RIGHT, dx) else onSwipeMove(Direction.LEFT, -dx)
                    2 -> if (dy > 0) onSwipeMove(Direction.DOWN, dy) else onSwipeMove(Direction.UP, -dy)
                }
            }

            MotionEvent.ACTION_UP -> {
                if (gestureMode == 1 || gestureMode == 2) {
                    // If swipe happened, we call onAfterSwipe
                    onAfterSwipe()
                } else {
                    // Only treat as tap if needed
                    if (doubleTapEnabled) {
                        val currentTime = System.currentTimeMillis()

                        // A second tap within 150 ms of the last one cancels the pending
                        // single-tap task and returns before lastTapTime is updated.
                        if (currentTime - lastTapTime <= 150 && lastTapTime != 0L) {
                            // Double tap detected -> cancel single tap
                            handler.removeCallbacks(singleTapAction)
                            return true
                        }
                    }

                    // Record last tap time
                    lastTapTime = System.currentTimeMillis()

                    if (doubleTapEnabled) {
                        // Delay single tap in case it's a double tap
                        handler.postDelayed(singleTapAction, 150)
                    } else {
                        // No double-tap needed, run immediately
                        handler.post(singleTapAction)
                    }
                }
            }
        }
        // Consuming every event keeps the following moves and the final lift coming to this
        // listener.
        return true
    }

    // Called after swipe ends (reset state)
    private fun onAfterSwipe() {
        val gestureHandler = this as PlayerGestureHandler

        // Handles seeking logic
        val target = gestureHandler.seekTarget
        // seekTarget is set to -1 by vertical moves, so only a horizontal swipe seeks here;
        // playback then resumes if it was paused when the swipe started.
        if (target >= 0) {
            gestureHandler.playerView.mediaPlayer?.seekTo(target.toInt())
            if (!gestureHandler.playerView.isPlaying()) gestureHandler.playerView.startPlayback()
        }

        Timber.d("onAfterMove")

        gestureHandler.playerView.hideSlider(gestureHandler.playerView.findViewById<VerticalSlider>(R.id.sliderVolume))
        gestureHandler.playerView.hideSlider(gestureHandler.playerView.findViewById<VerticalSlider>(R.id.sliderBrightness))
        gestureHandler.playerView.hideAdjustValue()
        gestureHandler.playerView.findViewById<TextView>(R.id.tvSeekDuration).visibility = View.GONE

        // Controls hide 300 ms after the finger lifts; onSwipeStart had removed any earlier
        // pending hide.
        gestureHandler.playerView.uiHandler?.postDelayed(gestureHandler.playerView.hideControlsTask, 300)

        gestureMode = 0
    }
}
