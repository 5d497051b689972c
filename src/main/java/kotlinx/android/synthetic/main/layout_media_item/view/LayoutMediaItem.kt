// The view accessors that the removed kotlin-android-extensions plugin made for layout_media_item.
package kotlinx.android.synthetic.main.layout_media_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R

val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.ivVideoCover: ImageView get() = findViewById(R.id.ivVideoCover)
val View.ivAction: ImageView get() = findViewById(R.id.ivAction)
val View.tvStatus: TextView get() = findViewById(R.id.tvStatus)
val View.tvFileSize: TextView get() = findViewById(R.id.tvFileSize)
val View.tvDuration: TextView get() = findViewById(R.id.tvDuration)
val View.btnRepost: ImageView get() = findViewById(R.id.btnRepost)
val View.btnMore: ImageView get() = findViewById(R.id.btnMore)
val View.downloadingViews: Group get() = findViewById(R.id.downloadingViews)
val View.completedViews: Group get() = findViewById(R.id.completedViews)
