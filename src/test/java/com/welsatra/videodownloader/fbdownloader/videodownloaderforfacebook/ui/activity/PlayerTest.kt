package com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.idleUntil
import testing.storeDownload

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /** A finger down at (x, y), past the 100 px that picks the axis, then on by (dx, dy); or a tap. */
    private fun swipe(view: View, x: Float, y: Float, dx: Float = 0f, dy: Float = 0f) {
        val time = SystemClock.uptimeMillis()
        val lockX = x + Math.signum(dx) * 101
        val lockY = y + Math.signum(dy) * 101
        val points = if (dx == 0f && dy == 0f) listOf(Triple(MotionEvent.ACTION_DOWN, x, y), Triple(MotionEvent.ACTION_UP, x, y))
        else listOf(Triple(MotionEvent.ACTION_DOWN, x, y), Triple(MotionEvent.ACTION_MOVE, lockX, lockY),
            Triple(MotionEvent.ACTION_MOVE, lockX + dx, lockY + dy), Triple(MotionEvent.ACTION_UP, lockX + dx, lockY + dy))
        for ((action, px, py) in points) view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, px, py, 0))
    }

    @Test
    fun playsADownloadFromTheListWithItsControlsAndGestures() {
        val context = RuntimeEnvironment.getApplication()
        val stored = storeDownload(context, "300", "sd_video", 5_000, createdAt = 1_000)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(stored.videoUri)), ShadowMediaPlayer.MediaInfo(30_000, 0))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_third_tab
        idleUntil { main.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 1 }
        main.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val open: Intent = shadowOf(main).nextStartedActivity

        val player = Robolectric.buildActivity(PowerVideoPlayerActivity::class.java, open).setup().get()
        val view = player.findViewById<PowerVideoView>(R.id.powerVideoView)
        val mediaPlayer: MediaPlayer = view.mediaPlayer!!
        idleUntil { mediaPlayer.isPlaying }
        assertEquals("00:30", view.findViewById<TextView>(R.id.tvDuration).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tutorialView).visibility)
        view.findViewById<View>(R.id.btnClose).performClick()
        assertEquals(View.GONE, view.findViewById<View>(R.id.tutorialView).visibility)

        view.findViewById<ImageButton>(R.id.btnPlayPause).performClick()
        assertFalse(mediaPlayer.isPlaying)
        view.findViewById<ImageButton>(R.id.btnPlayPause).performClick()
        assertTrue(mediaPlayer.isPlaying)

        val seekBar = view.findViewById<SeekBar>(R.id.seekBar)
        idleUntil { seekBar.max == 30_000 }
        view.onStartTrackingTouch(seekBar)

        seekBar.progress = 10_000
        view.onStopTrackingTouch(seekBar)
        idleUntil { mediaPlayer.currentPosition in 10_000..11_000 }

        // Controls hide after the code's delay; a tap shows them again.
        val controls = view.findViewById<View>(R.id.bottomController)
        idleUntil { controls.alpha == 0f }
        val gestures = view.findViewById<View>(R.id.swipeGestureLayout)
        swipe(gestures, 100f, 100f)
        idleUntil { controls.alpha == 1f }

        // A horizontal swipe seeks: across a clip under a minute, a third of the width is a third
        // of the clip, 10 s of these 30 s.
        val width = view.screenWidth.toFloat()
        val before = mediaPlayer.currentPosition
        swipe(gestures, width * 0.1f, 100f, dx = width / 3f)
        idleUntil { mediaPlayer.currentPosition in before + 9_000..before + 15_000 }

        // Locked, swipes do nothing.
        view.findViewById<View>(R.id.btnLock).performClick()
        val locked = mediaPlayer.currentPosition
        swipe(gestures, width * 0.9f, 100f, dx = -width / 2f)
        assertTrue(mediaPlayer.currentPosition >= locked)
        view.findViewById<View>(R.id.btnUnLock).performClick()
        // Back by a sixth of the width: the label writes the sign once, before the offset's size.
        swipe(gestures, width * 0.9f, 100f, dx = -width / 6f)
        assertTrue(Regex("""\[ - 00:\d\d ]""").containsMatchIn(view.findViewById<TextView>(R.id.tvSeekDuration).text))

        // Up on the right half raises the volume, on the left half the brightness, which is kept.
        val audio = player.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)
        val height = view.screenHeight.toFloat()
        swipe(gestures, width * 0.75f, height * 0.8f, dy = -height / 4f)
        val raised = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        assertTrue(raised > 1)
        swipe(gestures, width * 0.25f, height * 0.8f, dy = -height / 4f)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(player).getInt("PowerVideoView", 40) > 40)
        view.findViewById<View>(R.id.btnToggleVolume).performClick()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        view.findViewById<View>(R.id.btnToggleVolume).performClick()
        assertEquals(raised, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // The item's actions, as in the list.
        view.findViewById<View>(R.id.btnCopyUrl).performClick()
        assertEquals("https://www.facebook.com/watch/?v=300", (player.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        view.findViewById<View>(R.id.btnOpenFacebook).performClick()
        assertEquals(Uri.parse("https://www.facebook.com/watch/?v=300"), shadowOf(player.application).nextStartedActivity.data)
        view.findViewById<View>(R.id.btnShare).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).nextStartedActivity.action)

        view.findViewById<View>(R.id.btnScreenRotation).performClick()
        assertTrue(player.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        player.onBackPressed()

        assertTrue(player.isFinishing)
        assertEquals(View.GONE, Robolectric.buildActivity(PowerVideoPlayerActivity::class.java, open).setup().get().findViewById<View>(R.id.tutorialView).visibility)
    }
}
