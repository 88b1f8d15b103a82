/*
 * Formats a Speak as questionIndex:speak, the same text DoSummaryQuestionSpeakLabel builds; nulls
 * print as null.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.domain.Speak

private object QuestionSpeakLabel : (Speak?) -> CharSequence {
    override fun invoke(speak: Speak?): CharSequence {
        return "${speak?.questionIndex}:${speak?.speak}"
    }

}
