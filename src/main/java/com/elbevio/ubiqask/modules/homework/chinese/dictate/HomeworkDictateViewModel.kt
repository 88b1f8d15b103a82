/*
 * Holds the state for dictating one homework task. init reads the homework id from the intent and
 * looks up the cached session. It then takes the word list of the task at the session's selected
 * index. Only when that list has words does it reset the counters and post the detail to
 * dataLiveData. submit asks for camera permission and then opens the dictation confirm page for
 * the same id.
 */
package com.elbevio.ubiqask.modules.homework.chinese.dictate

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.elbevio.ubiqask.modules.homework.domain.DictateWord
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain
import com.elbevio.ubiqask.modules.homework.domain.HomeworkSessionDomain
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkSessionManager
import com.elbevio.ubiqask.modules.homework.utils.UbiqPermissionUtils
import com.elbevio.ubiqask.modules.metahome.R

class HomeworkDictateViewModel : BaseViewModel() {


    val dataLiveData = MutableLiveData<HomeworkDetailDomain>()

    var mHwIdParam: String? = null
    var audioList: List<DictateWord>? = null
    var totalCount: Int = 0
    /**
     * One-based position in audioList, reset to 1 by init whenever words are found.
     */
    var currentIndex = 1

    companion object {
        const val MEDIA_INTERVAL_MS: Long = 1000
    }

    fun init(intent: Intent) {
        mHwIdParam = intent.getStringExtra(HomeworkConstants.PARAM_HOMEWORK_ID)
        mHwIdParam?.let {
            val session = HomeworkSessionManager.getSession<HomeworkSessionDomain>(it)
            val detailBean = session?.curHomeWorkBean
            if (detailBean == null) return
            val taskIndex = session.selectedTaskIndex
            // selectedTaskIndex must be a valid index into taskList; a null taskList or extra just
            // leaves audioList null.
            val task = detailBean.taskList?.get(taskIndex)
            audioList = task?.extra?.words
            // On a null or empty list, totalCount, currentIndex and dataLiveData keep their
            // earlier values.
            if (audioList.isNullOrEmpty()) {
                return
            }
            currentIndex = 1
            totalCount = audioList!!.size
            dataLiveData.value = detailBean
        }


    }

    /**
     * Does nothing when init found no homework id in the intent.
     */
    fun submit(context: Activity) {
        mHwIdParam?.let {
            UbiqPermissionUtils.doAfterGrantCameraPermission(context, context.getString(R.string.permission_camera)) {
                HomeworkJumpUtils.jumpToDictationComfirmPage(context, it)
            }
        }


    }

}
