/*
 * Immutable, serializable answer tally, compared by value across all five fields.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import java.io.Serializable

data class StatResult(val all: Int, val right: Int, val wrong: Int,
					  val unAnswered: Int,val isAllUnAnswered:Boolean) : Serializable {

}
