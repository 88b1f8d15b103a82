/*
 * Turns a result code into a toast: -1 and 1 each show a fixed message, and any other code shows
 * nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.evrirex.common.util.ToastUtils

internal object SubmitResultToast : (Int) -> Unit {
    override fun invoke(result: Int) {
        when (result) {
            -1 -> ToastUtils.showToast("提交失败")
            1 -> ToastUtils.showToast("提交成功")
        }
    }
}
