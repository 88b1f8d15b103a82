/*
 * Formats a Speak as stepIndex:speak, for example 2:text; a null speak gives null:null.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.domain.Speak

private object ParagraphEndSpeakLabel : (Speak?) -> CharSequence {
    override fun invoke(speak: Speak?): CharSequence {
        return "${speak?.stepIndex}:${speak?.speak}"
    }

}
