/*
 * Tracks only paragraph boundaries on a NewTopicViewModel: paragraph start sets isPrePlaying,
 * paragraph end clears it, and the text, sentence and content callbacks do nothing.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.domain.ExplainInfo
import com.elbevio.ubiqask.modules.newtopic.domain.Speak

class PreSpeakStreamListener(private val viewModel: NewTopicViewModel) : StreamChangeListener {

    override fun onParagraphStart(paragraphInfo: ExplainInfo?) {
        viewModel.isPrePlaying.value = true
    }

    override fun onParagraphEnd(paragraphInfo: ExplainInfo?) {
        // Shows the multi-solution menu only when this end closes a paragraph whose start was
        // seen.
        if (viewModel.isPrePlaying.value == true) {
            viewModel.sharedViewModel.needShowMultiSolutionMenu.postValue(true)
        }
        viewModel.isPrePlaying.value = false
    }

    override fun onParagraphContentStart(paragraphInfo: ExplainInfo?) {

    }

    override fun onTextChanged(content: String?) {

    }

    override fun onSentenceStart(speak: Speak, content: String) {

    }

    override fun onSentenceEnd(speak: Speak, content: String) {

    }
}
