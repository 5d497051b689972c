// The view accessors that the removed kotlin-android-extensions plugin made for
// activity_power_video_player.
package kotlinx.android.synthetic.main.activity_power_video_player

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.PowerVideoView

val Activity.powerVideoView: PowerVideoView get() = findViewById(R.id.powerVideoView)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
