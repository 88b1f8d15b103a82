/*
 * Loads the grade and class list for a school and sends teacher or student binding, student class
 * change and teacher class-switch requests through a lazily built SchoolAccountHttpManager. The
 * grade list response is parsed with GsonUtils into GradeDetailResp, and its gradeDetailList is
 * posted to gradeDetailListLivedata. The four write operations share one callback pattern.
 * httpStatusLivedata gets 1, -1 or 0, and a non-null success response also posts Pair(1, json) to
 * bindResultLivedata. oneSelectBean is a mutable field that this class never reads or writes.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassDetailBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.GradeDetailBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.GradeDetailResp
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class AddClassViewModel : BaseViewModel() {


    /**
     * Created on first use with the application-level context from ContextManager.
     */
    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    /**
     * Emits a new list only when a grade request succeeds with a non-null response.
     */
    val gradeDetailListLivedata = SingleLiveEvent<ArrayList<GradeDetailBean>>()

    /**
     * 1:成功  0:失败（错误码） -1:服务器请求失败
     */
    val httpStatusLivedata by lazy {
        SingleLiveEvent<Int>()
    }



    /**
     * The type allows a null Pair, but this class only posts non-null pairs whose first value is
     * 1.
     */
    val bindResultLivedata=SingleLiveEvent<Pair<Int, String>?>()


    /**
     * Selection state set and read by callers; nothing in this class touches it.
     */
    var oneSelectBean: ClassDetailBean? = null
    fun getGradeClassList(schoolId: String, gradeGroup: Int) {
        mHttpManager.getGradeClass(schoolId, gradeGroup, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null) {
                    // The whole response JSON is serialized to a string and parsed into
                    // GradeDetailResp; gradeDetailList is posted exactly as parsed.
                    val gradeDetailResp = GsonUtils.fromJson<GradeDetailResp>(
                        responseEntity.jsonObject.toString(),
                        GradeDetailResp::class.java
                    )
                    gradeDetailListLivedata.value = gradeDetailResp.gradeDetailList
                }
            }

            // Failure and error here only call the base handler and leave httpStatusLivedata
            // unchanged, so a failed grade load produces no status event from this class.
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }
        })
    }

    /**
     * The subject and class id lists are passed to the manager unchanged, so an empty list is sent
     * as empty.
     */
    fun bindTeacher(
        teacherName: String,
        gradeGroup: Int,
        schoolId: String,
        subjectIdList: ArrayList<String>,
        classIdList: ArrayList<String>
    ) {
        mHttpManager.bindTeacherInfo(
            teacherName,
            gradeGroup,
            schoolId,
            subjectIdList,
            classIdList,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // Status is set before the result, so a status observer runs first; with a
                    // null response only the status event is emitted.
                    httpStatusLivedata.value = 1
                    if (responseEntity != null) {
                        bindResultLivedata.value=Pair(1, responseEntity.jsonObject.toString())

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
     * 绑定学生
     */
    fun bindStudent(studentName: String, gradeGroup: Int, schoolId: String, classId: String) {
        // Students bind to a single classId, while bindTeacher takes a list of class ids and
        // subject ids.
        mHttpManager.bindStudentInfo(
            studentName,
            gradeGroup,
            schoolId,
            classId,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    httpStatusLivedata.value = 1
                    if (responseEntity != null) {
                        bindResultLivedata.value=Pair(1, responseEntity.jsonObject.toString())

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
     * 修改班级
     */
    fun updateClass(id: Int, studentId: String, classId: String) {
        // The id, studentId and classId are forwarded unchanged; the result uses the same 1/-1/0
        // status and Pair(1, json) result as the bind calls.
        mHttpManager.updateStudentClass(id, studentId, classId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                if (responseEntity != null) {
                    bindResultLivedata.value=Pair(1, responseEntity.jsonObject.toString())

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
     * 教师切换班级
     */
    fun teacherBindClass(teacherId: String, classIds: ArrayList<String>) {
        // Sends the teacher's class id list and reports through the same status and result
        // LiveData, so observers cannot tell this request's events from a bind or class change.
        mHttpManager.teacherBindClass(teacherId, classIds, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                if (responseEntity != null) {
                    bindResultLivedata.value=Pair(1, responseEntity.jsonObject.toString())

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
     * Adds no cleanup beyond the base class.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
