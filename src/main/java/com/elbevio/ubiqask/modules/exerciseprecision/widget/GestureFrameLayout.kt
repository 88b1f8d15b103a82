/*
 * A NestedScrollView that checks every touch for a horizontal fling and reports it as a left or
 * right swipe, while scrolling goes on as usual. dispatchTouchEvent feeds each event to the
 * GestureDetector built in init, and its onFling applies the distance and speed thresholds before
 * calling the listener.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingFragment
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import kotlin.math.abs

/**左右滑动手势监听
 */
class GestureFrameLayout : NestedScrollView {
    private var gestureDetector: GestureDetector? = null
    private var onSwipeListener: OnSwipeListener? = null

    /**
     * The minimum horizontal travel, compared against raw MotionEvent coordinate differences.
     */
    private val SWIPE_THRESHOLD = 100
    private val SWIPE_VELOCITY_THRESHOLD = XesDensityUtils.dp2px(80f)

    init {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Example: a fling starting at x 300 and ending at x 120 with a small vertical change
            // gives diffX -180. That is beyond 100, so with enough speed onSwipe(true) fires, and
            // a rightward move gives onSwipe(false). A null start event or a mostly vertical move
            // returns false.
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                e1?.let {
                    val diffX: Float = e2.x - e1.x
                    val diffY: Float = e2.y - e1.y
                    if (abs(diffX) > abs(diffY)
                            && abs(diffX) > SWIPE_THRESHOLD
                            && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeListener?.onSwipe(false)
                        } else {
                            onSwipeListener?.onSwipe(true)
                        }
                        return true
                    }
                }
                return false
            }

        })
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Loger.d(TrainingFragment.TAG, "onInterceptTouchEvent: ${ev.action}")
        // The detector sees each event before the children handle it, and its result is ignored,
        // so swipe detection never consumes touches.
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setOnSwipeListener(listener: OnSwipeListener) {
        this.onSwipeListener = listener
    }

    interface OnSwipeListener {
        fun onSwipe(isLeft: Boolean)
    }
}
