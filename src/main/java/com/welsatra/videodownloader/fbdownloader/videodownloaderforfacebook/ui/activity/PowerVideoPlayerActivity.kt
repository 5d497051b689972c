/*
 * Plays one video in a full-screen player view, taking its source either from a parcelled Media or
 * from a bare URI string passed in the launching intent. onCreate resolves that source, hands it
 * to the view model and to powerVideoView, then wires the view's PlayerControls callback to
 * activity and view-model actions before preparing playback. A private preferences file holds one
 * flag so the tutorial overlay is shown only on the first launch. Later lifecycle callbacks pause,
 * resume and release the player view.
 */
package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R

import app.database.model.Media
import app.player.PlayerControls
import app.ui.activity.listeners.CloseActivityClickListener
import app.viewmodel.PowerVideoPlayerViewModel

import kotlinx.android.synthetic.main.activity_power_video_player.*
import kotlinx.coroutines.cancel

class PowerVideoPlayerActivity  : AppCompatActivity() {

    private val viewModel by viewModels<PowerVideoPlayerViewModel>()

    private var videoUri: String = ""

    private lateinit var sharedPref: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_power_video_player)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.BLACK
        }

        // Private preferences file whose only key used here is the tutorial flag.
        sharedPref = getSharedPreferences("power-video-player-pref", Context.MODE_PRIVATE)

        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(CloseActivityClickListener(this))
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // Either extra may be missing; the activity closes at once when neither a Media nor a
        // non-empty URI was passed.
        val media = intent?.getParcelableExtra<Media>(FACEBOOK_MEDIA_KEY_NAME)
        videoUri = intent?.getStringExtra(KEY_VIDEO_URI_NAME).orEmpty()
        if (media == null && videoUri.isEmpty()) {
            finish()
            return
        }

        // A Media extra takes precedence and its videoUri replaces any URI extra, while a URI
        // alone makes the view model load its media.
        if (media != null) {
            viewModel.media = media
            videoUri = media.videoUri
        } else if (videoUri.isNotEmpty()) {
            viewModel.loadMedia(videoUri)
        }

        // Screen size is read once here, so both the view and hideControls use the dimensions of
        // the orientation at creation time.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        powerVideoView?.screenWidth = width
        powerVideoView?.screenHeight = height
        powerVideoView?.window = window
        powerVideoView?.setDataSource(videoUri)
        powerVideoView?.setThumbnailUrl(media?.imageUrl)
        // Each player event is routed to an activity or view-model action: some hide the system
        // UI, one requests an orientation, one finishes the activity, and others copy, view on
        // Facebook, share or repost through the view model.
        powerVideoView?.callback = object : PlayerControls {
            override fun showControls() {
                hideSystemUi()
            }

            override fun hideControls() {
                // For example, a 1080x2340 portrait screen gives width < height, so landscape is
                // requested; a screen created in landscape requests portrait.
                requestedOrientation = if (width > height)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun toggleFullscreen() {
                viewModel.copyUrl()
            }

            override fun close() {
                finish()
            }

            override fun isPlaying() {
                viewModel.viewOnFacebook()
            }

            override fun hideSeekOverlay() {
                hideSystemUi()
            }

            override fun onSeekEnd() {
                viewModel.shareVideo(this@PowerVideoPlayerActivity)
            }

            override fun resetGestureState() {
                viewModel.repost(this@PowerVideoPlayerActivity)
            }
        }
        // Called after the data source, thumbnail and callback are set, so preparation sees all of
        // them.
        powerVideoView.prepare()

        // The flag defaults to true when absent, so the tutorial overlay shows on the first launch
        // only.
        with (sharedPref) {
            if (getBoolean("should_show_tut_video_player", true)) {
                powerVideoView.findViewById<ConstraintLayout>(R.id.tutorialView).visibility = View.VISIBLE
            } else {
                powerVideoView.findViewById<ConstraintLayout>(R.id.tutorialView).visibility = View.GONE
            }

            // The flag is written false on every launch, whether or not the tutorial was shown.
            with (edit()) {
                putBoolean("should_show_tut_video_player", false)
                apply()
            }
        }
    }

    private fun hideSystemUi() {
        lifecycleScope.cancel()

        // Toggle the immersive flags while keeping the content laid out
        // under the system bars so that it doesn't resize when they hide and show.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                xor View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                xor View.SYSTEM_UI_FLAG_FULLSCREEN
                xor View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    companion object {

        const val initialIndex = 0

        const val KEY_VIDEO_URI_NAME = "KEY_VIDEO_URI"
        const val FACEBOOK_MEDIA_KEY_NAME = "FACEBOOK_MEDIA_KEY"

        @JvmStatic
        fun startWithMedia(context: Context, media: Media) {
            val intent = Intent(context, PowerVideoPlayerActivity::class.java)
            intent.putExtra(FACEBOOK_MEDIA_KEY_NAME, media)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithUri(context: Context, videoUri: String) {
            val intent = Intent(context, PowerVideoPlayerActivity::class.java)
            intent.putExtra(KEY_VIDEO_URI_NAME, videoUri)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Releases the player before the activity is torn down.
        powerVideoView.release()
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses during onPause, and onResume restarts playback when the activity returns.
        powerVideoView.pausePlayback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        powerVideoView.startPlayback()
    }

    override fun onStop() {
        // Pauses again on stop, as the activity is no longer visible.
        powerVideoView.pause()
        super.onStop()
    }

}
