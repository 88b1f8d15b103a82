/*
 * Loads and edits the member list of one class through a lazily created SchoolAccountHttpManager,
 * and hands the results to the view as SingleLiveEvent values. getClassMangeList sets
 * manageListLivedata only on success. removeStudents sets a status code and, on success, the raw
 * response text.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassTeacherStudentResp
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class ClassMangeViewModel : BaseViewModel() {


    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    val manageListLivedata = SingleLiveEvent<ClassTeacherStudentResp>()
    val httpStatusLivedata by lazy { SingleLiveEvent<Int>() }

    /**
     * Holds 1 and the response body as a JSON string, which the observer must parse.
     */
    val removeResultLivedata = SingleLiveEvent<Pair<Int, String>>()

    /**
     * 班级成员管理信息
     */
    fun getClassMangeList(classId: String) {
        mHttpManager.teacherStudentList(classId, object : HttpCallBack() {

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let {
                    manageListLivedata.value = GsonUtils.fromJson(it.jsonObject.toString(), ClassTeacherStudentResp::class.java)
                }
            }

            // Both overrides only run the base handling, so a failed load sets nothing here.
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }
        })
    }

    fun removeStudents(classId: String, stuIds: ArrayList<String>) {
        mHttpManager.removeStu(classId, stuIds, object : HttpCallBack() {

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Status is set first, so it reads 1 even when the response is null and no result
                // follows.
                httpStatusLivedata.value = 1
                responseEntity?.let {
                    removeResultLivedata.value = Pair(1, it.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value = -1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value = 0
            }
        })
    }


    /**
     * Only delegates to the base class.
     */
    override fun onCleared() {
        super.onCleared()
    }

}
