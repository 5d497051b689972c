package app.download.sheet

import android.content.Context
import android.widget.FrameLayout
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ConfigurableBottomSheetDialog(
    context: Context,
    theme: Int,
    private val fitToContents: Boolean = true,
    private val expandOnStart: Boolean = false
) : f.g.b.f.h.d(context, theme) {

    /**
     * Applied in onStart, after super.onStart, because the design_bottom_sheet frame is looked up
     * there. If the frame is missing, every setting is skipped.
     */
    override fun onStart() {
        super.onStart()
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).w = true
            BottomSheetBehavior.from(it).K(fitToContents)
            BottomSheetBehavior.from(it).J(true)
            BottomSheetBehavior.from(it).x = fitToContents
            if (expandOnStart) BottomSheetBehavior.from(it).M(3)
        }
    }
}
