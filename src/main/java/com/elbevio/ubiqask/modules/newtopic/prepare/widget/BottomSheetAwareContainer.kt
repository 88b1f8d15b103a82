/*
 * A ConstraintLayout that takes over a downward drag to collapse an attached BottomSheetBehavior.
 * It does so only when the sheet is not collapsed and no view on the ViewPager2's current page can
 * still scroll up. onInterceptTouchEvent records the down point and classifies the gesture
 * direction once per gesture, after it passes touch slop. Once a vertical drag exceeds
 * minSwipeDistance it intercepts, and from then on onTouchEvent invokes the collapse callback on
 * moves and sets the sheet state on release. setBottomSheetBehavior and setViewPager must both be
 * called first; otherwise every touch passes through untouched.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * 可以感知 BottomSheet 的主内容容器。
 * 它会拦截竖直方向的滑动事件，以便在 BottomSheet 展开且手指下滑时，
 * 优先响应 BottomSheet 的折叠操作，从而避免手势冲突。
 */
class BottomSheetAwareContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "BottomSheetAwareContainer"
        /**
         * Measured in degrees from horizontal: above 55 counts as vertical and below 35 as
         * horizontal. Between 35 and 55 the gesture stays undecided and is measured again on later
         * moves.
         */
        private const val VERTICAL_SWIPE_ANGLE_THRESHOLD = 35.0
        /**
         * Converted to pixels in init using display density, e.g. 40dp at density 2.75 becomes
         * 110px.
         */
        private const val MIN_SWIPE_DISTANCE_DP = 40
    }

    /**
     * 下滑收起 BottomSheet 的请求回调，外部可设置自定义逻辑。
     */
    private var onBottomSheetCollapseRequest: (() -> Unit)? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var viewPager: ViewPager2? = null

    private var initialX = 0f
    private var initialY = 0f
    private var touchSlop: Int = 0
    private var minSwipeDistance: Float = 0f
    private var isScrollingHorizontally = false
    private var isScrollingVertically = false
    /**
     * Set once per gesture and cleared on down, up and cancel, so each gesture's direction is
     * decided only once.
     */
    private var hasDetectedScrollDirection = false

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minSwipeDistance = MIN_SWIPE_DISTANCE_DP * context.resources.displayMetrics.density
    }

    fun setBottomSheetBehavior(behavior: BottomSheetBehavior<*>) {
        bottomSheetBehavior = behavior
    }

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    fun setOnBottomSheetCollapseRequest(callback: () -> Unit) {
        onBottomSheetCollapseRequest = callback
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                isScrollingVertically = false
                isScrollingHorizontally = false
                hasDetectedScrollDirection = false
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                // Until the straight-line distance from the down point passes touchSlop, nothing
                // is classified.
                if (!hasDetectedScrollDirection) {
                    val deltaX = ev.x - initialX
                    val deltaY = ev.y - initialY
                    val distance = sqrt(deltaX * deltaX + deltaY * deltaY)

                    if (distance > touchSlop) {
                        // atan2 of the absolute deltas yields 0 to 90 degrees; e.g. deltaX 30 and
                        // deltaY 80 give about 69.4, which is above 55, so the gesture is
                        // vertical.
                        val angle = Math.toDegrees(atan2(abs(deltaY).toDouble(), abs(deltaX).toDouble()))
                        when {
                            angle > 90 - VERTICAL_SWIPE_ANGLE_THRESHOLD -> {
                                isScrollingVertically = true
                                hasDetectedScrollDirection = true
                                // deltaY must be positive, so an upward drag never triggers
                                // interception.
                                if (deltaY > minSwipeDistance && shouldCollapseBottomSheet()) {
                                    return true
                                }
                            }

                            // Horizontal gestures are only flagged and left to super, so the pager
                            // keeps them.
                            angle < VERTICAL_SWIPE_ANGLE_THRESHOLD -> {
                                isScrollingHorizontally = true
                                hasDetectedScrollDirection = true
                            }
                        }
                    }
                }

                // Rechecked on every move after the direction is fixed, so a drag that started
                // short is taken once it passes the distance. Returning true sends the rest of the
                // gesture to onTouchEvent.
                if (isScrollingVertically && ev.y - initialY > minSwipeDistance && shouldCollapseBottomSheet()) {
                    return true
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> resetScrollState()
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Invoked on every qualifying move, so the callback can fire many times in one
                // gesture.
                if (isScrollingVertically && shouldCollapseBottomSheet()) {
                    val deltaY = event.y - initialY
                    if (deltaY > minSwipeDistance) {
                        onBottomSheetCollapseRequest?.invoke()
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Cancel is treated like up, so a cancelled drag past the distance also collapses
                // the sheet. This path sets the state directly, whether or not a callback was set.
                if (isScrollingVertically && shouldCollapseBottomSheet()) {
                    val deltaY = event.y - initialY
                    if (deltaY > minSwipeDistance) {
                        bottomSheetBehavior?.takeIf { it.state != BottomSheetBehavior.STATE_COLLAPSED }?.let {
                            it.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                    resetScrollState()
                    return true
                }
                resetScrollState()
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * initialX and initialY are left alone; the next ACTION_DOWN replaces them.
     */
    private fun resetScrollState() {
        hasDetectedScrollDirection = false
        isScrollingVertically = false
        isScrollingHorizontally = false
    }

    private fun shouldCollapseBottomSheet(): Boolean {
        // With either dependency missing, the answer is false and the container never intercepts.
        val behavior = bottomSheetBehavior ?: return false
        val viewPagerInstance = viewPager ?: return false

        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            return false
        }

        // While a list on the pager's current page can still scroll up, a downward drag belongs
        // to that list, not to the sheet.
        return !canViewPagerScrollUp(viewPagerInstance)
    }

    private fun canViewPagerScrollUp(viewPager: ViewPager2): Boolean {
        // ViewPager2 holds its RecyclerView as child 0; the current page's views are checked,
        // and with no child or page the list is treated as unable to scroll.
        val recyclerView: View = viewPager.getChildAt(0) ?: return false
        // findViewByPosition gives null when the current page is not laid out, which counts as
        // unable to scroll.
        val page = (recyclerView as? RecyclerView)?.layoutManager
            ?.findViewByPosition(viewPager.currentItem) ?: return false
        return canAnyViewScrollUp(page)
    }

    private fun canAnyViewScrollUp(view: View): Boolean {
        // A view that is not visible is skipped itself, but its children are still searched.
        if (view.visibility == View.VISIBLE && view.canScrollVertically(-1)) return true
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                if (canAnyViewScrollUp(view.getChildAt(i))) return true
            }
        }
        return false
    }

    /**
     * 切换 ViewPager2 的输入能力。
     */
    fun setViewPagerInputEnabled(enabled: Boolean) {
        // Has no effect until setViewPager has been called.
        viewPager?.isUserInputEnabled = enabled
    }

}
