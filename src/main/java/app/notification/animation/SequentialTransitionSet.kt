/*
 * Plays child transitions one after another and splits the set's duration and one interpolator
 * between them by weight. Every child added weighs 1, so the duration is shared equally. Each
 * child runs a consecutive slice of the shared curve through SubRangeInterpolator, so the whole
 * sequence follows one continuous curve. Changing the duration or interpolator spreads the new
 * value over the current children, and adding a child spreads both again.
 */
package app.notification.animation

import android.animation.TimeInterpolator
import androidx.transition.Transition
import androidx.transition.TransitionSet

/**
 * A TransitionSet that only plays it's children sequentially and allows for a certain interpolator
 * to be shared between all of them.
 */
class SequentialTransitionSet : TransitionSet() {
    private val weights = ArrayList<Float>()
    /**
     * A value of -1 means unset; children then get -1 so they use their own defaults.
     */
    private var duration = -1L
    private var interpolator: TimeInterpolator? = null

    init {
        // sequential ordering
        ordering = ORDERING_SEQUENTIAL
    }

    override fun getDuration(): Long = duration

    override fun addTransition(transition: Transition): TransitionSet = apply {
        super.addTransition(transition)
        // Added after super.addTransition so that weights[i] stays paired with child i; every child weighs the
        // same.
        weights.add(1f)
        updateDurations()
        updateInterpolators()
    }

    override fun setDuration(duration: Long) = apply {
        this.duration = duration
        updateDurations()
    }

    override fun setInterpolator(interpolator: TimeInterpolator?) = apply {
        this.interpolator = interpolator
        updateInterpolators()
    }

    override fun getInterpolator(): TimeInterpolator? = interpolator

    /**
     * Any other ordering is rejected, and the call in init also passes through here.
     */
    override fun setOrdering(ordering: Int) = apply {
        require(ordering == ORDERING_SEQUENTIAL) {
            "SequentialTransitionSet only supports ORDERING_SEQUENTIAL"
        }
        super.setOrdering(ordering)
    }

    private fun updateDurations() {
        if (duration < 0L) {
            for (i in 0 until transitionCount) {
                (getTransitionAt(i) ?: throw IndexOutOfBoundsException()).setDuration(-1L)
            }
        } else {
            val totalWeight = weights.sum()
            for (i in 0 until transitionCount) {
                (getTransitionAt(i) ?: throw IndexOutOfBoundsException()).setDuration((weights[i] * duration / totalWeight).toLong())
            }
        }
    }

    private fun updateInterpolators() {
        val interpolator = interpolator
        if (interpolator == null) {
            for (i in 0 until transitionCount) {
                (getTransitionAt(i) ?: throw IndexOutOfBoundsException()).setInterpolator(null)
            }
        } else {
            val totalWeight = weights.sum()
            var fractionSum = 0f
            for (i in 0 until transitionCount) {
                // With three children, the slices are [0, 1/3], [1/3, 2/3] and [2/3, 1] of the
                // base curve.
                val fraction = weights[i] / totalWeight
                (getTransitionAt(i) ?: throw IndexOutOfBoundsException()).setInterpolator(SubRangeInterpolator(interpolator, fractionSum, fractionSum + fraction))
                fractionSum += fraction
            }
        }
    }
}
