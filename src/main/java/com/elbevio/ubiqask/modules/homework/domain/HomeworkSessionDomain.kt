/*
 * Holds one homework session's state: the current homework detail, the selected task position and
 * the captured camera pages. Both lookups read curHomeWorkBean's taskList and give null when the
 * bean or its list is missing.
 */
package com.elbevio.ubiqask.modules.homework.domain

import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState

class HomeworkSessionDomain {
    var curHomeWorkBean:HomeworkDetailDomain?=null
    var selectedTaskIndex:Int = 0
    var mImageList: java.util.ArrayList<CameraOnePageParam>? = null

    /**
     * Scans in list order and returns the task's own index field, not its list position, for the
     * first task whose status is UN_COMPLETE or UNDEFINED; null if none matches.
     */
    val firstUnCompleteIndex:Int?
        get() {
            var result: Int? = null
            curHomeWorkBean?.taskList?.let {
                for (task in it) {
                    if (task.status == HomeWorkState.UN_COMPLETE.id || task.status == HomeWorkState.UNDEFINED.id) {
                        result = task.index
                        break
                    }
                }
            }
            return result
        }

    fun getSelectedHomework():HomeworkTask? {
        curHomeWorkBean?.taskList?.let {
            // Treats selectedTaskIndex as a list position; a negative or too-large value returns
            // null instead of throwing.
            if (selectedTaskIndex >= 0 && selectedTaskIndex < it.size){
                return  it[selectedTaskIndex]
            }
        }
        return null
    }
}
