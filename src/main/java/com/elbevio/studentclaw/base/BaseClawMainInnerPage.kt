/*
 * An abstract BaseContentFragment base for claw inner pages. It reads its URL from the arguments
 * under KEY_PAGE_URL, logs foreground and background changes with that URL and reports minimize
 * support. Maximize, minimize and close are left empty for subclasses. The companion
 * safePopBackStack pops the back stack only when the given fragment is the one it judges to be on
 * top. BaseClawSimpleInnerPage calls it from close().
 */
package com.elbevio.studentclaw.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elbevio.ubiqask.modules.base.BaseContentFragment
import com.evrirex.lib.log.Loger

/**
 * 基建 - claw 主业务模块下的内部页面基类，统一处理最大化／最小化／关闭等通用行为
 */
abstract class BaseClawMainInnerPage : BaseContentFragment(), IClawPage {
    /**
     * Null when there are no arguments or the key is missing. Subclasses may override it to supply
     * the URL another way.
     */
    protected open val pageUrl: String?
        get() = arguments?.getString(KEY_PAGE_URL)

    override fun initMainParams(savedInstanceState: Bundle?) {
        super.initMainParams(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPageToBackground() {
        Loger.d(TAG, "onPageToBackground: $pageUrl")
    }

    override fun onPageToForeground() {
        Loger.d(TAG, "onPageToForeground: $pageUrl")
    }

    override fun supportMinimizeTask(): Boolean {
        return true
    }

    override fun maximize() {
        // nothing to do
    }

    override fun minimize() {

    }

    override fun close() {

    }

    companion object {
        const val KEY_PAGE_URL = "key_page_url"

        /**
         * 安全出栈判断，只有是栈顶元素时才出栈
         *
         * @param target 需要在栈顶的返回目标
         */
        @JvmStatic
        fun safePopBackStack(
            fragmentManager: FragmentManager,
            target: Fragment?,
            containerId: Int = 0
        ): Boolean {
            // A null target pops without any check and reports true, even when the back stack has
            // nothing to pop.
            if (target == null) {
                // 没有指定返回目标，则直接走回退原流程
                fragmentManager.popBackStack()
                return true
            }
            // With containerId 0, the top is the last added, non-hidden entry in fragments. For
            // [A, B hidden], a target of A pops and a target of B returns false.
            val top = if (containerId == 0) {
                fragmentManager.fragments.findLast { it.isAdded && !it.isHidden }
            } else {
                fragmentManager.findFragmentById(containerId)
            }
            // Fragment equality is reference identity, so only the exact target instance triggers
            // the pop.
            return if (top == target) {
                fragmentManager.popBackStack()
                true
            } else {
                Loger.w(
                    "BaseClawMainInnerPage",
                    "safePopBackStack: target=${target::class.java.simpleName} is not top, top=${top?.let { it::class.java.simpleName }}, skip pop"
                )
                false
            }
        }
    }
}
