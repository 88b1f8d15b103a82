/*
 * Holds UI state shared by the new-topic screen as LiveData and plain fields. The input-area
 * LiveData are created on the first getter call and reused after that, so every caller observes
 * the same instance. The Kotlin properties near the end forward to those getters. clearData puts
 * only the instances that already exist back to their defaults, and onCleared drops four of them.
 * Companion constants define the int codes for footer panel styles, input and remote-input
 * statuses, and explain states.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elbevio.ubiqask.basechat.config.bean.ConversationConfigBean
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.newtopic.domain.ClassroomInfo

class NewTopicSharedViewModel : ViewModel() {
    var from = AskPageReference.DEFAULT.intValue()
    var psid: String? = null

    //直播流式回复是否结束
    var streamShowEnd = MutableLiveData<Boolean>()

    //是否通知页面需要显示切换多方案PopupNotice
    var needShowMultiSolutionMenu = MutableLiveData<Boolean>(false)

    // footer 面板状态
    var footerPanelStyle = MutableLiveData<Int>()

    // 课堂信息
    var classroomInfo = MutableLiveData<ClassroomInfo>()

    // 核心功能性会话id
    var sessionId: String? = null

    /**
     * Has no initial value, so observers receive nothing until it is first set. Expected values
     * are EXPLAIN_IDLE, EXPLAIN_SPEAKING or EXPLAIN_THINKING (0, 1, 2).
     */
    val mExplainStatus = MutableLiveData<Int>()// 0,1,2对应status状态

    var hasCallLlm = false

    val isCardMenuEnable = MutableLiveData<Boolean>()

    /**
     * Declared var: assigning a new MutableLiveData here would leave observers of the old instance
     * without updates, so set its value instead.
     */
    var xiaosiNoticeIntent = MutableLiveData<Bundle>()
    var shareContext: String? = null
    var waitShareState = false
    var shareId: String? = null


    //region==================底部输入区域的状态 开始=======================
    val isAudioInputting: MutableLiveData<Boolean>? by lazy { MutableLiveData<Boolean>() }//正在语音输入
    /**
     * Stays null until getInputHintText is called, so clearData skips it until then.
     */
    private var mInputHint: MutableLiveData<String>? = null

    val configBean = MutableLiveData<ConversationConfigBean>()

    /**
     * Creates the LiveData on the first call and returns the same instance afterwards.
     */
    fun getInputHintText(): MutableLiveData<String> {
        if (mInputHint == null) {
            mInputHint = MutableLiveData()
        }
        // The !! cannot fail here because the field was assigned just above. After onCleared nulls
        // a field, the next getter call creates a fresh, empty instance.
        return mInputHint!!
    }

    private var mInputPanelStatus: MutableLiveData<Int>? = null

    /**
     * Holds INPUT_STATUS_* codes; clearData resets it to INPUT_STATUS_UNINIT (3).
     */
    fun getInputPanelStatus(): MutableLiveData<Int> {
        if (mInputPanelStatus == null) {
            mInputPanelStatus = MutableLiveData()
        }
        return mInputPanelStatus!!
    }

    private var mSendEnable: MutableLiveData<Boolean>? = null

    fun getSendEnable(): MutableLiveData<Boolean> {
        if (mSendEnable == null) {
            mSendEnable = MutableLiveData()
        }
        return mSendEnable!!
    }

    private var mRemoteInputStatus: MutableLiveData<Int>? = null

    /**
     * Holds REMOTE_INPUT_STATUS_* codes, which isRemoteWriting reads.
     */
    fun getRemoteInputStatus(): MutableLiveData<Int> {
        if (mRemoteInputStatus == null) {
            mRemoteInputStatus = MutableLiveData()
        }
        return mRemoteInputStatus!!
    }

    @Deprecated("没有语音面板了")
    private var inputExtPanelVisible: MutableLiveData<Boolean>? = null

    @Deprecated("没有语音面板了")
    fun getInputExtPanelVisible(): MutableLiveData<Boolean> {
        if (inputExtPanelVisible == null) {
            inputExtPanelVisible = MutableLiveData()
        }
        return inputExtPanelVisible!!
    }
    //endregion==================底部输入区域的状态 结束=======================

    private var mShowStudyPrompt: MutableLiveData<Boolean>? = null
    fun getShowStudyPrompt(): MutableLiveData<Boolean> {
        if (mShowStudyPrompt == null) {
            mShowStudyPrompt = MutableLiveData()
        }
        return mShowStudyPrompt!!
    }

    /**
     * JvmName is needed because each property's default JVM getter, such as getInputHintText,
     * would clash with the explicit function of the same name.
     */
    @get:JvmName("inputHintTextProperty") val inputHintText get() = getInputHintText()
    @get:JvmName("inputPanelStatusProperty") val inputPanelStatus get() = getInputPanelStatus()
    @get:JvmName("sendEnableProperty") val sendEnable get() = getSendEnable()
    @get:JvmName("remoteInputStatusProperty") val remoteInputStatus get() = getRemoteInputStatus()
    @get:JvmName("showStudyPromptProperty") val showStudyPrompt get() = getShowStudyPrompt()

    //是否正在远程书写
    fun isRemoteWriting(): Boolean {
        // The getter call creates the LiveData if it is missing. A null value returns false.
        // Otherwise the result is true only for REMOTE_INPUT_STATUS_WRITTING, so 3 gives true and
        // 1 gives false.
        return if (getRemoteInputStatus().value != null) {
            getRemoteInputStatus().value == REMOTE_INPUT_STATUS_WRITTING
        } else false
    }

    //对话结束
    fun isChatTerminate(): Boolean {
        return false
    }

    // 判断自动写字状态进入黑板退出黑板
    var isAutoBlackWritingLayout = true

    override fun onCleared() {
        super.onCleared()
        mInputPanelStatus = null
        inputExtPanelVisible = null
        mSendEnable = null
        mRemoteInputStatus = null
    }

    /**
     * The ?.let calls reset only instances that were already created and never allocate new ones.
     * Touching isAudioInputting, however, does initialize its lazy value. Setting value directly
     * requires the main thread.
     */
    fun clearData() {
        this.mInputPanelStatus?.let { it.value = INPUT_STATUS_UNINIT }
        this.inputExtPanelVisible?.let { it.value = false }
        this.mSendEnable?.let { it.value = true }
        this.mRemoteInputStatus?.let { it.value = REMOTE_INPUT_STATUS_DEFAULT }
        this.mInputHint?.let { it.value = "" }
        this.isAudioInputting?.let { it.value = false }
    }

    companion object {
        const val THEME_DEFAULT = 0 // 默认主题
        const val THEME_LIGHT = 1 // 浅色主题

        // 多方案卡片footer
        const val FOOTER_PANEL_STYLE_DEFAULT = 0 // 方案
        const val FOOTER_PANEL_STYLE_XIAOSI = 1 // 小思待唤醒
        const val FOOTER_PANEL_STYLE_XIAOSI_EXPAND = 2 // 小思已唤醒
        const val FOOTER_PANEL_STYLE_COMPLETE = 3 // 讲题完成
        const val FOOTER_PANEL_STYLE_XIAOZHI = 4 // 小知老师
        const val FOOTER_PANEL_STYLE_FREE_INQUIRY = 5 // 开放问答
        const val FOOTER_PANEL_STYLE_STEP_INQUIRY = 6 // 追问和下一步
        const val FOOTER_PANEL_STYLE_TOPIC_RECORD = 7 // 历史记录
        /**
         * Values for getInputPanelStatus.
         */
        const val INPUT_STATUS_TEXT = 0  //输入框状态
        const val INPUT_STATUS_TEXT_DISABLE_INPUT = 1  //输入框状态
        const val INPUT_STATUS_LOCAL_WRITTING = 2  //输入框状态
        const val INPUT_STATUS_UNINIT = 3  //输入框状态
        const val INPUT_STATUS_HIDDEN = 0x0011  //输入框隐藏状态

        /**
         * isRemoteWriting treats only WRITTING (3) as writing.
         */
        const val REMOTE_INPUT_STATUS_DEFAULT = 1
        const val REMOTE_INPUT_STATUS_WRITTING = 3

        // 讲题过程状态
        const val EXPLAIN_IDLE = 0 // 待机
        const val EXPLAIN_SPEAKING = 1 // 正在讲题
        const val EXPLAIN_THINKING = 2 // 思考中
    }
}
