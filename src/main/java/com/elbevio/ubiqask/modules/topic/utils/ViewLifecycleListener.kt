/*
 * Adapts optional attach and detach lambdas to a View attach-state listener, and listenLifecycle
 * registers one on a view. After its first detach the listener unregisters itself, so a view that
 * is attached again gets no further callbacks.
 */
package com.elbevio.ubiqask.modules.topic.utils

import android.view.View

/**
 * View 生命周期监听器
 * 提供 View Attach 和 Detach 事件的回调
 */
class ViewLifecycleListener(
    private val onAttached: (() -> Unit)? = null,
    private val onDetached: (() -> Unit)? = null
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // View 添加到窗口时调用
        onAttached?.invoke()
    }

    override fun onViewDetachedFromWindow(v: View) {
        // View 从窗口移除时调用
        onDetached?.invoke()

        // 自动移除自身，避免重复注册
        v.removeOnAttachStateChangeListener(this)
    }

    companion object {
        /**
         * 扩展函数，简化调用方式
         */
        fun View.listenLifecycle(
            onAttached: (() -> Unit)? = null,
            onDetached: (() -> Unit)? = null
        ) {
            // Each call adds a separate listener, so two calls on one view run both pairs of
            // lambdas.
            this.addOnAttachStateChangeListener(
                ViewLifecycleListener(onAttached, onDetached)
            )
        }
    }
}
