/*
 * Responds to any view click by showing account details; the clicked view is ignored.
 */
package com.elbevio.studentclaw.main

import android.view.View
import com.elbevio.studentclaw.common.utils.MainPageUtils

/**
 * 用户点击账号信息按钮后展示详情。
 */
object AccountInfoClickHandler : (View) -> Unit {
    override fun invoke(it: View) {
        MainPageUtils.showAccountInfo()
    }
}
