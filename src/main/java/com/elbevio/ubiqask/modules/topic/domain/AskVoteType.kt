/*
 * Vote codes: NONE 0, HELP 1, NOHELP 2.
 */
package com.elbevio.ubiqask.modules.topic.domain

enum class AskVoteType(private val value: Int) {

    NONE(0),
    HELP(1),
    NOHELP(2);

    fun intValue():Int{
        return value
    }
}
