/*
 * An activity-scoped holder for mHWid, shared by the report activity and fragment.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import androidx.lifecycle.ViewModel

/**
 * 数据共享ViewModel
 *
 * */
class TrainingReportShareViewModel  : ViewModel() {
    var mHWid: String? = null
}
