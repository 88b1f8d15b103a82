/*
 * Control contract for voice input: start with prior text, the stop variants, cancel, status
 * query, view binding and callback suppression.
 */
package com.elbevio.studentclaw.common.asr

import com.elbevio.ubiqask.base.Presenter

interface IClawInputPresenter : Presenter {


    /**
     * 开始录音
     */
    fun startAsr(oldContent: String?)

    fun stopAsr()
    fun stopAsrDelay(duration: Long)

    fun stopAsrImmediately()
    fun cancelAsr()
    fun isAsrRunning(): Boolean

    fun setView(view: IClawInputView)

    fun removeLastTaskCallback()
}
