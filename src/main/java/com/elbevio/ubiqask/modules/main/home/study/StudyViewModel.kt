/*
 * Loads home-screen study data over HTTP and publishes it through LiveData: greeting
 * recommendations, a homework state derived from two counts, and the result of a grade update. The
 * two fetch methods return at once, and their callbacks parse the response's jsonObject and
 * publish results, doing nothing when the entity is null or its status is false. Grade updating is
 * a suspend path: updateGrade picks either a school-account request or a user-property request,
 * and each wraps its callback in suspendCoroutine so the callback's outcome becomes the return
 * value.
 */
package com.elbevio.ubiqask.modules.main.home.study

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.chat.business.ChatDotHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.main.home.common.HomeWorkHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.study.bean.GreetingBean
import com.elbevio.ubiqask.modules.main.home.study.widget.HomeWorkState
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class StudyViewModel : BaseViewModel() {

    var homeWorkViewModel: HomeViewModel? = null
    /**
     * Stays null until a successful getHomeWorkCount response, then holds optInt's result, which
     * is 0 when the key is absent.
     */
    var tipCount: Int? = null

    /**
     * The HTTP managers are built lazily on first use, each from the context returned by
     * ContextManager.
     */
    private val mHttpManager by lazy {
        ChatDotHttpManager(ContextManager.getContext())
    }
    private val homeWorkHttpManager by lazy {
        HomeWorkHttpManager(ContextManager.getContext())
    }
    private val askHttpManager by lazy {
        AskHttpManager(ContextManager.getContext())
    }
    private val schoolHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }


    val greetingListLiveData = MutableLiveData<List<GreetingBean>>()
    val homeWorkState = MutableLiveData<HomeWorkState>()
    var updateGradeSuccess = MutableLiveData<Int>()
    var gradeNameLiveData = MutableLiveData<String>()//年级名称


    fun getChatRecommend() {
        mHttpManager
                .getGreetingRecommend(2, object : HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        responseEntity?.let {
                            if (it.isStatus) {
                                // The greetings field is read as a string, and Gson then parses it
                                // as a JSON array of GreetingBean objects; postValue allows this
                                // callback to run off the main thread.
                                val result =
                                        JSONObject(it.jsonObject.toString()).optString("greetings")
                                val greetingList: List<GreetingBean> = GsonUtils.fromJson(
                                        result,
                                        object : TypeToken<List<GreetingBean>>() {}.type
                                )
                                greetingListLiveData.postValue(
                                        greetingList
                                )

                            }
                        }
                    }

                })
    }


    fun getHomeWorkCount() {
        homeWorkHttpManager.homeworkCount(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let {
                    if (it.isStatus) {
                        val json = JSONObject(it.jsonObject.toString())
                        tipCount = json.optInt("tipCount")
                        val completeCount = json.optInt("completeCount")
                        when {
                            // Unfinished work takes priority over finished work: tipCount 2 with
                            // completeCount 5 gives UnComplete, tipCount 0 with completeCount 5
                            // gives Complete, and both 0 gives No. The elvis operator binds
                            // tighter than >, so this reads as (tipCount ?: 0) > 0.
                            tipCount ?: 0 > 0 -> {
                                homeWorkState.value = HomeWorkState.UnComplete
                            }
                            completeCount > 0 -> {
                                homeWorkState.value = HomeWorkState.Complete
                            }
                            else -> {
                                homeWorkState.value = HomeWorkState.No
                            }
                        }
                    }
                }
            }
        })
    }

    /** Returns 1 when the grade update succeeded, otherwise 0. */
    suspend fun updateGrade(gradeId: String): Int {
        val userEntity = UserBll.getInstance().myUserInfoEntity
        // Status 2 sends the update through the school account using the stored student's id, name
        // and school id, each falling back to an empty string; gradeId must parse as an Int, or
        // toInt throws NumberFormatException.
        val gradeIsSuccess = if (userEntity != null && userEntity.schoolUserStatus == 2) {
            val studentDetail = userEntity.schoolUserInfo?.studentDetail
            val result = schoolUpdateGrade(studentDetail?.studentId ?: "",
                    studentDetail?.studentName ?: "", gradeId.toInt(),
                    studentDetail?.schoolId ?: "")
            result
        } else {
            // Any other user, or no cached user, updates the gradeId property on the user profile.
            requestUpdateGradeSuspend(gradeId)
        }
        return if (gradeIsSuccess.isStatus) {
            1
        } else {
            0
        }
    }

    /**
     * Bridges the callback API to a suspend call. A success callback with a null entity resumes
     * with a NullPointerException, which propagates out of updateGrade.
     */
    private suspend fun requestUpdateGradeSuspend(
            gradeId: String
    ): ResponseEntity = suspendCoroutine {
        askHttpManager.requestUpdateUserinfoProperty(
                "gradeId",
                gradeId, object : com.evrirex.common.http.HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                responseEntity?.let { entity -> it.resume(entity) }
                        ?: it.resumeWithException(NullPointerException("ResponseEntity is null"))            }

            // A refused or failed request answers a response without status, so the update ends
            // with 0 instead of waiting forever.
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                it.resume(responseEntity ?: ResponseEntity())
            }

            // A transport failure discards the error and message and resumes with a new
            // ResponseEntity, so updateGrade's status check decides the result.
            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                it.resume(ResponseEntity())
            }
        })
    }

    /**
     * Uses the same bridging as requestUpdateGradeSuspend, but calls the school account's
     * updateStudentName with the grade as a number. Its error and failure branches likewise resume
     * with a ResponseEntity instead of throwing.
     */
    private suspend fun schoolUpdateGrade(
            studentId: String, name: String, gradeNumber: Int, schoolId: String
    ): ResponseEntity = suspendCoroutine {
        schoolHttpManager.updateStudentName(
                studentId, name, gradeNumber, schoolId,
                object : com.evrirex.common.http.HttpCallBack() {
                    override fun onPmSuccess(responseEntity: ResponseEntity?) {
                        responseEntity?.let { entity -> it.resume(entity) }
                                ?: it.resumeWithException(NullPointerException("ResponseEntity is null"))
                    }

                    override fun onPmError(responseEntity: ResponseEntity?) {
                        super.onPmError(responseEntity)
                        it.resume(responseEntity ?: ResponseEntity())
                    }

                    override fun onPmFailure(error: Throwable?, msg: String?) {
                        super.onPmFailure(error, msg)
                        it.resume(ResponseEntity())
                    }
                })
    }

}
