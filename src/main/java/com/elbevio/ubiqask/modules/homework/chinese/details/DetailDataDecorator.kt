/*
 * Gives every task in a homework detail its parent, its zero-based position in taskList and the
 * parent's hwType as its item type; a null taskList leaves everything unchanged.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details

import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain

class DetailDataDecorator {

    companion object {

        /**
         * 语文的整合数据，进行必要的数据组装及状态标识
         */
        fun decorateHomeworkDetailData(homeworkTypeDomain: HomeworkDetailDomain) {
            homeworkTypeDomain.taskList?.forEachIndexed { index, homeworkTask ->
                homeworkTask.parentHomeworkType = homeworkTypeDomain
                homeworkTask.index = index
                // hwType must be non-null whenever taskList has at least one task, or this line
                // throws.
                homeworkTask.itemType = homeworkTypeDomain.hwType!!
            }
        }
    }
}
