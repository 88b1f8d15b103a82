package com.elbevio.ubiqask.modules.newtopic.main

import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack

/**
 *解析反馈
 功能描述 解析反馈参数 临时存储类
 */
class FeedBackParam(
    var feedBackType: FeedBack? = null,
    var psId: String? = null,
    var mcId: String? = null,
    var questionId: String? = null
) {
    //解析反馈来源
    var solutionType: String? = null

}
