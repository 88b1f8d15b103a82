/*
 * Function object returning the whole matched text of a regex MatchResult.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import kotlin.text.MatchResult

private object MatchValueMapper : (MatchResult) -> String {

    override fun invoke(match: MatchResult): String {
        return match.value
    }
}
