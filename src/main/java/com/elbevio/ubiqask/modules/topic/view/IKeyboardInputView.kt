/*
 * Declares the voice-input callbacks a keyboard panel receives as speech recognition opens,
 * streams partial text, succeeds, fails or is interrupted.
 */
package com.elbevio.ubiqask.modules.topic.view

import com.elbevio.ubiqask.modules.basechat.speechengine.data.AudioOssInfo

interface IKeyboardInputView {

    fun onAsrStatusChanged(isOpen: Boolean)
    fun onStartAsring(orignalContent: String?)
    /**
     * Has an empty default body, so implementers without a volume display need not override it.
     */
    fun onAudioVolumnChange(volumn: Int,endMs: Long){}
    fun onPartRegingSuccess(text: String?)
    fun onStartAsrSuccess(oss_info: AudioOssInfo, content: String)
    fun onHideAudioInputPanel()
    fun onStartAsrFailure()
    fun onStartAsrInterrupt()

}
