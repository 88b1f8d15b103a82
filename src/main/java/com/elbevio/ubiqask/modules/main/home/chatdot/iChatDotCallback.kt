package com.elbevio.ubiqask.modules.main.home.chatdot

import com.elbevio.ubiqask.modules.main.home.chatdot.bean.DotRoomBean

interface iChatDotCallback {
    /**
     * The room info here is what later start or resume logic works with.
     */
    fun onStartSuccess(dotInfo: DotRoomBean)

    /**
     * 双发启动失败
     */
    fun onStartFailure(
        errorCode: Int?,
        errorMsg: String?
    )

    /** 双发关闭 */
    fun onStopSuccess()

    /**
     * 双发关闭失败
     */
    fun onStopFailure()

    /** 开始 pipeline */
    fun onStartSendSentence(type: Int)

    /** 结束 pipeline */
    fun onEndSendSentence()
    /** 本地用户 VAD 开始 */
    fun onStartRevVad()

    /** 本地用户 VAD 结束 */
    fun onEndRevVad()


    /** 远端用户活跃开始 */
    fun onRemoteUserActiveStart()
    /** 远端用户活跃结束 */
    fun onRemoteUserActiveEnd()

    /** 收到本地 ASR 识别结果 */
    fun onRevWords(words: String)
    /** 发送的流式文本消息 */
    fun onSendWords(words: String)

    /** 本地用户说话结束 */
    fun onEndRevSentence()
}
