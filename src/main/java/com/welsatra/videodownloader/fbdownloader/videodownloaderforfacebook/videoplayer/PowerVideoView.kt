/*
 * A FrameLayout video player that inflates its own control layout, plays through a MediaPlayer
 * onto a SurfaceView and animates the control overlay. The caller sets the screen size and data
 * source, then calls prepare(). prepare() registers this view as the player's listener and
 * prepares asynchronously. onPrepared sizes the surface, shows the duration and starts playback,
 * which posts the progress updater. One lazily created Handler carries the progress updater, the
 * 4-second hide-controls task and updateTask; release() cancels all three and drops the handler.
 * onFinishInflate must run before any method that looks up child views.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R

import app.player.PlayerBackClickListener
import app.player.PlayerNextClickListener
import app.player.PlayerPauseClickListener
import app.player.PlayerForwardClickListener
import app.player.PlayerSeekControlListener
import app.player.PlayerReplayClickListener
import app.player.PlayerCloseClickListener
import app.player.VolumeToggleClickListener
import app.player.PlayerHideControlsRunnable
import app.player.PlayPauseClickListener
import app.player.PlayerRefreshClickListener
import app.player.PlayerStartRunnable
import app.player.TutorialHideClickListener
import app.player.PlayerControls
import app.player.PlayerGestureHandler
import app.player.ProgressUpdater
import app.dialog.AppUtils

import android.net.Uri
import timber.log.Timber

class PowerVideoView(context: Context, attr: AttributeSet?) :
    FrameLayout(context, attr, 0), SurfaceHolder.Callback,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnVideoSizeChangedListener,
    SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned in onFinishInflate; surfaceCreated reads it, so it must be set before the surface
     * exists.
     */
    private lateinit var surfaceHolder: SurfaceHolder
    lateinit var audioManager: AudioManager
    @JvmField
    var mediaPlayer: MediaPlayer? = MediaPlayer()

    private var dataSource: String? = null
    var window: Window? = null

    /**
     * True from onPrepared until an error or release(); startPlayback only calls start() while it
     * is true.
     */
    var prepared = false
    var callback: PlayerControls? = null

    private var seeking = false

    /**
     * Box in pixels that adjustVideoSize fits the video into; if both stay 0 the surface is sized
     * 0 by 0.
     */
    var screenWidth = 0
    var screenHeight = 0

    @JvmField
    var currentVolume = 0

    /**
     * Created on first use by startPlayback or scheduleHide and set to null by release(); every
     * task here is posted on it.
     */
    private var handler: Handler? = null

    val uiHandler: Handler?
        get() = handler

    /**
     * While true the gesture layer is detached and only the unlock button is shown.
     */
    private var locked = false

    // Handler tasks and gesture listener
    private val progressUpdater = ProgressUpdater(this)
    val hideControlsTask = PlayerHideControlsRunnable(this)
    @JvmField
    val updateTask = PlayerStartRunnable(this)
    private val gestureListener = PlayerGestureHandler(this, context)

    companion object {
        const val defaultState = 0
    }

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    override fun onVideoSizeChanged(mediaPlayer: MediaPlayer?, width: Int, height: Int) {
        Timber.d("onVideoSizeChanged: $width - $height")
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it goes on to call
     * onCompletion.
     */
    override fun onError(mediaPlayer: MediaPlayer?, i: Int, i1: Int): Boolean {
        prepared = false
        return false
    }

    override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int) {}

    /**
     * Shows the play icon and stops progress updates; the hide-controls task stays scheduled.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        findViewById<ImageButton>(R.id.btnPlayPause)?.setImageResource(R.drawable.ic_play_circle_outline_24px)
        handler?.removeCallbacks(progressUpdater)
    }

    override fun onPrepared(mp: MediaPlayer?) {
        prepared = true

        mediaPlayer?.apply {
            adjustVideoSize(videoWidth, videoHeight)
        }

        // Show position and duration, hide loading
        findViewById<TextView>(R.id.tvCurrentPos).text = AppUtils.formatDuration(0)
        // Integer division then multiplication drops the sub-second part: 12345 ms is shown as
        // 12000 ms; a null player shows 0.
        findViewById<TextView>(R.id.tvDuration).text = AppUtils.formatDuration((mp?.duration?.toLong() ?: 0) / 1000 * 1000)
        findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE
        findViewById<ImageButton>(R.id.btnPlayPause).alpha = 1f
        findViewById<ImageButton>(R.id.btnPlayPause).isEnabled = true
        // prepared is already true, so startPlayback's check passes and playback begins right
        // away.
        startPlayback()
    }

    /**
     * Fits the surface to the largest size with the video's aspect ratio inside screenWidth by
     * screenHeight. Screen 1080x1920 with a 1280x720 video: ratio 0.5625, 1080*0.5625 = 607, 1920
     * > 607 so the surface is 1080x607. Screen 1920x1080 with a 720x1280 video: ratio 1.778, 1080
     * is not > 3413, so width becomes 1080/1.778 = 607 and the surface is 607x1080.
     */
    fun adjustVideoSize(videoWidth: Int, videoHeight: Int) {
        val params = findViewById<SurfaceView>(R.id.surfaceView).layoutParams
        // With a video width of 0 the ratio is infinite (nonzero height), giving width 0, or NaN
        // (0x0), giving height 0 on a nonzero screen.
        val ratio = videoHeight.toDouble() / videoWidth
        var width = screenWidth
        var height = screenHeight

        if (height > (width * ratio).toInt()) {
            height = (width * ratio).toInt()
        } else {
            width = (height / ratio).toInt()
        }
        params.width = width
        params.height = height
        findViewById<SurfaceView>(R.id.surfaceView).layoutParams = params
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        // Seeks only between onStartTrackingTouch and onStopTrackingTouch; progress is in
        // milliseconds, as seekTo expects.
        if (seeking) {
            findViewById<TextView>(R.id.tvCurrentPos).text = AppUtils.formatDuration(progress.toLong())
            mediaPlayer?.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
        // Stops the updater and auto-hide and pauses, so nothing moves the bar or hides the
        // controls during the drag.
        seeking = true
        handler?.removeCallbacks(progressUpdater)
        handler?.removeCallbacks(hideControlsTask)
        pausePlayback()
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
        seeking = false
        try {
            // Seeks once more to the final position; seekTo throws on a player in the wrong state,
            // which is only logged.
            mediaPlayer?.seekTo(p0?.progress ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Restarts the hide countdown, then resumes playback, which also reposts the progress
        // updater.
        scheduleHide()
        startPlayback()
    }

    /**
     * A null player or any exception, such as from a released player, counts as not playing.
     */
    fun isPlaying(): Boolean {
        return try {
            if (mediaPlayer != null) {
                mediaPlayer!!.isPlaying
            } else false
        } catch (e: Throwable) {
            false
        }
    }

    // region Media Controls
    fun pausePlayback() {
        try {
            mediaPlayer?.apply {
                // This return leaves pausePlayback itself, so when already paused the updater and
                // icon are left as they are.
                if (!this@PowerVideoView.isPlaying()) return
                pause()
            }
        } catch (ignored: Throwable) {

        }
        handler?.removeCallbacks(progressUpdater)

        findViewById<ImageButton>(R.id.btnPlayPause)?.setImageResource(R.drawable.ic_play_circle_outline_24px)
    }

    fun startPlayback() {
        try {
            // If already playing, startPlayback returns here before reposting the updater. If not
            // prepared, start() is skipped but the updater and pause icon still are.
            mediaPlayer?.let { mp ->
                if (mp.isPlaying) return
                if (prepared) mp.start()
            }
        } catch (ignored: Throwable) {

        }
        if (handler == null) {
            // Handler() binds to the calling thread's Looper, so the first call must come from the
            // UI thread.
            handler = Handler()
        }
        handler?.post(progressUpdater)
        findViewById<ImageButton>(R.id.btnPlayPause)?.setImageResource(R.drawable.ic_pause_circle_outline_24px)
    }

    // endregion Media Controls

    // region Player Controls
    fun toggleLock() {
        locked = !locked
        if (locked) {
            hideControls()
            // Without clickability or a touch listener the gesture layer no longer consumes
            // touches, leaving the unlock button as the way back.
            findViewById<FrameLayout>(R.id.swipeGestureLayout).isClickable = false
            findViewById<FrameLayout>(R.id.swipeGestureLayout).setOnTouchListener(null)
            findViewById<ImageButton>(R.id.btnUnLock).visibility = View.VISIBLE
        } else {
            showControls()
            findViewById<FrameLayout>(R.id.swipeGestureLayout).isClickable = true
            findViewById<FrameLayout>(R.id.swipeGestureLayout).setOnTouchListener(gestureListener)
            findViewById<ImageButton>(R.id.btnUnLock).visibility = View.GONE
        }


    }
    // endregion Player Controls

    // region Animation Controls
    fun scheduleHide() {
        if (handler == null) {
            handler = Handler()
        }
        handler?.removeCallbacks(hideControlsTask)
        // Removing first keeps a single pending hide and restarts the 4-second countdown on every
        // call.
        handler?.postDelayed(hideControlsTask, 4000)
    }

    /**
     * Fades the slider and value panel in over 300 ms and shows the icon and number.
     * hideAdjustValue fades only the panel and leaves it VISIBLE; the sliders fade in
     * hideControls.
     */
    fun showAdjustValue(
        slider: VerticalSlider?, @DrawableRes iconRes: Int,
        progress: Int
    ) {
        slider?.visibility = View.VISIBLE
        slider?.alpha = 0f
        slider?.animate()?.alpha(1f)?.setDuration(300)?.start()

        findViewById<ConstraintLayout>(R.id.adjustValueContainer).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.adjustValueContainer).alpha = 0f
        findViewById<ConstraintLayout>(R.id.adjustValueContainer).animate().alpha(1f).setDuration(300)
            .start()
        findViewById<ImageView>(R.id.ivAdjustType).setImageResource(iconRes)
        findViewById<TextView>(R.id.tvAdjustValue).text = progress.toString()
    }

    fun hideAdjustValue() {
        findViewById<ConstraintLayout>(R.id.adjustValueContainer).animate().alpha(0f).setDuration(300)
            .start()
    }

    /**
     * Only alpha changes here; each view keeps its current visibility.
     */
    fun hideControls() {
        callback?.showControls()
        findViewById<ConstraintLayout>(R.id.bottomController).animate().alpha(0f).setDuration(300).start()
        findViewById<Toolbar>(R.id.toolbar).animate().alpha(0f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnToggleVolume).animate().alpha(0f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnCopyUrl).animate().alpha(0f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnShare).animate().alpha(0f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnRepost).animate().alpha(0f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnOpenFacebook).animate().alpha(0f).setDuration(300).start()
        hideSlider(findViewById<VerticalSlider>(R.id.sliderVolume))
        hideSlider(findViewById<VerticalSlider>(R.id.sliderBrightness))

    }

    fun hideSlider(slider: VerticalSlider) {
        slider.animate().alpha(0f).setDuration(300).start()
    }

    /**
     * Fades the same controls back in, except the sliders, and restarts the 4-second auto-hide;
     * unlike scheduleHide it does not create the handler, so nothing is scheduled while handler is
     * null.
     */
    fun showControls() {
        callback?.hideSeekOverlay()
        findViewById<ConstraintLayout>(R.id.bottomController).animate().alpha(1f).setDuration(300).start()
        findViewById<Toolbar>(R.id.toolbar).animate().alpha(1f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnToggleVolume).animate().alpha(1f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnCopyUrl).animate().alpha(1f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnShare).animate().alpha(1f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnOpenFacebook).animate().alpha(1f).setDuration(300).start()
        findViewById<ImageButton>(R.id.btnRepost).animate().alpha(1f).setDuration(300).start()
        handler?.removeCallbacks(hideControlsTask)
        handler?.postDelayed(hideControlsTask, 4000)
    }

    // endregion Animation Controls


    fun setThumbnailUrl(thumbnailUrl: String?) {
    }

    // region UI
    override fun surfaceCreated(p0: SurfaceHolder) {
        // Attaches the player to the new surface so video frames have somewhere to render.
        mediaPlayer?.setDisplay(surfaceHolder)
    }

    override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {

    }

    override fun surfaceDestroyed(p0: SurfaceHolder) {

    }

    /**
     * Only stores the source; prepare() opens it.
     */
    fun setDataSource(url: String?) {
        dataSource = url
    }

    /**
     * Opens the data source (a content URI, a file path or a stream URL) and prepares it in the
     * background; onPrepared then starts playback.
     */
    fun prepare() {
        // With no source set, prepare does nothing.
        val source = dataSource ?: return
        mediaPlayer?.apply {
            setOnPreparedListener(this@PowerVideoView)
            setOnCompletionListener(this@PowerVideoView)
            setOnErrorListener(this@PowerVideoView)
            setOnBufferingUpdateListener(this@PowerVideoView)
            setOnVideoSizeChangedListener(this@PowerVideoView)
            try {
                // A failure from setDataSource or prepareAsync is only logged; prepared stays
                // false, so startPlayback will not start the player.
                setDataSource(context, Uri.parse(source))
                prepareAsync()
            } catch (e: Exception) {
                Timber.d("Can't open $source: $e")
            }
        }
    }

    fun pause() = pausePlayback()

    /**
     * Refits the surface using the current video size. screenWidth and screenHeight are not
     * changed here, so the fit only differs if the caller updates them.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            var width = 0
            var height = 0
            mediaPlayer?.apply {
                width = videoWidth
                height = videoHeight
                adjustVideoSize(width, height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets then frees the player, ignoring errors, and cancels all three tasks; a later
     * startPlayback or scheduleHide creates a new handler.
     */
    fun release() {
        prepared = false
        try {
            mediaPlayer?.apply {
                reset()
                release()
            }
        } catch (ignored: Throwable) {

        }
        handler?.apply {
            removeCallbacks(progressUpdater)
            removeCallbacks(hideControlsTask)
            removeCallbacks(updateTask)
        }
        handler = null
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflating with attachToRoot false and then calling addView adds the layout exactly once;
        // every findViewById in this class depends on it.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.power_video_player_view, this, false)
        addView(view)

        surfaceHolder = findViewById<SurfaceView>(R.id.surfaceView).holder
        // Registers for surface events so surfaceCreated can attach the player.
        surfaceHolder.addCallback(this)

        findViewById<Button>(R.id.btnClose).setOnClickListener(TutorialHideClickListener(this))

        findViewById<SeekBar>(R.id.seekBar)?.apply {
            setOnSeekBarChangeListener(this@PowerVideoView)
        }
        findViewById<ImageButton>(R.id.btnPlayPause)?.apply {
            setOnClickListener(PlayPauseClickListener(this@PowerVideoView))
        }
        findViewById<ImageButton>(R.id.btnToggleVolume)?.apply {
            setOnClickListener(VolumeToggleClickListener(this@PowerVideoView))
        }

        findViewById<FrameLayout>(R.id.swipeGestureLayout)?.apply {
            isClickable = true
        }
        findViewById<FrameLayout>(R.id.swipeGestureLayout)?.apply {
            setOnTouchListener(gestureListener)
        }
        findViewById<ImageButton>(R.id.btnLock)?.apply {
            setOnClickListener(PlayerSeekControlListener(this@PowerVideoView))
        }

        findViewById<ImageButton>(R.id.btnUnLock)?.apply {
            setOnClickListener(PlayerRefreshClickListener(this@PowerVideoView))
        }

        findViewById<ImageButton>(R.id.btnScreenRotation)?.apply {
            setOnClickListener(PlayerReplayClickListener(this@PowerVideoView))
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(PlayerCloseClickListener(this@PowerVideoView))

        findViewById<ImageButton>(R.id.btnCopyUrl)?.apply {
            setOnClickListener(PlayerPauseClickListener(this@PowerVideoView))
        }
        findViewById<ImageButton>(R.id.btnOpenFacebook)?.apply {
            setOnClickListener(PlayerBackClickListener(this@PowerVideoView))
        }

        findViewById<ImageButton>(R.id.btnShare)?.apply {
            setOnClickListener(PlayerForwardClickListener(this@PowerVideoView))
        }

        findViewById<ImageButton>(R.id.btnRepost)?.apply {
            setOnClickListener(PlayerNextClickListener(this@PowerVideoView))
        }

        // Starts the first 4-second countdown to hide the controls.
        scheduleHide()

    }
    // endregion UI
}
