/*
 * WebView that takes part in nested scrolling as a child, so a scrolling parent can consume
 * vertical drags before and after the page does. The nested-scrolling overrides all forward to a
 * NestedScrollingChildHelper, using touch type 0 where a type is taken. onTouchEvent starts nested
 * scrolling on down. On each move it offers the drag to the parent and splits what is left into
 * consumed and unconsumed against scrollY. It stops on up, on cancel or when a second pointer goes
 * down or up.
 */
package app.ui.download

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConfigurationWebView(context, attrs, defStyle) {

    private var lastMotionY = 0
    /**
     * Sum of the view's window shifts since ACTION_DOWN, added to each later event so its
     * coordinates stay in the frame the gesture began in.
     */
    private var totalScrollOffset = 0
    private val offsetInWindow = IntArray(2)
    private val consumedNested = IntArray(2)

    /**
     * Declared before init, so the helper exists when init enables nested scrolling.
     */
    private var nestedScrollHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    init {
        isNestedScrollingEnabled = true;
        isFocusable = true
        isFocusableInTouchMode = true
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollHelper.isNestedScrollingEnabled = enabled;
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollHelper.isNestedScrollingEnabled;
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollHelper.startNestedScroll(axes, 0);
    }

    override fun stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll(0);
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollHelper.hasNestedScrollingParent(0);
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        );
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var result = false

        // This copy receives the window-shift corrections and is what the WebView sees on a move.
        val trackedEvent = MotionEvent.obtain(event)

        val action = event.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            totalScrollOffset = 0
        }

        val eventY = event.y.toInt()
        // eventY is taken before this shift, so deltas use the raw coordinates.
        event.offsetLocation(0f, totalScrollOffset.toFloat())

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
            }

            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP,
            MotionEvent.ACTION_CANCEL -> {
                stopNestedScroll()
                result = super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastMotionY 500 and eventY 470 give 30.
                var deltaY = lastMotionY - eventY

                if (dispatchNestedPreScroll(
                        0,
                        deltaY,
                        consumedNested,
                        offsetInWindow
                    )
                ) {
                    // For example, a parent taking 20 of 30 leaves 10 for the page.
                    deltaY -= consumedNested[1]
                    trackedEvent.offsetLocation(0f, offsetInWindow[1].toFloat())
                    totalScrollOffset += offsetInWindow[1]
                }

                // Subtracting the window shift keeps the next delta from counting movement caused
                // by the view itself moving.
                lastMotionY = eventY - offsetInWindow[1]

                val oldY = scrollY
                // scrollY cannot go below 0. With scrollY 5 and deltaY -12, dyConsumed is -5 and
                // the remaining -7 goes to the parent as unconsumed.
                val newScrollY = Math.max(0, oldY + deltaY)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = deltaY - dyConsumed

                if (dispatchNestedScroll(
                        0,
                        dyConsumed,
                        0,
                        dyUnconsumed,
                        offsetInWindow
                    )
                ) {
                    lastMotionY -= offsetInWindow[1]
                    trackedEvent.offsetLocation(0f, offsetInWindow[1].toFloat())
                    totalScrollOffset += offsetInWindow[1]
                }
                // The WebView scrolls itself from the corrected copy; the values above are only
                // what is reported to the parent.
                result = super.onTouchEvent(trackedEvent)
                trackedEvent.recycle()
            }
            MotionEvent.ACTION_UP -> {
                stopNestedScroll()
                result = super.onTouchEvent(event)
            }
        }

        return result
    }
}
