/*
 * A bottom sheet dialog that reconfigures its sheet container's behavior each time it starts. The
 * collapsed state is skipped and the sheet can always be hidden. Content fitting and dragging both
 * follow one flag, and the sheet can optionally open fully expanded.
 */
package app.download.sheet

import android.content.Context
import android.widget.FrameLayout
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog


class ConfigurableBottomSheetDialog(
    context: Context,
    theme: Int,
    private val fitToContents: Boolean = true,
    private val expandOnStart: Boolean = false
) : BottomSheetDialog(context, theme) {

    override fun onStart() {
        super.onStart()
        // If the container is not found, none of these settings are applied and the sheet keeps
        // its default behavior.
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).skipCollapsed = true
            BottomSheetBehavior.from(it).isFitToContents = fitToContents
            BottomSheetBehavior.from(it).isHideable = true
            // Dragging is tied to fitToContents, so a sheet that does not fit its contents cannot
            // be dragged.
            BottomSheetBehavior.from(it).isDraggable = fitToContents
            if (expandOnStart) BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
