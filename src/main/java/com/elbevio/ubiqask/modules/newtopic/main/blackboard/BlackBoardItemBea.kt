/*
 * Immutable value pairing a nullable string with a nullable list of Draw values.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import com.elbevio.ubiqask.modules.newtopic.domain.Draw

data class BlackBoardItemBea(val str: String?, val draw: List<Draw>?)
