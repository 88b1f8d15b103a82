/*
 * Places sub action items on an arc around the centre of an anchor view, and shows or hides them.
 * The builder collects the items, container, anchor, angles and radius. Building gives the anchor
 * a reference to the menu when the anchor is a FloatingActionButton, so a tap on it reaches
 * toggle. Construction hides every item, and open computes item positions from the anchor's
 * current layout bounds. Each open that has an anchor, and each close, sets isOpen and notifies
 * the listener, even when the state did not change.
 */
package com.evrirex.ubiqask.widget.floatmenu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import kotlin.math.cos
import kotlin.math.sin

const val TAG = "FloatingActionMenu"

/**
 * Sub action items fanned on an arc around a main button: between startAngle and endAngle
 * (degrees, clockwise from the positive x axis, screen coordinates), radius px from the main
 * button's centre, inside the same container.
 */
class FloatingActionMenu private constructor(
    private val container: ViewGroup?,
    val actionView: View?,
    private val subActionItems: List<SubActionButton>,
    private val startAngle: Int,
    private val endAngle: Int,
    private val radius: Int
) {
    /**
     * Both callbacks run after isOpen has been updated, so isOpen already shows the new state
     * inside them.
     */
    interface MenuStateChangeListener {
        fun onMenuOpened(floatingMenu: FloatingActionMenu)
        fun onMenuClosed(floatingMenu: FloatingActionMenu)
    }

    var isOpen: Boolean = false
        private set

    private var enable = true
    private var stateChangeListener: MenuStateChangeListener? = null

    /**
     * open sets x and y from the anchor's left and top, which are relative to the anchor's parent.
     * A parentless item joins the container here, and an item that already has a parent stays
     * where it is.
     */
    init {
        for (item in subActionItems) {
            item.visibility = View.GONE
            if (item.parent == null) {
                container?.addView(item)
            }
        }
    }

    fun setStateChangeListener(listener: MenuStateChangeListener?) {
        stateChangeListener = listener
    }

    /**
     * With false, taps on the main button no longer open or close the menu; open and close still
     * work from code.
     */
    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    /**
     * The main button's tap arrives here, and a disabled menu drops the tap before open or close
     * is called.
     */
    internal fun toggle(animated: Boolean) {
        if (!enable) return
        if (isOpen) close(animated) else open(animated)
    }

    fun open(animated: Boolean) {
        val anchor = actionView ?: return
        // This is the centre in the anchor parent's coordinates. Left and top are 0 until the
        // anchor has been laid out.
        val cx = anchor.left + anchor.width / 2f
        val cy = anchor.top + anchor.height / 2f
        val count = subActionItems.size
        // A full circle would put the last item on top of the first, so it gets count slots.
        val full = Math.abs(endAngle - startAngle) >= 360
        // With a 180 to 270 arc and 3 items, the step is 90/2 = 45, giving 180, 225 and 270. A 0
        // to 360 circle with 4 items gives a step of 90: 0, 90, 180 and 270. A single item sits at
        // startAngle. A reversed range gives a negative step.
        val step = if (count <= 1) 0f else (endAngle - startAngle).toFloat() / (if (full) count else count - 1)
        subActionItems.forEachIndexed { i, item ->
            val rad = Math.toRadians((startAngle + step * i).toDouble())
            // The fixed layout size is preferred because a hidden item may never have been
            // measured. WRAP_CONTENT and MATCH_PARENT are negative and fall back to the measured
            // size.
            val w = item.layoutParams?.width?.takeIf { it > 0 } ?: item.width
            val h = item.layoutParams?.height?.takeIf { it > 0 } ?: item.height
            // Screen y grows downward, so 270 degrees points up. With cx = 100, radius 50, angle
            // 180 and w = 40: x = 100 - 50 - 20 = 30.
            val x = (cx + radius * cos(rad) - w / 2f).toFloat()
            val y = (cy + radius * sin(rad) - h / 2f).toFloat()
            item.visibility = View.VISIBLE
            // Animated items start at the anchor centre, fully transparent, then move to their
            // slot and fade in.
            if (animated) {
                item.x = cx - w / 2f
                item.y = cy - h / 2f
                item.alpha = 0f
                item.animate().x(x).y(y).alpha(1f).setDuration(ANIMATION_DURATION).start()
            } else {
                item.x = x
                item.y = y
                item.alpha = 1f
            }
        }
        // This is set right after the animations start, so isOpen is already true while items are
        // still moving.
        isOpen = true
        stateChangeListener?.onMenuOpened(this)
    }

    fun close(animated: Boolean) {
        val anchor = actionView
        for (item in subActionItems) {
            // The running animation is stopped first, so an unfinished open does not keep moving
            // the item once the close begins.
            item.animate().cancel()
            // Without an anchor there is no centre to fold into, so items just hide. When
            // animated, GONE is applied only at the end, so items stay visible briefly after
            // isOpen is false.
            if (animated && anchor != null) {
                val cx = anchor.left + anchor.width / 2f - item.width / 2f
                val cy = anchor.top + anchor.height / 2f - item.height / 2f
                item.animate().x(cx).y(cy).alpha(0f).setDuration(ANIMATION_DURATION)
                    .withEndAction { item.visibility = View.GONE }.start()
            } else {
                item.visibility = View.GONE
            }
        }
        isOpen = false
        stateChangeListener?.onMenuClosed(this)
    }

    /**
     * Enables or disables the item at index; a disabled item ignores taps and is drawn dimmed.
     */
    fun setSubActionItemEnable(index: Int, enable: Boolean) {
        // An index out of range is ignored. setEnabled on a ViewGroup does not reach its children,
        // so the content view is set too and its state-dependent drawing follows.
        val item = subActionItems.getOrNull(index) ?: return
        item.isEnabled = enable
        item.contentView?.isEnabled = enable
    }

    /**
     * Marks the item at index as selected (or not), e.g. to highlight it.
     */
    fun selectSubActionItem(index: Int, selected: Boolean) {
        // An index out of range is ignored.
        val item = subActionItems.getOrNull(index) ?: return
        item.isSelected = selected
        item.contentView?.isSelected = selected
    }

    /**
     * The defaults give a quarter arc from left (180) to up (270). With radius 0, every item lands
     * on the anchor centre unless setRadius is called.
     */
    class Builder(private val context: Context) {
        private val items = mutableListOf<SubActionButton>()
        private var container: ViewGroup? = null
        private var actionView: View? = null
        private var startAngle = 180
        private var endAngle = 270
        private var radius = 0

        /**
         * A null item is skipped. The order of the adds is the order along the arc, starting at
         * startAngle.
         */
        fun addSubActionView(view: SubActionButton?): Builder {
            view?.let { items.add(it) }
            return this
        }

        fun setContentView(container: ViewGroup): Builder {
            this.container = container
            return this
        }

        fun attachTo(actionView: View): Builder {
            this.actionView = actionView
            return this
        }

        fun setStartAngle(angle: Int): Builder {
            startAngle = angle
            return this
        }

        fun setEndAngle(angle: Int): Builder {
            endAngle = angle
            return this
        }

        fun setRadius(radius: Int): Builder {
            this.radius = radius
            return this
        }

        /**
         * The menu keeps this builder's list itself, not a copy, so add every item before build.
         * Only a FloatingActionButton anchor is linked; any other anchor needs open and close
         * called from code.
         */
        fun build(): FloatingActionMenu {
            val menu = FloatingActionMenu(container, actionView, items, startAngle, endAngle, radius)
            (actionView as? FloatingActionButton)?.menu = menu
            return menu
        }
    }

    companion object {
        /**
         * The same duration is used for the open and close animations.
         */
        private const val ANIMATION_DURATION = 300L
    }
}
