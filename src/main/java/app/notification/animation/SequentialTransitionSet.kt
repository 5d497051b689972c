package app.notification.animation

import android.animation.TimeInterpolator
import h.a0.h_2
import h.a0.n_2

/**
 * A TransitionSet that only plays it's children sequentially and allows for a certain interpolator
 * to be shared between all of them.
 */
class SequentialTransitionSet : n_2() {
    private val weights = ArrayList<Float>()
    private var duration = -1L
    private var interpolator: TimeInterpolator? = null

    init {
        // sequential ordering
        P(1)
    }

    override fun C(duration: Long): h_2 = apply {
        this.duration = duration
        updateDurations()
    }

    /**
     * Reports the stored duration, which stays -1 until one is set.
     */
    override fun o(): Long = duration

    override fun K(transition: h_2): n_2 = apply {
        super.K(transition)
        // Added after super.K so that weights[i] stays paired with child i; every child weighs the
        // same.
        weights.add(1f)
        updateDurations()
        updateInterpolators()
    }

    override fun N_2(duration: Long) = apply {
        this.duration = duration
        updateDurations()
    }

    override fun E(interpolator: TimeInterpolator?) = apply {
        this.interpolator = interpolator
        updateInterpolators()
    }

    override fun p(): TimeInterpolator? = interpolator

    override fun P(ordering: Int) = apply {
        require(ordering == 1) {
            "SequentialTransitionSet only supports ORDERING_SEQUENTIAL"
        }
        super.P(ordering)
    }

    private fun updateDurations() {
        // A negative duration reaches every child as -1.
        if (duration < 0L) {
            for (i in 0 until M()) {
                (L(i) ?: throw IndexOutOfBoundsException()).C(-1L)
            }
        } else {
            // Split by weight: 900 across three children gives 300 each.
            val totalWeight = weights.sum()
            for (i in 0 until M()) {
                (L(i) ?: throw IndexOutOfBoundsException()).C((weights[i] * duration / totalWeight).toLong())
            }
        }
    }

    private fun updateInterpolators() {
        val interpolator = interpolator
        if (interpolator == null) {
            for (i in 0 until M()) {
                (L(i) ?: throw IndexOutOfBoundsException()).E(null)
            }
        } else {
            // Each child plays its own slice of the shared curve. Three children get 0..1/3,
            // 1/3..2/3 and 2/3..1, so together they trace the curve once.
            val totalWeight = weights.sum()
            var fractionSum = 0f
            for (i in 0 until M()) {
                val fraction = weights[i] / totalWeight
                (L(i) ?: throw IndexOutOfBoundsException()).E(SubRangeInterpolator(interpolator, fractionSum, fractionSum + fraction))
                fractionSum += fraction
            }
        }
    }
}
