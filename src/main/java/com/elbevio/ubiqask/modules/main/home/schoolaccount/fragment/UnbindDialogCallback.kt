/*
 * Receives a dialog's integer result and starts an unbind only for result 0. It first puts the
 * fragment into its loading state, then calls the fragment's view model with the user id and the
 * role-specific id taken from schoolInfo. schoolRole decides whether the student or the teacher
 * detail is used.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import com.evrirex.common.entity.SchoolUserInfoEntity

internal class UnbindDialogCallback(
    private val fragment: AccountContentDetailFragment,
    private val schoolRole: Int,
    private val schoolInfo: SchoolUserInfoEntity
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Any nonzero result returns without showing loading or calling the view model.
        if (0 == it) {
            fragment.showLoading()
            // role 2 is a student, anything else is treated as a teacher
            if (schoolRole == 2) {
                fragment.viewModel.unbindStudent(
                    schoolInfo.studentDetail.userId,
                    schoolInfo.studentDetail.studentId
                )
            } else {
                fragment.viewModel.unbindTeacher(
                    schoolInfo.teacherDetail.userId,
                    schoolInfo.teacherDetail.teacherId
                )
            }
        }
    }
}
