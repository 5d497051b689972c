package app.ads.exit

import android.content.Context
import android.widget.FrameLayout

import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ExitAdsDialog(
    context: Context,
    theme: Int,
    private val fitToContents: Boolean = true
) : BottomSheetDialog(
    context,
    theme
) {
    /**
     * Applied on every start, after super.onStart, ending with STATE_EXPANDED. fitToContents feeds
     * both K and x.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            BottomSheetBehavior.G(bottomSheet).let {
                it.w = true
                it.K(fitToContents)
                it.J(true)
                it.x = fitToContents
                it.M(BottomSheetBehavior.STATE_EXPANDED)
            }

        }
    }
}
