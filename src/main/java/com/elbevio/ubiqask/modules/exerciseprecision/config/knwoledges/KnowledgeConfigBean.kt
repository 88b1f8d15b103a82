/*
 * Puts a chapter's knowledge entries and the user's learning rate together in one Serializable
 * object.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate
import java.io.Serializable

data class KnowledgeConfigBean(
    var chapterList:MutableList<KnowledgeEntity>?,
    var userLearnRate: UserLearnRate?
    ):Serializable{

}
