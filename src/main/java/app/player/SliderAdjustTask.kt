/*
 * Task that swaps up to three icons on a vertical slider, loading each from a drawable resource id
 * through the slider's loadIcon, in first, second, third order.
 */
package app.player

import android.content.Context
import com.welsatra.videodownloader.fbdownloader.videodownloaderforfacebook.videoplayer.VerticalSlider

class SliderAdjustTask(
    private val firstIconRes: Int,
    private val slider: VerticalSlider,
    private val context: Context,
    private val secondIconRes: Int,
    private val thirdIconRes: Int
) : () -> Unit {

    // -1 leaves the corresponding icon unchanged
    override fun invoke() {
        if (firstIconRes != -1) slider.firstIcon = slider.loadIcon(context, firstIconRes)
        if (secondIconRes != -1) slider.secondIcon = slider.loadIcon(context, secondIconRes)
        if (thirdIconRes != -1) slider.thirdIcon = slider.loadIcon(context, thirdIconRes)
    }
}
