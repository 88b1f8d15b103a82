/*
 * Formats a Speak as questionIndex:speak text; a null speak yields the string null:null.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.domain.Speak

private object DoSummaryQuestionSpeakLabel : (Speak?) -> CharSequence {
    override fun invoke(speak: Speak?): CharSequence {
        return "${speak?.questionIndex}:${speak?.speak}"
    }
}
