/*
 * Applies a grade chosen in the grade dialog. It asks the fragment's ViewModel to update the
 * grade, and only a result of 1 counts as success. On success it closes the dialog or lets it show
 * success, broadcasts a user refresh event, and pushes the grade name into the fragment and its
 * LiveData. Any other result changes nothing.
 */
package com.elbevio.ubiqask.modules.main.home.study

import com.elbevio.ubiqask.modules.grade.AskGradeDialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.greenrobot.eventbus.EventBus

class GradeSelectedUpdater(
    private val studyHomeFragment: StudyHomeFragment,
    private val gradeId: Int,
    private val gradeDialog: AskGradeDialogFragment,
    private val grade: String
) {
    /**
     * Suspends for the update, and because it sets LiveData.value it must resume on the main
     * thread.
     */
    suspend fun update() {
        val result = studyHomeFragment.mViewModel.updateGrade(gradeId.toString())
        when (result) {
            1 -> {
                // User info state 2 shows a success toast and dismisses the dialog. Any other
                // state hands success handling to the dialog itself.
                when (studyHomeFragment.getUserInfoState()) {
                    2 -> {
                        XesToastUtils.showToast(ResUtils.getString(R.string.user_grade_tips_update_success))
                        gradeDialog.dismissDialog()
                    }

                    else -> {
                        gradeDialog.updateSuccess()
                    }
                }
                // The refresh event is posted before the local grade is set, so subscribers reload
                // user data independently of the fragment.
                EventBus.getDefault().post(RefreshUserEvent())
                studyHomeFragment.setGrade(grade)
                studyHomeFragment.mViewModel.gradeNameLiveData.value = grade
            }
        }
    }
}
