/*
 * Callbacks for a streamed explanation: text changes, sentence start and end with their Speak and
 * content, and paragraph start, content start and end.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak

interface StreamChangeListener {
    fun onTextChanged(content: String? = null)
    fun onSentenceStart(speak: Speak, content: String)
    fun onSentenceEnd(speak: Speak, content: String)
    fun onParagraphStart(explainInfo: ExplainInfo?)
    fun onParagraphEnd(explainInfo: ExplainInfo?)
    fun onParagraphContentStart(explainInfo: ExplainInfo?)
}
