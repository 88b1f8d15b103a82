/*
 * Loads subjects for a given type and submits a student binding through SchoolAccountHttpManager,
 * turning each callback into a SingleLiveEvent update. A bind request sets httpStatusLivedata to
 * 1, -1 or 0 according to the callback that fires. On success it also posts the raw response JSON.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ShowSubjectEntity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SubjectResp
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class AddInfoViewModel : BaseViewModel() {

    /**
     * Created on the first request, using the context held by ContextManager rather than any
     * screen's context.
     */
    private val mHttpManager by lazy { SchoolAccountHttpManager(ContextManager.getContext()) }

    val subjectListLivedata = SingleLiveEvent<ArrayList<ShowSubjectEntity>>()
    val httpStatusLivedata by lazy { SingleLiveEvent<Int>() }
    val bindResultLivedata = SingleLiveEvent<Pair<Int, String>>()

    override fun onCleared() {
        super.onCleared()
    }

    fun getSubjectList(type: Int) {
        mHttpManager.getSubjectList(type, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let {
                    // The response JSON is parsed as SubjectResp, and only its subjectList is
                    // posted.
                    val result = GsonUtils.fromJson(it.jsonObject.toString(), SubjectResp::class.java)
                    subjectListLivedata.value = result.subjectList
                }
            }

            // Only onPmSuccess posts a subject list, so observers get no event when loading fails.
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }

        })
    }

    fun bindStudent(studentName: String, gradeGroup: Int, schoolId: String, classId: String) {
        mHttpManager.bindStudentInfo(studentName, gradeGroup, schoolId, classId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // The status is set before the null check, so a success with a null entity still
                // reports 1 but posts no bind result.
                httpStatusLivedata.value = 1
                responseEntity?.let {
                    // The first value is always 1 here; the second is the raw response JSON, left
                    // for the observer to parse.
                    bindResultLivedata.value = Pair(1, it.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value = -1;
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value = 0;
            }

        })
    }


}
