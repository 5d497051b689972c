/*
 * Bottom-sheet dialog that, each time it starts, sets its sheet to skip the collapsed state, stay
 * hideable and open fully expanded.
 */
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
     * both isFitToContents and isDraggable.

     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).let {
                // skipCollapsed makes a downward hide go straight from expanded to hidden.
                it.skipCollapsed = true
                // With the default of true, the sheet sizes to its content and can be dragged;
                // false turns off both.
                it.isFitToContents = fitToContents
                it.isHideable = true
                it.isDraggable = fitToContents
                it.state = BottomSheetBehavior.STATE_EXPANDED

            }

        }
    }
}
