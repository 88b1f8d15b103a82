/*
 * Holds the state for binding a student to a school and for editing that student's details, and
 * sends every request through one lazily created SchoolAccountHttpManager. A name search fills
 * schoolListLiveData. The caller picks a school into selectedSchool or creates one from areaList.
 * bindConfirm then sends the stored name, grade and selected school. Results come back only
 * through LiveData fields set with postValue, so the view observes outcomes instead of getting
 * return values.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.AreaBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolBean
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.grade.AskGradeEntity
import com.evrirex.common.dialog.grade.AskGradeSection
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import org.json.JSONObject

class BindSchoolViewModel : BaseViewModel() {


    var idType: Int = 0

    var bindMode: Int = 0

    var schoolListLiveData: MutableLiveData<List<SchoolBean>> = MutableLiveData()


    var selectedSchool = MutableLiveData<SchoolBean>()

    val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    /**
     * Posted 0 when binding succeeds, and 1 when the response is null or has a false status.
     */
    val bindState: MutableLiveData<Int> = MutableLiveData()

    var areaList: MutableLiveData<List<AreaBean?>> = MutableLiveData()

    /**
     * Posted 1 on a successful update and 0 otherwise, which is the opposite coding from
     * bindState.
     */
    var updateState: SingleLiveEvent<Int> = SingleLiveEvent<Int>()

    val createSchoolState: SingleLiveEvent<Int> = SingleLiveEvent<Int>()

    var isPadHome: Boolean = false
    var isStart: Boolean = false
    var closeOnly: Boolean = false

    var mName: String? = null
    var mCurrGradeEntity: AskGradeEntity? = null
    var mGraderList: List<AskGradeSection<AskGradeEntity>>? = null


    var createSchoolName: String? = null

    var createSchoolLocation: String? = null


    /**
     * Reads the schoolList field of the response body as a string and parses it into SchoolBean
     * items; a null response or false status posts nothing.
     */
    fun getSchoolNameList(key: String) {
        mHttpManager.getSchoolListByName(key, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let {
                    if (it.isStatus) {
                        val jsonObject = JSONObject(it.jsonObject.toString())
                        val schoolListJson = jsonObject.optString("schoolList")
                        val schoolList = GsonUtils.fromJson<List<SchoolBean>>(
                            schoolListJson,
                            object : TypeToken<List<SchoolBean>>() {}.type
                        )
                        // Stamps each result with the search text that produced it.
                        schoolList.forEach {
                            it.key = key
                        }
                        schoolListLiveData.postValue(schoolList)
                    }
                }
            }
        })
    }

    /**
     * Needs mName, mCurrGradeEntity and a selected school set first, or !! throws
     * NullPointerException before any request is sent.
     */
    fun bindConfirm() {
        mHttpManager.bindStudentInfo(
            mName!!,
            mCurrGradeEntity!!.id,
            selectedSchool.value?.schoolId!!,
            object : HttpCallBack() {

                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    if (responseEntity != null && responseEntity.isStatus) {
                        bindState.postValue(0)
                    } else {
                        bindState.postValue(1)
                    }
                }
            })

    }

    fun createSchool(schoolName: String) {

        // A null list counts as size 0; fewer than two area levels sends no request and posts no
        // createSchoolState.
        if ((areaList?.value?.size ?: 0) < 2) {
            return
        }

        // A missing third level is sent as 0; for example, area ids 11 and 1101 send 11, 1101 and
        // 0.
        mHttpManager?.createSchool(schoolName, areaList?.value?.get(0)?.id ?: 0, areaList?.value?.get(1)?.id ?: 0, areaList?.value?.getOrNull(2)?.id ?: 0, object : HttpCallBack() {

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus) {
                    // The whole body becomes the new SchoolBean and is posted as the selected
                    // school before createSchoolState gets 1.
                    val createSchool = GsonUtils.fromJson(responseEntity.jsonObject.toString(), SchoolBean::class.java)

                    selectedSchool.postValue(createSchool)
                    createSchoolState.postValue(1)

                }
            }
        })
    }

    /**
     * 修改学生信息
     */
    fun updateStudent(
        studentId: String? = null,
        studentName: String? = null,
        gradeNumber: Int = -1,
        schoolId: String? = null
    ) {
        val schoolUserInfoEntity = UserBll.getInstance().myUserInfoEntity.schoolUserInfo
        val newStudentId = studentId ?: schoolUserInfoEntity.studentDetail.studentId!!
        val newStudentName = studentName ?: schoolUserInfoEntity.studentDetail.studentName!!
        // Any negative grade counts as unset, so -1 sends the stored grade and 3 sends 3; other
        // unset arguments also fall back to stored values, which !! requires to be non-null.
        val newGradeNumber =
            if (gradeNumber < 0) {
                schoolUserInfoEntity.studentDetail.gradeNumber
            } else {
                gradeNumber!!
            }
        val newSchoolId = schoolId ?: schoolUserInfoEntity.studentDetail.schoolId!!
        mHttpManager.updateStudentName(newStudentId, newStudentName, newGradeNumber, newSchoolId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                updateState.postValue(if (responseEntity != null && responseEntity.isStatus) 1 else 0)
            }
        })
    }
}
