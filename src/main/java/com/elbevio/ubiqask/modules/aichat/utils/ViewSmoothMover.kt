/*
 * Makes a view draggable within its parent by following the finger, then snaps it to the nearer
 * side edge when the finger lifts. A short, nearly still touch is passed to an optional click
 * listener instead. During a drag, the finger's offset from the view's corner is kept in the
 * view's tag. removeViewMover detaches the listener and resets position and transforms.
 */
package com.elbevio.ubiqask.modules.aichat.utils

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.pow
import kotlin.math.sqrt

class ViewSmoothMover {


    /**
     * These fields sit in the companion object, so every view using setViewMover shares them, and
     * only one gesture can be tracked at a time.
     */
    companion object {
        // tag 带上 Pair<x,y> 位移数据

        private var startX: Float = 0f
        private var startY: Float = 0f
        private var startTime = 0L
        /**
         * Measured in raw screen pixels; a touch counts as a click when it moves under 10 px and
         * lasts under 200 ms.
         */
        private val clickThreshold = 10f

        /**
         * Clears the tag and resets the view's position, pivot, animation and transforms to their
         * defaults.
         */
        fun removeViewMover(view: View) {
            view.setOnTouchListener(null)
            view.x = 0f
            view.y = 0f
            view.tag = null
            view.pivotX = (view.width / 2).toFloat()
            view.pivotY = (view.height / 2).toFloat()
            //取消属性动画
            view.animate().cancel()
            view.translationX = 0f
            view.translationY = 0f
            view.scaleX = 1.0f
            view.scaleY = 1.0f
            view.rotation = 0f
            view.rotationX = 0f
            view.rotationY = 0f
            view.alpha = 1.0f
            view.translationZ = 0f
            view.elevation = 0f
            view.translationZ = 0f
        }

        fun setViewMover(view: View, marginHor: Float, onClickListener: View.OnClickListener?) {
            // 拖动事件监听
            view.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stores the finger's offset from the view's top-left. For example, with
                        // view x 100 and rawX 150 the offset is 50, so a move to rawX 300 puts x
                        // at 250.
                        v.tag = Pair(event.rawX - v.x, event.rawY - v.y)
                        startTime = System.currentTimeMillis()
                        startX = event.rawX
                        startY = event.rawY
                        startTime = System.currentTimeMillis()
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // Without a tag, no DOWN was recorded for this gesture, so the move is
                        // ignored.
                        val tag = v.tag as? Pair<*, *> ?: return@setOnTouchListener false
                        val newX = event.rawX - (tag.first as Number).toFloat()
                        val newY = event.rawY - (tag.second as Number).toFloat()
                        val parent = v.parent as? ViewGroup ?: return@setOnTouchListener false
                        // The view must fit inside the parent: if it is larger, max is negative
                        // and coerceIn throws on the empty range.
                        val maxX = parent.width - v.width
                        val maxY = parent.height - v.height
                        v.x = newX.coerceIn(0f, maxX.toFloat())
                        v.y = newY.coerceIn(0f, maxY.toFloat())
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        val parent = v.parent as? ViewGroup ?: return@setOnTouchListener false
                        val screenMid = parent.width / 2
                        val viewMid = v.x + v.width / 2
                        // Snaps to the nearer side. For example, with a parent 1080 wide and a
                        // view 200 wide at x 500, the midpoint 600 is not below 540, so the target
                        // is 880 minus marginHor.
                        val targetX = if (viewMid < screenMid) marginHor else (parent.width - v.width - marginHor)
                        val upTime = System.currentTimeMillis()
                        val distance = sqrt(
                            (event.rawX - startX).toDouble().pow(2.0) +
                                (event.rawY - startY).toDouble().pow(2.0)
                        )
                        val duration = upTime - startTime
                        // The distance and time are measured from DOWN, so a drag that returns
                        // near its start point within 200 ms still counts as a click.
                        if (distance < clickThreshold && duration < 200L && onClickListener != null) {
                            onClickListener.onClick(v)
                        }
                        // The snap animation runs even after a click, so the view settles at an
                        // edge either way.
                        v.animate().x(targetX).setDuration(200L).start()
                        // Clearing the tag makes later MOVE events ignored until the next DOWN.
                        v.tag = null
                        true
                    }

                    else -> false
                }
            }
        }
    }
}
