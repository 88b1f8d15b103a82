/*
 * A base for claw pages without minimize or maximize: both do nothing, supportMinimizeTask returns
 * false, and close pops this fragment only when it is on top.
 */
package com.elbevio.studentclaw.base

abstract class BaseClawSimpleInnerPage : BaseClawMainInnerPage() {

    override fun supportMinimizeTask() = false

    @Deprecated("不支持最小化和最大化功能")
    override fun maximize() {

    }

    @Deprecated("不支持最小化和最大化功能")
    override fun minimize() {

    }

    override fun close() {
        // 关闭页面，通用逻辑
        safePopBackStack(parentFragmentManager, this)
    }
}
