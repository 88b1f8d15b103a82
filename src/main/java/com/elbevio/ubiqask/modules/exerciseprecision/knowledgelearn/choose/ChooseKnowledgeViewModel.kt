/*
 * Adds nothing to BaseViewModel except a companion TAG string constant.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.choose

import com.elbevio.ubiqask.modules.base.BaseViewModel

class ChooseKnowledgeViewModel: BaseViewModel() {
    companion object {
        val TAG: String = "PadSimpleStudyHistoryViewModel"
    }
}
