/*
 * Pairs a Draw with a mutable flag for whether it animates.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

import com.elbevio.ubiqask.modules.newtopic.domain.Draw

data class StateDraw(  //是否播放动画
    var isPlayAnim: Boolean,
    val data: Draw,
    )
