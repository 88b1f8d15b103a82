/*
 * Sends edit requests for a teacher's info, a student's name and a teacher's subject, and fetches
 * a subject list, all through one lazily built SchoolAccountHttpManager. Results come back through
 * single-shot LiveData events. The three update methods share one callback shape: success posts 1
 * to httpStatusLivedata and then, if a response exists, a (1, json) pair to updateResultLivedata.
 * A request failure posts -1 and a server error posts 0. The subject list goes to its own event
 * only on success with a response, so observers of updates should watch both status and result.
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

/**
 * 学校认证码信息更新，
 * 学科，老师姓名，学生姓名
 */
class EditInfoViewModel : BaseViewModel() {
    /**
     * Created on first use from ContextManager's context, then reused by every request below.
     */
    private val mHttpManager: SchoolAccountHttpManager by lazy { SchoolAccountHttpManager(ContextManager.getContext()) }

    /**
     * Set only from the success path of getSubjectList, and only when the response is non-null.
     */
    val subjectListLivedata = SingleLiveEvent<ArrayList<ShowSubjectEntity>>()

    /* -1：请求失败，0：返回错误，1：成功*/
    val httpStatusLivedata: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }

    //code/响应json
    val updateResultLivedata = SingleLiveEvent<Pair<Int, String?>>()

    /**
     * 获取学科列表
     */
    fun getSubjectList(type: Int) {
        mHttpManager.getSubjectList(type, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if(responseEntity!=null){
                    // Parses the whole response JSON as SubjectResp and keeps only its
                    // subjectList; a null response leaves the event unset.
                    subjectListLivedata.value = GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        SubjectResp::class.java
                    ).subjectList
                }

            }
            // Failure and error only defer to the base callback, so a caller of getSubjectList
            // gets no event when this request fails.
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }
        })
    }

    /*修改老师信息*/
    fun updateTeacher(id: Int, teacherId: String, teacherName: String?, gradeGroup: Int) {
        mHttpManager.updateTeacherInfo(id, teacherId, teacherName, gradeGroup, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Status is set before the result, so an observer sees 1 even when responseEntity
                // is null and no result follows.
                httpStatusLivedata.value =1
                responseEntity?.let {
                    // The first item of the pair is always 1 here; the second is the raw response
                    // JSON string, left for the observer to parse.
                    updateResultLivedata.value = Pair(1,it.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                // -1 follows the legend on httpStatusLivedata, meaning the request failed; no
                // result pair is posted.
                httpStatusLivedata.value =-1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                // 0 means the server answered with an error; updateResultLivedata is not set in
                // this case.
                httpStatusLivedata.value=0
            }
        })
    }

    /*修改学生姓名*/
    fun updateStudent(id: Int, studentId: String, name: String) {
        // Same status and result pattern as updateTeacher, applied to a student's name change.
        mHttpManager.updateStudentName(id,studentId, name, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value =1
                responseEntity?.let {
                    updateResultLivedata.value = Pair(1,it.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value =-1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value=0
            }
        })
    }

    /*修改老师科目*/
    fun updateSubject(teacherId: String, subjectId: String) {
        // Same pattern again, but only teacherId and subjectId are sent, with no record id.
        mHttpManager.updateSubject(teacherId,subjectId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value =1
                responseEntity?.let {
                    updateResultLivedata.value = Pair(1,it.jsonObject.toString())
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value =-1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value=0
            }
        })
    }

    /**
     * Adds nothing beyond the base cleanup; requests still in flight are not cancelled here.
     */
    override fun onCleared() {
        super.onCleared()
    }

}
