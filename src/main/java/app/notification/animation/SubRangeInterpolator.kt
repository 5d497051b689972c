package app.notification.animation

import android.animation.TimeInterpolator

/** Plays only the given input sub-range of a base interpolator, rescaled to the full range */
class SubRangeInterpolator(
    private val base: TimeInterpolator,
    private val fromProgress: Float,
    toProgress: Float
) : TimeInterpolator {
    private val beginValue = base.getInterpolation(fromProgress)
    private val diffProgress = toProgress - fromProgress
    private val diffValue = base.getInterpolation(toProgress) - beginValue

    /**
     * With the range 0.25..0.5, input 0 reads base at 0.25 and yields 0, and input 1 reads base at
     * 0.5 and yields 1.
     */
    override fun getInterpolation(input: Float): Float =
        (base.getInterpolation(diffProgress * input + fromProgress) - beginValue) / diffValue
}
