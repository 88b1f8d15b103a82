package com.elbevio.ubiqask.modules.newtopic.domain

import java.io.Serializable

/**
 * <pre>
 *     desc   : 解法讲解流程（asr：解题思路+解题步骤）
 * </pre>
 */
data class Solution(
    var question: Int?,
    var solution: List<SolutionX>?
) : Serializable
