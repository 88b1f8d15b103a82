/*
 * Holds the options for a text input panel as mutable properties. The constructor arguments seed
 * the properties of the same names, and defaultHintParam replaces the default hint in the init
 * block. All other properties start at fixed defaults and are set by the caller after
 * construction.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.util.ResUtils

class ClassroomTextInputPanelViewConfig(
    isPageFromHistory: Boolean,
    isTextInputAlwaysShown: Boolean = false,
    isFloatInputType: Boolean = false,
    isPartInput: Boolean = false,
    defaultHintParam: String = ResUtils.getString(R.string.text_input_your_qusition)
) {
    /**
     * 是否带圆角背景
     */
    var withRoundBg: Boolean? = null
    var quoteText: String? = null//引用文字内容
    var pageMarginStart: Int = 0
    var pagePaddingBottom: Int = 0//View 距离底部内容区域的距离
    var style = 0
    /**
     * 是否需要在错题本展示
     */
    var isErrorBook = false
    var isPad = false
    var isSupportAudioInput = true
    var isPartInput = isPartInput
    var isFloatInputType = isFloatInputType
    var isTextInputAlwaysShown = isTextInputAlwaysShown


    /**
     * 是否从历史记录里面跳转过来的
     */
    var isPageFromHistory = isPageFromHistory
    /**
     * 默认提示文字
     */
    var defaultHint: String =
        ResUtils.getString(R.string.text_input_your_qusition)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * defaultHint's own initializer and leaves defaultHint equal to defaultHintParam.
     */
    init {
        defaultHint = defaultHintParam
    }

    /**
     * 是否纠错追问
     */
    var isCorrectionAgain = false
    /**
     * 是否解释追问
     */
    var isExplainAgain = false
    /**
     * 表单类型
     */
    var formType = 0

    var isBackExplain: Boolean = false

}
