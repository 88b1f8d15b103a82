/*
 * Holds the options for a text input panel, all mutable after construction; defaultHint starts as
 * a resource string, and then init replaces it with the constructor's hint argument.
 */
package com.elbevio.ubiqask.modules.topic.widget.input

import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.util.ResUtils

class TextInputPanelViewConfig constructor(
    var isPageFromHistory: Boolean,
    var isTextInputAlwaysShown : Boolean = false,
    var isFloatInputType: Boolean = false,
    var isPartInput: Boolean = false,  //部分重试
    defaultHintParam: String = ResUtils.getString(R.string.text_input_your_qusition)
) {
    var pagePaddingBottom: Int = 0
    var isPad: Boolean = false
    var defaultHint: String = ResUtils.getString(R.string.text_input_your_qusition)

    init {
        defaultHint = defaultHintParam
    }
}
