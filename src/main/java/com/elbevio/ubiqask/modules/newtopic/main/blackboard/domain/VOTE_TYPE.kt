/*
 * Helpfulness vote: UNSELECT has code 0, and the two choices have codes 1 and 2.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

enum class VOTE_TYPE(val type: Int) {
    HELP(1),//有帮助
    NO_HELP(2),//没帮助
    UNSELECT(0),//未选择
}
